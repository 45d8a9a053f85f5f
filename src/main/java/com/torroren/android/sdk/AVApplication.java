package com.torroren.android.sdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.torroren.android.sdk.ui.activities.AuthenticResultTemplateActivity_;
import com.torroren.android.sdk.ui.activities.LicenseTemplateActivity_;
import com.torroren.android.sdk.ui.activities.MainTemplateActivity_;
import com.torroren.android.sdk.ui.activities.StartTemplateActivity_;
import com.torroren.android.sdk.ui.activities.TutorialStartTemplateActivity_;
import com.torroren.android.sdk.ui.fragments.AboutTemplateFragment;
import com.torroren.android.sdk.ui.fragments.AboutTemplateFragment_;
import com.torroren.android.sdk.ui.fragments.ContactUsTemplateFragment;
import com.torroren.android.sdk.ui.fragments.ContactUsTemplateFragment_;
import com.torroren.android.sdk.ui.fragments.HelpTemplateFragment;
import com.torroren.android.sdk.ui.fragments.HelpTemplateFragment_;
import com.torroren.android.sdk.ui.fragments.IncidentReportTemplateFragment;
import com.torroren.android.sdk.ui.fragments.IncidentReportTemplateFragment_;
import com.torroren.android.sdk.ui.fragments.LicenseEulaTemplateFragment;
import com.torroren.android.sdk.ui.fragments.LicenseEulaTemplateFragment_;
import com.torroren.android.sdk.ui.fragments.LicenseTemplateFragment;
import com.torroren.android.sdk.ui.fragments.LicenseTemplateFragment_;
import com.torroren.android.sdk.ui.fragments.PrivacyPolicyTemplateFragment;
import com.torroren.android.sdk.ui.fragments.PrivacyPolicyTemplateFragment_;
import com.torroren.android.sdk.ui.fragments.PushNotificationFragment;
import com.torroren.android.sdk.ui.fragments.PushNotificationFragment_;
import com.torroren.android.sdk.ui.fragments.ResultTemplateFragment;
import com.torroren.android.sdk.ui.fragments.ResultTemplateFragment_;
import com.torroren.android.sdk.ui.fragments.ScanTemplateFragment;
import com.torroren.android.sdk.ui.fragments.ScanTemplateFragment_;
import com.torroren.android.sdk.ui.fragments.SettingsTemplateFragment;
import com.torroren.android.sdk.ui.fragments.SettingsTemplateFragment_;
import com.torroren.android.sdk.ui.fragments.TroubleshootingTemplateFragment;
import com.torroren.android.sdk.ui.fragments.TroubleshootingTemplateFragment_;
import com.torroren.android.sdk.ui.fragments.TutorialMainTemplateFragment;
import com.torroren.android.sdk.ui.fragments.TutorialMainTemplateFragment_;
import com.torroren.android.sdk.ui.fragments.TutorialStartTemplateFragment;
import com.torroren.android.sdk.ui.fragments.TutorialStartTemplateFragment_;
import com.torroren.android.sdk.ui.fragments.UsedLibrariesFragment;
import com.torroren.android.sdk.ui.fragments.UsedLibrariesFragment_;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.sharedpreferences.Pref;

import unnamed.AppIntegrityChecker;
import unnamed.AppMode;
import unnamed.CameraBackendManager;
import unnamed.CoreDelegate;
import unnamed.CoreWrapper;
import unnamed.LayoutRes;
import unnamed.SdkLog;
import unnamed.SdkPreferences;
import unnamed.SecureNetwork;

/**
 * Base application holding the SDK's shared beans, preferences and one factory method per screen.
 * A subclass replaces a screen by overriding its create method. The static fields are shared
 * across the whole process.
 */
@EBean(scope = EBean.Scope.Singleton)
public abstract class AVApplication extends Application {

    /**
     * Request timeout in milliseconds: 18000 ms is 18 seconds.
     */
    public static int requestTimeoutMillis = 18000;

    public static String buildCommit = ""; // set by the application

    public static String buildDate = "";  // set by the application

    /**
     * Assigned in onCreate, so getStoredContext returns null before that.
     */
    private static Context appContext;

    /**
     * Assigned in onCreate, so getInstance returns null before that.
     */
    public static AVApplication instance;


    public static final int REQUEST_CODE_FIRST = 100;
    public static final int REQUEST_CODE_SECOND = 101;
    public static final int REQUEST_CODE_THIRD = 102;


    /**
     * These fields are filled by the generated subclass before the onCreate chain reaches this
     * class. onTrimMemory and applyCoreSettings rely on that.
     */
    @Pref
    public SdkPreferences prefs;
    @Bean
    public CoreDelegate coreDelegate;
    @Bean
    public SecureNetwork secureNetwork;
    @Bean
    public CameraBackendManager cameraManager;
    @Bean
    public CoreWrapper coreWrapper;


    // ===========================================================================
    // ----- AppBuildType
    // ===========================================================================

