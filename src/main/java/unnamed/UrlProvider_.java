/*
 * Creates one UrlProvider_ on the first call and wires its core wrapper from the application
 * context. Later calls return that same instance and ignore their context.
 */
package unnamed;

import android.content.Context;

/**
 * The process-wide UrlProvider.
 */
public final class UrlProvider_ extends UrlProvider {

    private static UrlProvider_ instance_;

    public static UrlProvider_ getInstance_(Context context) {
        if (instance_ == null) {
            // Creates one ViewStyler_ on the first call and returns it from then on. The context
            // is never used, because the styler needs no wiring.
            instance_ = new UrlProvider_();
            instance_.coreWrapper = CoreWrapperBean.getInstance(context.getApplicationContext());
        }
        return instance_;
    }
}
