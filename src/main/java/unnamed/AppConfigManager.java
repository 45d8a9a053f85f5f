package unnamed;

import android.content.Context;

import com.torroren.android.sdk.AVApplication;

/**
 * What the newer screens ask of the app: its context, settings, theme colours, activities and
 * service URL. It answers from the running AVApplication and its preferences.
 */
public class AppConfigManager {

    private static AppConfigManager instance;

    public static synchronized AppConfigManager getInstance() {
        if (instance == null) {
            instance = new AppConfigManager();
        }
        return instance;
    }

    public static Context getAppContext() {
        return AVApplication.getStoredContext();
    }

    public SdkPreferences getPreferences() {
        return AVApplication.getInstance().getPrefs();
    }

    /**
     * The app's colours, with the primary colour of a pushed customization when one is stored.
     */
    public ThemeColors getThemeColors() {
        return new ThemeColors(getAppContext(), new AppCustomizationDb(getAppContext()).load());
    }

    public Class getMainActivityClass() {
        return AVApplication.getInstance().getMainActivityClass();
    }

    /**
     * A tapped notification opens the main screen, which then shows the list.
     */
    public Class getNotificationActivity() {
        return getMainActivityClass();
    }

    /**
     * The activity that shows a web link, such as a notification's.
     */
    public Class getActivityClass() {
        return AVApplication.getInstance().getAuthenticResultActivityClass();
    }

    /**
     * Push messages are handled only in builds that use Firebase.
     */
    public boolean shouldHandlePushMessages() {
        return getPreferences().getIsFirebaseEnabledField().get();
    }

    /**
     * The core settings are built anew, so the core registers the current push token.
     */
    public void refreshPushRegistration() {
        getPreferences().edit().getCoreSettingsEditor().put("").apply();
        AVApplication.getInstance().applyCoreSettings();
    }

    /**
     * Base URL of the app API, as the recording module uses it.
     */
    public String getBaseUrl() {
        return getPreferences().getApiBaseUrlField().get();
    }
}
