/*
 * Creates the single ContactUsPostRequest on first use, bound to the application context, and sets
 * up its preferences and request queue before handing it out.
 */
package unnamed;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Singleton form of ContactUsPostRequest, bound to the application context.
 */
public final class ContactUsPostRequestSingleton extends ContactUsPostRequest {

    private static ContactUsPostRequestSingleton instance;

    private Context context;

    private ContactUsPostRequestSingleton(Context context) {
        this.context = context;
    }

    public static ContactUsPostRequestSingleton getInstance(Context context) {
        if (instance == null) {
            // The current view-change notifier is swapped for none while the instance is built,
            // and the previous one is put back afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new ContactUsPostRequestSingleton(context.getApplicationContext());
            instance.initFields();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    /**
     * Runs once, from getInstance; prefs is assigned before the queue is started.
     */
    private void initFields() {
        prefs = new SdkPreferences(context);
        initQueue();
    }
}
