package unnamed;

import android.content.Context;

import android.support.v4.app.Fragment;

import com.torroren.android.sdk.AVApplication;
import com.torroren.android.sdk.ui.fragments.LicenseMultiViewTemplateFragment_;

/**
 * What the newer screens ask of the app: its context, settings, theme colours, activities and
 * service URL. It answers from the running AVApplication and its preferences.
 */
public class AppConfigManager {

    private static AppConfigManager instance;

    /** The context of an Application other than AVApplication, set by its Bootstrapper. */
    static Context appContext;

    public static synchronized AppConfigManager getInstance() {
        if (instance == null) {
            instance = new AppConfigManager();
        }
        return instance;
    }

    public static Context getAppContext() {
        return AVApplication.getInstance() != null ? AVApplication.getStoredContext() : appContext;
    }

    public SdkPreferences getPreferences() {
        return new SdkPreferences(getAppContext());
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

    /**
     * Partner builds show their own licence texts; this app has none.
     */
    public boolean isPartnerVersion() {
        return false;
    }

    /**
     * The EULA the app ships, in German, Chinese or Japanese when that is the language, else in
     * English.
     */
    public String getEulaUrl(String language) {
        switch (language) {
            case "de":
                return "file:///android_asset/eula_de.html";
            case "zh":
                return "file:///android_asset/eula_cn.html";
            case "ja":
                return "file:///android_asset/eula_ja.html";
            default:
                return "file:///android_asset/eula_en.html";
        }
    }

    /** The terms of use the app ships, in English. */
    public String getTermsUrl(String language) {
        return "file:///android_asset/terms_en.html";
    }

    public String getPrivacyPolicyUrl(String language) {
        return AVApplication.getInstance().getPrivacyPolicyUrl();
    }

    /** The page that shows the privacy policy. */
    public Fragment createWebPageFragment() {
        return AVApplication.getInstance().createPrivacyPolicyFragment();
    }

    public Fragment createMultiViewFragment() {
        return new LicenseMultiViewTemplateFragment_();
    }

    /** How the newer scan page runs. */
    public ScanConfig getConfig() {
        return new ScanConfig();
    }

    public IndicatorStyler getIndicatorStyler() {
        return new IndicatorStyler();
    }
}
