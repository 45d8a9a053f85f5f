package unnamed;

import android.util.Base64;

import org.androidannotations.annotations.EBean;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the incident report form, with the SLID and session of the last scan.
 */
@EBean(scope = EBean.Scope.Singleton)
public class IncidentPostRequest extends ServicePostRequest {

    public void sendPost(IncidentReportFormData form) {
        JSONObject report = new JSONObject();
        try {
            report.put("subject", form.subject);
            report.put("description", form.description);
            report.put("email", form.email);
            report.put("phone", form.phone);
            report.put("photo", form.photo == null ? "" : Base64.encodeToString(form.photo, Base64.NO_WRAP));
            report.put("slid", prefs.getSavedSlidField().get());
            report.put("session_id", prefs.getSessionIdField().get());
        } catch (JSONException e) {
            SdkLog.errorWithThrowable("IncidentPostRequest, ", e);
        }
        post("/incident", report);
    }
}
