package unnamed;

import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import org.androidannotations.annotations.EBean;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

/**
 * Sends a report of the newer incident form to the incident service, as IncidentPostRequest does,
 * and waits for the answer. Call it off the main thread.
 */
@EBean(scope = EBean.Scope.Singleton)
public class IncidentReportSender extends ServicePostRequest {

    /**
     * True when the service accepted the report within 30 s.
     */
    public boolean send(IncidentReport report) {
        JSONObject body = new JSONObject();
        try {
            body.put("subject", report.subject);
            body.put("description", report.description);
            body.put("email", report.email);
            body.put("phone", report.phone);
            body.put("photo", report.photo == null ? "" : Base64.encodeToString(report.photo, Base64.NO_WRAP));
            body.put("slid", prefs.getSavedSlidField().get());
            body.put("session_id", prefs.getSessionIdField().get());
        } catch (JSONException e) {
            SdkLog.errorWithThrowable("IncidentReportSender, ", e);
        }
        RequestFuture<JSONObject> answer = RequestFuture.newFuture();
        requestQueue.add(new JsonObjectRequest(Request.Method.POST, serviceUrl() + "/incident", body, answer, answer));
        try {
            answer.get(30, TimeUnit.SECONDS);
            return true;
        } catch (Exception e) {
            SdkLog.errorWithThrowable("IncidentReportSender, not sent", e);
            return false;
        }
    }
}
