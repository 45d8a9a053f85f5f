/*
 * Receives state callbacks from the scanning core and turns each one into saved preferences,
 * scan-log entries and calls on an optional FlowController. Settings and usability ids from the
 * core are written straight to SdkPreferences, where CoreWrapper.setup later reads the settings
 * back. For each state, stateChanged first records it in the shared static lastState, then pulls
 * any state-specific data from the static CoreWrapper getters, and finally forwards to the flow
 * controller if one has been set. With no controller attached, values are still saved but nothing
 * is shown.
 */
package unnamed;

import com.torroren.core.IDelegate;
import com.crashlytics.android.core.CrashlyticsCore;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton bean; the generated CoreDelegateBean supplies the preference, log writer and
 * CoreWrapper fields.
 */
@EBean(scope = EBean.Scope.Singleton)
public class CoreDelegate implements IDelegate {
    @Pref
    protected SdkPreferences settingsPref;
    @Bean
    protected LogWriter scanLog;
    @Bean
    protected CoreWrapper coreWrapper;

    /**
     * May be null. Every forwarding call checks it first, so callbacks arriving before
     * setFlowController still save their data but reach no UI.
     */
    private FlowController flowController;

    public void setFlowController(FlowController flowController) {
        this.flowController = flowController;
    }

    /**
     * Static, so it is shared by all instances and holds the most recent state handled by
     * stateChanged.
     */
    public static IDelegate.State lastState;

    public CoreDelegate(){
        super();
    }

    public void labelDetected() {
        SdkLog.debug("Delegate, labelDetected");
        if (flowController != null)
            flowController.onLabelDetected();
    }

    /**
     * The raw settings string is stored before parsing, so it is kept even when the JSON is
     * invalid. The debug line prints the selected endpoint as it was before this call.
     */
    @Override
    public void writeSettings(String settings) {
        SdkLog.debug("writeSettings, " +  settings + " ," + settingsPref.getSelectedEndpointField().get());
        settingsPref.edit().getCoreSettingsEditor()
                .put(settings)
                .apply();
        try {
            JSONObject settingsObj = new JSONObject(settings);
            // ping endpoint derived from the selected api endpoint
            String ep = settingsObj.getString("selected_endpoint").replace("api","ping");
            // If "selected_endpoint" is missing or the text is not JSON, a JSONException skips
            // this write and the old endpoint stays. replace changes every "api" in the value, so
            // "api-x.api" becomes "ping-x.ping".
            settingsPref.edit().getSelectedEndpointEditor()
                    .put(ep)
                    .apply();
        } catch (JSONException e) {
            SdkLog.errorWithThrowable(e.getMessage(), e);
        }

    }

    /**
     * CoreWrapper.setup resets this stored value to 0 before it creates a new core.
     */
    @Override
    public void setUsabilityId(long usabilityId){
        SdkLog.debug("Delegate, setUsabilityId: " + usabilityId);
        settingsPref.edit().getSuggestedUsabilityIdEditor()
                .put(usabilityId)
                .apply();
    }

    /**
     * isAuthenticatedSet is not read. Unknown states fall through the switch without changing
     * lastState.
     */
    @Override
    public void stateChanged(IDelegate.State state, boolean isAuthenticatedSet) {
        String sessionID;
        String incidentConfiguration;
        String slid;
        String errorLogs;

        switch (state) {
            case FindingLabel:
                SdkLog.debug("Delegate, FindingLabel");
                lastState = IDelegate.State.FindingLabel;

                // Returns "" when no core exists, and that empty id is still saved and logged.
                sessionID = CoreWrapper.getSessionId();
                settingsPref.edit().getSessionIdEditor()
                        .put(sessionID)
                        .apply();
                scanLog.log(StorageKey.sessionID.toString(), sessionID);
                SdkLog.debug("Delegate, sessionID value: " + sessionID);

                // Overwrites any incident configuration saved by an earlier Authenticating step.
                incidentConfiguration = "";
                settingsPref.edit().getIncidentReportConfEditor()
                        .put(incidentConfiguration)
                        .apply();
                break;

            case Authenticating:
                SdkLog.debug("Delegate, Authenticating");
                lastState = IDelegate.State.Authenticating;

                slid = CoreWrapper.getSlid();
                settingsPref.edit().getSavedSlidEditor()
                        .put(slid)
                        .apply();
                scanLog.log(StorageKey.savedSLID.toString(), slid);
                SdkLog.debug("Delegate, slid value: " + slid);

                // Saved with the slid here so both come from the same core state.
                incidentConfiguration = CoreWrapper.getIncidentConfiguration();
                settingsPref.edit().getIncidentReportConfEditor()
                        .put(incidentConfiguration)
                        .apply();
                SdkLog.debug("Delegate, incident values: " + incidentConfiguration);

                if (flowController != null)
                    flowController.onAuthenticating();
                break;

            case AuthenticationCompleted:
                SdkLog.debug("Delegate, AuthenticationCompleted");
                lastState = IDelegate.State.AuthenticationCompleted;
                // saveScanInfo runs only when a controller is set. Without one, the CoreWrapper
                // keeps the result and URLs from the previous scan.
                if (flowController != null){
                    if(coreWrapper.saveScanInfo())
                        flowController.onAuthenticationCompleted(coreWrapper.getAuthenticationResult());
                    else
                        flowController.showUnexpectedError("Authentication Complete, cannot save scan info", true);
                }
                break;

            case NetworkError:
                SdkLog.debug("Delegate, NetworkError");
                lastState = IDelegate.State.NetworkError;
                if (flowController != null)
                    flowController.onConnectionFailure();
                break;

            case UpdateRequired:
                SdkLog.debug("Delegate, UpdateRequired");
                lastState = IDelegate.State.UpdateRequired;
                if (flowController != null)
                    flowController.showUpdateRequired();
                break;

            case Error:
                SdkLog.debug("Delegate, Error");
                lastState = IDelegate.State.Error;
                // Empty when no core exists. Crashlytics then receives a RuntimeException with an
                // empty message.
                errorLogs = CoreWrapper.getErrorLog();
                CrashlyticsCore.getInstance().logException(new RuntimeException(errorLogs));
                if (flowController != null) {
                    flowController.showUnexpectedError(errorLogs, true);
                }
                break;
        }
    }
}
