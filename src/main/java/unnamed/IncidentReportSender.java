package unnamed;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import org.androidannotations.annotations.EBean;
import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

/**
 * Sends a report of the newer incident form to the incident service, as IncidentPostRequest does,
 * and waits for the answer. Call it off the main thread.
 */
@EBean(scope = EBean.Scope.Singleton)
public class IncidentReportSender extends IncidentPostRequest {

    /**
     * True when the service accepted the report within 30 s.
     */
    public boolean send(IncidentReport report) {
        JSONObject body = report(report.subject, report.description, report.email, report.phone, report.photo);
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