    public static AppMode appBuild;


    /**
     * onCreate- Handler.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Set before the log below, which reads the package name through getInstance().
        instance = this;
        appContext = getApplicationContext();

        String TAG = "AV-SDK";
        Log.w(TAG, "----------------------------------------------------------------------");
        Log.d(TAG, "----- App:                   " + AVApplication.getInstance().getPackageName());
        Log.d(TAG, "----- AppBuild:              " + appBuild);
        Log.d(TAG, "----- Emulator:              " + AppIntegrityChecker.isEmulator());
        Log.d(TAG, "----- Debuggable:            " + AppIntegrityChecker.isRooted(AVApplication.appContext));
        Log.d(TAG, "----- Correct signature:     " + AppIntegrityChecker.isSignatureValid(AVApplication.appContext));
        Log.d(TAG, "----- Google Play installer: " + AppIntegrityChecker.isInstalledFromStore(AVApplication.appContext));
        Log.w(TAG, "----------------------------------------------------------------------");

        // Runs last, after prefs and appBuild are set, since it reads both.
        applyCoreSettings();
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Fires only when all of the app's UI has gone out of view. Other trim levels change
        // nothing here.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            SdkLog.debug("AVApplication, App goes in Background");

            coreWrapper.stopServices();

            // The location-denied flag and recording counter are reset so the next return to the
            // foreground starts from cleared values.
            prefs.edit().getIsLocationPermissionDeniedEditor().put(false).apply();

            prefs.edit().getRecordingCounterEditor().put(0).apply();
        }
    }

    /**
     * Get the current context.
     *
     * @return context
     */
    public static Context getStoredContext() {
        return AVApplication.appContext;
    }


    /**
     * Returns the current instance of the AVApplication.
     *
     * @return current AVApplication instance
     */
    public static AVApplication getInstance() {
        return AVApplication.instance;
    }


    /**
     * Gets the StartActivity-Class. Can be overridden in the custom Application.
     */
    public Class getStartActivityClass() {
        return StartTemplateActivity_.class;
    }

    /**
     * Gets the MainActivity-Class. Can be overridden in the custom Application.
     */
    public Class getMainActivityClass() {
        return MainTemplateActivity_.class;

    }


    /**
     * Gets the StartActivity-Class for the Tutorial. Can be overridden in the custom Application.
     */
    public Class getTutorialStartActivityClass() {
        return TutorialStartTemplateActivity_.class;
    }

    /**
     * Gets the License-Activity-Class. Can be overridden in the custom Application.
     */
    public Class getLicenseActivityClass() {
        return LicenseTemplateActivity_.class;
    }

    /**
     * Gets the AuthenticResultActivity-Class. Can be overridden in the custom Application.
     */
    public Class getAuthenticResultActivityClass() {
        return AuthenticResultTemplateActivity_.class;
    }

    /**
     * Returns actionbar-content-id. Override this method to use the custom-content.
     */
    public int getActionbarContentId() {
        return LayoutRes.actionbar_content;
    }

    /**
     * Returns the scanner type. Must be implemented by the application.
     */
    public abstract int getScannerType();


    /**
     * Returns the Result - Template
     */
    public ResultTemplateFragment createResultFragment() {
        // Every create method returns a new fragment on each call; nothing is cached.
        return new ResultTemplateFragment_();
    }


    /**
     * Returns the Settings - Template
     */
    public SettingsTemplateFragment createSettingsFragment() {
        return new SettingsTemplateFragment_();
    }


    /**
     * Returns the About - Template
     */
    public AboutTemplateFragment createAboutFragment() {
        return new AboutTemplateFragment_();
    }


    /**
     * Returns the UsedLibraries - Template
     */
    public UsedLibrariesFragment createUsedLibrariesFragment() {
        return new UsedLibrariesFragment_();
    }


    /**
     * Returns the PrivacyPolicy - Template
     */
    public PrivacyPolicyTemplateFragment createPrivacyPolicyFragment() {
        return new PrivacyPolicyTemplateFragment_();
    }


    /**
     * Returns the Scan - Template
     */
    public ScanTemplateFragment createScanFragment() {
        return new ScanTemplateFragment_();
    }


    /**
     * Returns the Tutorial Main- Template
     */
    public TutorialMainTemplateFragment createTutorialMainFragment() {
        return new TutorialMainTemplateFragment_();
    }


    /**
     * Returns the Tutorial Start- Template
     */
    public TutorialStartTemplateFragment createTutorialStartFragment() {
        return new TutorialStartTemplateFragment_();
    }


    /**
     * Return the Contact-Us Form
     */
    public ContactUsTemplateFragment createContactUsFragment() {
        return new ContactUsTemplateFragment_();
    }


    /**
     * Returns the Troubleshoot-Template
     */
    public TroubleshootingTemplateFragment createTroubleshootingFragment() {
        return new TroubleshootingTemplateFragment_();
    }


