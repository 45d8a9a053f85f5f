/*
 * Reads the SDK's settings from the SharedPreferences file "SDKPreferences". Each accessor returns
 * a field object bound to one key and to the default it yields before that key is written, and
 * edit() hands out an SdkPreferencesEditor over the same file for writes. The key strings are the
 * stored names, so renaming one leaves earlier values under the old key. Several keys differ in
 * case from their accessors, such as sessionID, savedSLID and isPushNotificationsON.
 */
package unnamed;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * Shared preferences of the SDK
 */
public final class SdkPreferences extends SharedPreferencesHelper {
    /**
     * Mode 0 is Context.MODE_PRIVATE, so only the calling app can open the file.
     */
    public SdkPreferences(Context context) {
        super(context.getSharedPreferences("SDKPreferences", 0));
    }

    /**
     * Each call makes a new editor, and its changes reach the file only when that editor is
     * applied.
     */
    public SdkPreferencesEditor edit() {
        return new SdkPreferencesEditor(getSharedPreferences());
    }

    public StringPrefField getSelectedEndpointField() {
        // This is the same default string as AppSettings.getSelectedEndpoint; a read returns it
        // until selectedEndpoint is stored.
        return stringField("selectedEndpoint", "https://endpoint.example/ping");
    }

    public StringPrefField getCoreSettingsField() {
        return stringField("coreSettings", "");
    }

    public StringPrefField getInstallIdField() {
        return stringField("installId", "");
    }

    public BooleanPrefField getIsFirstTimeField() {
        return booleanField("isFirstTime", true);
    }

    public BooleanPrefField getIsLicenseAgreedField() {
        return booleanField("isLicenseAgreed", false);
    }

    public BooleanPrefField getIsFlashOnField() {
        return booleanField("isFlashOn", true);
    }

    public BooleanPrefField getIsSoundOnField() {
        return booleanField("isSoundOn", true);
    }

    public BooleanPrefField getIsVibrationOnField() {
        return booleanField("isVibrationOn", true);
    }

    public StringPrefField getSessionIdField() {
        return stringField("sessionID", "");
    }

    public StringPrefField getSavedSlidField() {
        return stringField("savedSLID", "");
    }

    public LongPrefField getSuggestedUsabilityIdField() {
        // This is the only long setting that defaults to 1, so a read before any write gives 1,
        // not 0.
        return longField("suggestedUsabilityID", 1);
    }

    public StringPrefField getIncidentReportConfField() {
        return stringField("incidentReportConf", "");
    }

    public IntPrefField getScanLogCounterField() {
        return intField("scanLogCounter", 0);
    }

    public StringPrefField getScanLogDataField() {
        return stringField("scanLogData", "");
    }

    public IntPrefField getCurrentScanIdField() {
        return intField("currentScanId", 0);
    }

    public BooleanPrefField getIsPublicRecAppField() {
        return booleanField("isPublicRecApp", false);
    }

    public StringPrefField getTusServerAddressField() {
        return stringField("tusServerAddress", "http://192.168.8.42:1080");
    }

    public BooleanPrefField getRecModuleSelectAllField() {
        return booleanField("recModuleSelectAll", false);
    }

    public IntPrefField getItemIndexField() {
        return intField("itemIndex", 0);
    }

    public IntPrefField getTagListIdField() {
        // Reads give -100 until a value is stored, for both tagListId and appearanceId.
        return intField("tagListId", -100);
    }

    public IntPrefField getAppearanceIdField() {
        return intField("appearanceId", -100);
    }

    public BooleanPrefField getSaveOnSdField() {
        return booleanField("saveOnSD", false);
    }

    public IntPrefField getColorIndicatorField() {
        return intField("colorIndicator", 0);
    }

    public IntPrefField getRecordingCounterField() {
        return intField("recordingCounter", 0);
    }

    public BooleanPrefField getRefreshedTokenField() {
        return booleanField("refreshedToken", false);
    }

    public StringPrefField getPushNotificationIdField() {
        return stringField("pushNotificationID", "");
    }

    public BooleanPrefField getIsPushNotificationsOnField() {
        // The key ends in upper-case ON, and the editor uses the same spelling, so a change must
        // be made in both.
        return booleanField("isPushNotificationsON", true);
    }

    public BooleanPrefField getIsFirebaseEnabledField() {
        return booleanField("isFirebaseEnabled", false);
    }

    public BooleanPrefField getIsLocationNeverAskAgainSelectedField() {
        return booleanField("isLocationNeverAskAgainSelected", false);
    }

    public BooleanPrefField getIsLocationPermissionDeniedField() {
        return booleanField("isLocationPermissionDenied", false);
    }

    /**
     * Base URL of the incident service that takes incident, contact and crash reports. Empty
     * means the service of the build, AVApplication.getIncidentUrl().
     */
    public StringPrefField getIncidentUrlField() {
        return stringField("incidentUrl", "");
    }

    /**
     * Base URL of the recording-kit and upload-confirmation API.
     */
    public StringPrefField getApiBaseUrlField() {
        // A stored apiBaseUrl takes precedence; until then, reads return
        // TagListDialogController.BASE_URL.
        return stringField("apiBaseUrl", TagListDialogController.BASE_URL);
    }

    /**
     * Whether frames come from the front camera.
     */
    public BooleanPrefField face() {
        // Unlike most accessors here, it has no get...Field name; SdkPreferencesEditor.face()
        // writes the same key.
        return booleanField("face", false);
    }

    /**
     * Label type of the scanned tag: 1 Q-tag, 2 D-tag, 0 unknown.
     */
    public IntPrefField tagType() {
        return intField("tagType", 0);
    }

    /**
     * Icon family of the scan intro: 1 rounded, 2 shield.
     */
    public IntPrefField getIntroStyle() {
        // Reads return 1, the rounded style, until introStyle is written; the editor accessor of
        // the same name writes it.
        return intField("introStyle", 1);
    }

    /**
     * The message of the last result, as the newer result pages keep it.
     */
    public StringPrefField getResultMessageField() {
        // SdkPreferencesEditor declares no accessor for resultMessage.
        return stringField("resultMessage", "");
    }

    /**
     * When the licence was accepted, in epoch milliseconds; 0 before.
     */
    public LongPrefField getLicenseAcceptedDateField() {
        return longField("licenseAcceptedDate", 0L);
    }

    /**
     * The key is all lower case, camera1fallback, unlike the camel-case accessor;
     * SdkPreferencesEditor uses the same key.
     */
    public BooleanPrefField getCamera1FallbackField() {
        return booleanField("camera1fallback", false);
    }
}
