/*
 * Hands out one ViewStyler_ for the whole process, created on the first call; the Context argument
 * is ignored.
 */
package unnamed;

import android.content.Context;

/**
 * The process-wide ViewStyler.
 */
public final class ViewStyler_ extends ViewStyler {

    private static ViewStyler_ instance_;

    public static ViewStyler_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new ViewStyler_();
        }
        return instance_;
    }
}
