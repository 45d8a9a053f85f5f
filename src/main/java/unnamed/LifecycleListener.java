package unnamed;

import android.app.Activity;
import android.os.Bundle;

/**
 * Receives the activity lifecycle events that ActivityLifecycleRegistry forwards; override the
 * ones of interest.
 */
public abstract class LifecycleListener {

    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void onActivityDestroyed(Activity activity) {
    }
}
