package unnamed;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Singleton form of AppCrashPostRequest, bound to the application context.
 */
public final class AppCrashPostRequestService extends AppCrashPostRequest {

    private static AppCrashPostRequestService instance;

    private Context context;

    private AppCrashPostRequestService(Context context) {
        this.context = context;
    }

    public static AppCrashPostRequestService getInstance(Context context) {
        if (instance == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new AppCrashPostRequestService(context.getApplicationContext());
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
