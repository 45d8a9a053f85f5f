/*
 * Packs a title and details into a JSON object and posts it to the "/crash" path through
 * ServicePostRequest.
 */
package unnamed;

import org.androidannotations.annotations.EBean;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a crash or unexpected-error report (the support report of DeviceInfo).
 */
@EBean(scope = EBean.Scope.Singleton)
public class AppCrashPostRequest extends ServicePostRequest {

    public void sendPost(String title, String details) {
        JSONObject report = new JSONObject();
        try {
            report.put("title", title);
            report.put("details", details);
        } catch (JSONException e) {
            // A JSON error is only logged; the report is still posted with whatever fields were
            // set.
            SdkLog.errorWithThrowable("AppCrashPostRequest, ", e);
        }
        post("/crash", report);
    }
}
