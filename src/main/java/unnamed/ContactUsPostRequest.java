/*
 * Wraps the contact text and the stored install id in one JSON object and posts it to "/contact"
 * through the ServicePostRequest base.
 */
package unnamed;

import org.androidannotations.annotations.EBean;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the contact form's text (subject line, blank line, message).
 */
@EBean(scope = EBean.Scope.Singleton)
public class ContactUsPostRequest extends ServicePostRequest {

    public void sendPost(String content) {
        JSONObject message = new JSONObject();
        try {
            message.put("content", content);
            message.put("install_id", prefs.getInstallIdField().get());
        } catch (JSONException e) {
            SdkLog.errorWithThrowable("ContactUsPostRequest, ", e);
        }
        post("/contact", message);
    }
}
