/*
 * Holds one instance, created on the first getInstance call with the application context; its
 * preferences and queue are set up before that first call returns.
 */
package unnamed;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Singleton form of AppCrashPostRequest, bound to the application context.
 */
public final class AppCrashPostRequestSingleton extends AppCrashPostRequest {

    private static AppCrashPostRequestSingleton instance;

    private Context context;

    private AppCrashPostRequestSingleton(Context context) {
        this.context = context;
    }

    public static AppCrashPostRequestSingleton getInstance(Context context) {
        if (instance == null) {
            // Construction runs with no view-change notifier set, and the previous notifier is
            // restored afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Uses the application context, so the shared instance is not tied to an activity's
            // lifetime.
            instance = new AppCrashPostRequestSingleton(context.getApplicationContext());
            instance.initFields();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private void initFields() {
        prefs = new SdkPreferences(context);
        initQueue();
    }
}
