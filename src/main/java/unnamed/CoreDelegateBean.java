/*
 * Builds the single CoreDelegate instance by hand and fills the fields that the annotations
 * declare. Only the application context is kept, so the singleton holds no Activity. The view
 * notifier is set to null while the object is built and is restored afterwards.
 */
package unnamed;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CoreDelegateBean extends CoreDelegate {

    private static CoreDelegateBean instance;

    private Context context;

    private CoreDelegateBean(Context context) {
        super();
        this.context = context;
    }

    public static CoreDelegateBean getInstance(Context context) {
        if (instance == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // instance is assigned before initFields. CoreWrapperBean.initFields calls back into
            // this getInstance and gets this object rather than starting a second build.
            instance = new CoreDelegateBean(context.getApplicationContext());
            instance.initFields();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private void initFields() {
        settingsPref = new SdkPreferences(context);
        scanLog = SingletonLogWriter.getInstance(context);
        coreWrapper = CoreWrapperBean.getInstance(context);
    }

}
