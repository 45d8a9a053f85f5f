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
        post("/incident", report(form.subject, form.description, form.email, form.phone, form.photo));
    }

    /**
     * The report as the incident service takes it, photo in Base64.
     */
    protected JSONObject report(String subject, String description, String email, String phone, byte[] photo) {
        JSONObject report = new JSONObject();
        try {
            report.put("subject", subject);
            report.put("description", description);
            report.put("email", email);
            report.put("phone", phone);
            report.put("photo", photo == null ? "" : Base64.encodeToString(photo, Base64.NO_WRAP));
            report.put("slid", prefs.getSavedSlidField().get());
            report.put("session_id", prefs.getSessionIdField().get());
        } catch (JSONException e) {
            SdkLog.errorWithThrowable("IncidentPostRequest, ", e);
        }
        return report;
    }
}
