/*
 * Gives out one shared UploadConfirmerSingleton, created on the first getInstance call with the
 * application context and given its preferences before it is returned.
 */
package unnamed;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UploadConfirmerSingleton extends UploadConfirmer {

    private Context context;
    private static UploadConfirmerSingleton instance;

    private UploadConfirmerSingleton(Context context) {
        this.context = context;
    }

    public static UploadConfirmerSingleton getInstance(Context applicationContext) {
        if (instance == null) {
            // suspend the current OnViewChangedNotifier while the singleton is created and initialised
            OnViewChangedNotifier onViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new UploadConfirmerSingleton(applicationContext.getApplicationContext());
            // Must follow the constructor because initCache reads the stored context; later calls
            // skip both steps and return the same instance.
            instance.initCache();
            OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        }
        return instance;
    }

    private void initCache() {
        // Sets the prefs field inherited from UploadConfirmer.
        prefs = new SdkPreferences(context);
    }
}
