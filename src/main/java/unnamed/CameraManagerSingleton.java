package unnamed;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Process-wide instance of CameraBackendManager holding the application context. The view-change
 * notifier is cleared while it is built and restored afterwards.
 */
public final class CameraManagerSingleton extends CameraBackendManager {

    private static CameraManagerSingleton instance;

    private Context appContext;

    private CameraManagerSingleton(Context context) {
        appContext = context;
    }

    public static CameraManagerSingleton getInstance(Context context) {
        if ( instance == null ) {
            OnViewChangedNotifier notifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new CameraManagerSingleton(context.getApplicationContext());
            instance.initCamera();
            OnViewChangedNotifier.replaceNotifier(notifier);
        }
        return instance ;
    }

    private void initCamera() {

    }

}
