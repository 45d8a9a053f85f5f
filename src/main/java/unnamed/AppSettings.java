/*
 * Declares the app's stored settings for AndroidAnnotations' @SharedPref processing. Each method
 * names one value, and its annotation gives the default that a read returns until that value is
 * written. Every setting here also appears in SdkPreferences with the same default.
 */
package unnamed;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.DefaultLong;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * Settings for the app
 */
@SharedPref(SharedPref.Scope.UNIQUE)
public interface AppSettings {
    @DefaultBoolean(true)
    boolean isPushNotificationsOn();

    @DefaultBoolean(false)
    boolean isFirebaseEnabled();

    @DefaultBoolean(false)
    boolean isLocationNeverAskAgainSelected();

    @DefaultBoolean(false)
    boolean isLocationPermissionDenied();

    @DefaultBoolean(false)
    boolean isCamera1Fallback();

    /**
     * A read returns this endpoint until one is stored; SdkPreferences' selectedEndpoint field
     * uses the same string.
     */
    @DefaultString("https://endpoint.example/ping")
    String getSelectedEndpoint();

    @DefaultString("")
    String getCoreSettings();

    @DefaultString("")
    String getInstallId();

    @DefaultBoolean(true)
    boolean isFirstTime();

    @DefaultBoolean(false)
    boolean isLicenseAgreed();

    @DefaultBoolean(true)
    boolean isFlashOn();

    @DefaultBoolean(true)
    boolean isSoundOn();

    @DefaultBoolean(true)
    boolean isVibrationOn();

    @DefaultString("")
    String getSessionId();

    @DefaultString("")
    String getSavedSlid();

    /**
     * This is the only numeric default of 1 here; the int settings default to 0 or -100.
     */
    @DefaultLong(1)
    long getSuggestedUsabilityId();

    @DefaultString("")
    String getIncidentReportConf();

    @DefaultInt(0)
    int getScanLogCounter();

    @DefaultString("")
    String getScanLogData();

    @DefaultInt(0)
    int getCurrentScanId();

    @DefaultBoolean(false)
    boolean isPublicRecApp();

    @DefaultString("http://192.168.8.42:1080")
    String getTusServerAddress();

    @DefaultBoolean(false)
    boolean isRecModuleSelectAll();

    @DefaultInt(0)
    int getItemIndex();

    /**
     * Reads give -100 until a value is stored; appearanceId below and SdkPreferences' tagListId
     * field use the same default.
     */
    @DefaultInt(-100)
    int getTagListId();

    @DefaultInt(-100)
    int getAppearanceId();

    @DefaultBoolean(false)
    boolean isSaveOnSd();

    @DefaultInt(0)
    int getColorIndicator();

    @DefaultInt(0)
    int getRecordingCounter();

    @DefaultBoolean(false)
    boolean isRefreshedToken();

    @DefaultString("")
    String getPushNotificationId();
}