    /**
     * Returns the Help-Template
     */
    public HelpTemplateFragment createHelpFragment() {
        return new HelpTemplateFragment_();
    }


    /**
     * Returns the License-Template-Fragment
     */
    public LicenseTemplateFragment createLicenseFragment() {
        return new LicenseTemplateFragment_();
    }


    /**
     * Returns the License-Eula-Fragment
     */
    public LicenseEulaTemplateFragment createLicenseEulaFragment() {
        return new LicenseEulaTemplateFragment_();
    }


    /**
     * Returns the Incident - Fragment
     */
    public IncidentReportTemplateFragment createIncidentReportFragment() {
        return new IncidentReportTemplateFragment_();
    }


    /**
     * Returns the Notification - Fragment
     */
    public PushNotificationFragment createPushNotificationFragment() {
        return new PushNotificationFragment_();
    }


    // ===========================================================================
    // ----- Getter
    // ===========================================================================

    public SecureNetwork getSecureNetwork() {
        return secureNetwork;
    }

    public CoreDelegate getCoreDelegate() {

        return coreDelegate;
    }

    public CameraBackendManager getCameraManager() {

        return cameraManager;
    }

    public SdkPreferences getPrefs() {
        return prefs;
    }


    /**
     * return minimum API-level needed for App.
     */
    public abstract int getMinimumApiLevel();


    /**
     * Writes the default core settings (install id, endpoints) to the sharedPreferences if not set yet.
     * Can be overriden in App.
     */
    public void applyCoreSettings() {

        // Any other stored value is kept as is, even if appBuild has changed since it was written.
        if (prefs.getCoreSettingsField().get().isEmpty()
                || prefs.getCoreSettingsField().get().startsWith("\"")) { // values starting with a quote are replaced as well

            String coreSettings = "";

            // With install id "abc" the prefix is {"install_id":"abc", and without an install id
            // it is just {.
            if (!prefs.getInstallIdField().get().isEmpty()) {
                coreSettings = "{\"install_id\":\"" + prefs.getInstallIdField().get() + "\",";
            } else {
                coreSettings = "{";
            }

            coreSettings += "\"endpoints\":[";

            // In PRODUCTIVE without an install id the result is {"endpoints":[...]} listing three
            // endpoints. A mode not listed here yields {"endpoints":[]}.
            switch (appBuild) {
                case PRODUCTIVE:
                    coreSettings += "\"https://app-at.scanservice.example/api/\", \"https://app-ca.scanservice.example/api/\", \"https://app-cn.scanservice.example/api/\"";
                    break;
                case DEMO:
                    coreSettings += "\"https://scan-demo.devservice.example/api/\"";
                    break;
                case TEST:
                    coreSettings += "\"https://scan.devservice.example/api/\"";
                    break;
            }
            coreSettings += "]}";

            prefs.edit().getCoreSettingsEditor().put(coreSettings).apply();
        }

        SdkLog.debug("AVApplication, coreSettings:" + prefs.getCoreSettingsField().get());
    }


    /**
     * Returns the URL of the incident service for the current build.
     */
    public String getIncidentUrl() {
        // This initial value matches the DEMO branch, so any mode other than PRODUCTIVE or TEST
        // gets the demo incident service.
        String incidentUrl = "https://incident-demo.devservice.example";

        switch (appBuild) {
            case PRODUCTIVE:
                incidentUrl = "https://incident.vendor.example";
                break;
            case TEST:
                incidentUrl = "https://incident.devservice.example";
                break;
            case DEMO:
            default:
                incidentUrl = "https://incident-demo.devservice.example";
                break;
        }

        return incidentUrl;
    }


    /**
     * Returns the explicit URL to Privacy-Policy. Can be overriden by default-implementation.
     */
    public String getPrivacyPolicyUrl() {
        return "https://www.vendor.example/privacy-policy.html";
    }


    /**
     * Returns false for test builds, true otherwise.
     */
    public boolean isNotTestBuild() {

        // Only TEST yields false; every other mode yields true.
        boolean isNotTestBuild = true;
        switch (appBuild) {
            case TEST:
                isNotTestBuild = false;
                break;
        }
        return isNotTestBuild;
    }


    /**
     * Returns if Analytics is enabled. Can be overriden by default-implementation.
     */
    public boolean isAnalyticsEnabled() {
        return true;
    }


    /**
     * Returns the default score. Can be overriden by default-implementation.
     */
    public double getDefaultScore() {
        // The default score is 0 unless a subclass overrides it.
        return 0;
    }


    /**
     * Returns the half size of the tap-to-focus region, in 2000ths of the camera's field (the
     * scale of Camera1's -1000..1000 focus areas). Can be overriden by default-implementation.
     */
    public int getFocusRegionSize() {
        return 100;
    }


    /**
     * Returns the default timeout in seconds. Can be overriden by default-implementation.
     */
    public int getDefaultTimeoutSeconds() {
        // 300 seconds is five minutes.
        return 300;
    }


}
