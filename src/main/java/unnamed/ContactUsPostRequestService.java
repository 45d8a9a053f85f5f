package unnamed;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Singleton form of ContactUsPostRequest, bound to the application context.
 */
public final class ContactUsPostRequestService extends ContactUsPostRequest {

    private static ContactUsPostRequestService instance;

    private Context context;

    private ContactUsPostRequestService(Context context) {
        this.context = context;
    }

    public static ContactUsPostRequestService getInstance(Context context) {
        if (instance == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new ContactUsPostRequestService(context.getApplicationContext());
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
