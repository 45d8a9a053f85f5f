/*
 * Writes the SDK's settings into the SharedPreferences file that SdkPreferences reads. Each
 * accessor returns a field editor for one key, whose put and remove calls return this editor so
 * that writes chain, and nothing reaches the file until apply() is called on the editor. The key
 * strings must match SdkPreferences' keys character for character, or a write lands under a key
 * that the reader never looks at.
 */
package unnamed;

import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.LongPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;

public final class SdkPreferencesEditor extends EditorHelper<SdkPreferencesEditor> {
    /**
     * The constructor is package-private, so code outside this package gets an editor only through
     * SdkPreferences.edit(), which passes the preferences it reads from.
     */
    SdkPreferencesEditor(SharedPreferences sharedPreferences) {
        // EditorHelper takes one SharedPreferences.Editor from these preferences, and every field
        // editor of this object writes into it.
        super(sharedPreferences);
    }

    public StringPrefEditorField<SdkPreferencesEditor> getSelectedEndpointEditor() {
        // For example, edit().getSelectedEndpointEditor().put(url).apply() stores url under
        // selectedEndpoint, which getSelectedEndpointField() then returns in place of its default.
        return stringField("selectedEndpoint");
    }

    public StringPrefEditorField<SdkPreferencesEditor> getCoreSettingsEditor() {
        return stringField("coreSettings");
    }

    public StringPrefEditorField<SdkPreferencesEditor> getInstallIdEditor() {
        return stringField("installId");
    }

    public BooleanPrefEditorField<SdkPreferencesEditor> getIsFirstTimeEditor() {
        return booleanField("isFirstTime");
    }

    public BooleanPrefEditorField<SdkPreferencesEditor> getIsLicenseAgreedEditor() {
        return booleanField("isLicenseAgreed");
    }

    public BooleanPrefEditorField<SdkPreferencesEditor> getIsFlashOnEditor() {
        return booleanField("isFlashOn");
    }

    public BooleanPrefEditorField<SdkPreferencesEditor> getIsSoundOnEditor() {
        return booleanField("isSoundOn");
    }

    public BooleanPrefEditorField<SdkPreferencesEditor> getIsVibrationOnEditor() {
        return booleanField("isVibrationOn");
    }

    public StringPrefEditorField<SdkPreferencesEditor> getSessionIdEditor() {
        // The key is spelled sessionID, as in SdkPreferences.getSessionIdField.
        return stringField("sessionID");
    }

    public StringPrefEditorField<SdkPreferencesEditor> getSavedSlidEditor() {
        return stringField("savedSLID");
    }

    public LongPrefEditorField<SdkPreferencesEditor> getSuggestedUsabilityIdEditor() {
        // This is a long field, so the value must be written as a long; SdkPreferences reads it
        // with longField.
        return longField("suggestedUsabilityID");
    }

    public StringPrefEditorField<SdkPreferencesEditor> getIncidentReportConfEditor() {
        return stringField("incidentReportConf");
    }

    public IntPrefEditorField<SdkPreferencesEditor> getScanLogCounterEditor() {
        return intField("scanLogCounter");
    }

    public StringPrefEditorField<SdkPreferencesEditor> getScanLogDataEditor() {
        return stringField("scanLogData");
    }

    public IntPrefEditorField<SdkPreferencesEditor> getCurrentScanIdEditor() {
        return intField("currentScanId");
    }

    public BooleanPrefEditorField<SdkPreferencesEditor> getIsPublicRecAppEditor() {
        return booleanField("isPublicRecApp");
    }

    public StringPrefEditorField<SdkPreferencesEditor> getTusServerAddressEditor() {
        return stringField("tusServerAddress");
    }

    public BooleanPrefEditorField<SdkPreferencesEditor> getRecModuleSelectAllEditor() {
        return booleanField("recModuleSelectAll");
    }

    public IntPrefEditorField<SdkPreferencesEditor> getItemIndexEditor() {
        return intField("itemIndex");
    }

    public IntPrefEditorField<SdkPreferencesEditor> getTagListIdEditor() {
        // tagListId reads -100 until this editor writes a value.
        return intField("tagListId");
    }

    public IntPrefEditorField<SdkPreferencesEditor> getAppearanceIdEditor() {
        return intField("appearanceId");
    }

    public BooleanPrefEditorField<SdkPreferencesEditor> getSaveOnSdEditor() {
        // The key saveOnSD matches SdkPreferences.getSaveOnSdField.
        return booleanField("saveOnSD");
    }

    public IntPrefEditorField<SdkPreferencesEditor> getColorIndicatorEditor() {
        return intField("colorIndicator");
    }

    public IntPrefEditorField<SdkPreferencesEditor> getRecordingCounterEditor() {
        return intField("recordingCounter");
    }

    public BooleanPrefEditorField<SdkPreferencesEditor> getRefreshedTokenEditor() {
        return booleanField("refreshedToken");
    }

    public StringPrefEditorField<SdkPreferencesEditor> getPushNotificationIdEditor() {
        return stringField("pushNotificationID");
    }

    public BooleanPrefEditorField<SdkPreferencesEditor> getIsPushNotificationsOnEditor() {
        // The key isPushNotificationsON, with upper-case ON, matches the reading field.
        return booleanField("isPushNotificationsON");
    }

    public BooleanPrefEditorField<SdkPreferencesEditor> getIsFirebaseEnabledEditor() {
        return booleanField("isFirebaseEnabled");
    }

    public BooleanPrefEditorField<SdkPreferencesEditor> getIsLocationNeverAskAgainSelectedEditor() {
        return booleanField("isLocationNeverAskAgainSelected");
    }

    public BooleanPrefEditorField<SdkPreferencesEditor> getIsLocationPermissionDeniedEditor() {
        return booleanField("isLocationPermissionDenied");
    }

    public BooleanPrefEditorField<SdkPreferencesEditor> getCamera1FallbackEditor() {
        // The key camera1fallback is lower case here and in the reading field.
        return booleanField("camera1fallback");
    }

    public StringPrefEditorField<SdkPreferencesEditor> getIncidentUrlEditor() {
        return stringField("incidentUrl");
    }

    public StringPrefEditorField<SdkPreferencesEditor> getApiBaseUrlEditor() {
        return stringField("apiBaseUrl");
    }

    /**
     * Writes the same face key that SdkPreferences.face() reads.
     */
    public BooleanPrefEditorField<SdkPreferencesEditor> face() {
        return booleanField("face");
    }

    public IntPrefEditorField<SdkPreferencesEditor> tagType() {
        return intField("tagType");
    }

    /**
     * Despite the get prefix, it returns an editor for introStyle, not the stored value.
     */
    public IntPrefEditorField<SdkPreferencesEditor> getIntroStyle() {
        return intField("introStyle");
    }

    public StringPrefEditorField<SdkPreferencesEditor> getRegisteredPushTokenEditor() {
        // SdkPreferences declares no reading field for registeredPushToken.
        return stringField("registeredPushToken");
    }

    public IntPrefEditorField<SdkPreferencesEditor> getCustomizationIdEditor() {
        // SdkPreferences declares no reading field for customizationId either.
        return intField("customizationId");
    }

    public LongPrefEditorField<SdkPreferencesEditor> getLicenseAcceptedDateEditor() {
        // This is a long key, so an epoch-millisecond time such as System.currentTimeMillis()
        // fits, matching how SdkPreferences documents it.
        return longField("licenseAcceptedDate");
    }
}
