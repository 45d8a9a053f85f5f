/*
 * Tells the backend that a file upload has finished by POSTing its file name, checksum and upload
 * time as JSON, with the scenario and appearance in the query string. A reply is shown to the user
 * only when its status contains ERROR or WARNING or it cannot be read. The alert appears on the
 * activity from the latest uploadScan call and replaces any alert already showing.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.torroren.android.sdk.AVApplication;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONException;
import org.json.JSONObject;

    @EBean(scope = EBean.Scope.Singleton)
public class UploadConfirmer {
    @Pref
    SdkPreferences prefs;

    Activity activity;
    AlertDialog.Builder dialogBuilder;
    /**
     * The alert currently shown, if any; showDialog dismisses it before building a new one.
     */
    AlertDialog dialog;
    /** One queue for every confirmation, so its dispatcher threads are started once. */
    RequestQueue requestQueue;

    /**
     * Connection factory for the queue; each HTTPS connection it opens checks the host through
     * HOST_VERIFIER.
     */
    HurlStack hurlStack = new HurlStack() {
        @Override
        protected HttpURLConnection createConnection(URL url) throws IOException {
            HttpsURLConnection urlConnection = (HttpsURLConnection) super.createConnection(url);
            try {
                urlConnection.setHostnameVerifier(HOST_VERIFIER);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return urlConnection;
        }
    };

    /**
     * Scenario and appearance are sent as given, so 4 and 9 add "&scenario=4&appearance=9". The
     * activity is kept for any alert a reply opens, so a later call moves alerts for earlier
     * uploads onto its own activity.
     */
    public void uploadScan(UploadData uploadData, Activity activity, int scenario, int appearance) {
        this.activity = activity;
        String url = prefs.getApiBaseUrlField().get() + "/api/app/uploadconfirmation?"
                + "apptype=" + AVApplication.getInstance().getScannerType()
                + "&scenario=" + scenario
                + "&appearance=" + appearance;

        JSONObject uploadItem = new JSONObject();

        try {
            uploadItem.put("file_name", uploadData.fileName);
            uploadItem.put("checksum", uploadData.checksum);
            uploadItem.put("upload_time", uploadData.uploadTime);
        } catch (JSONException e) {
            // A failed put is printed and the request is still sent with the fields added so far.
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, uploadItem, successListener, errorListener);
        // The queue is created on the first upload and reused afterwards.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(AVApplication.getStoredContext(), hurlStack);
        }
        requestQueue.add(jsonObjReq);
    }

    Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject object) {
            handleResponse(object);
        }

        public void handleResponse(JSONObject object) {
            String message;
            String status;
            try {

                SdkLog.debug("CbfUploadFinishedRequest, Response.Listener," + object.toString());
                message = object.getString("message");
                status = object.getString("status");
                // A successful reply whose status has neither ERROR nor WARNING shows nothing.
                if (status.contains("ERROR") || status.contains("WARNING")) {
                    // Generate error massage and treat it as an error
                    showDialog("CBF-" + status, message);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                // An unreadable reply, such as one without message or status, is shown under the
                // title CBF-ERROR with the exception text.
                showDialog("CBF-ERROR", ex.getMessage());
            }
        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            try {
                SdkLog.errorWithThrowable("CbfUploadFinishedRequest, cbfErrorListener", error);
                // Only failures that carry an HTTP response have a body to read; without one the
                // error is only logged.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    // The body is decoded with the platform's default charset and read as the same
                    // message-and-status object a success returns.
                    String jsonString = new String(networkResponse.data);
                    JSONObject errorObject = new JSONObject(jsonString);
                    String message = errorObject.getString("message");
                    String status = errorObject.getString("status");
                    if (status.contains("ERROR") || status.contains("WARNING")) {
                        // Generate error massage and treat it as an error
                        showDialog("CBF-" + status, message);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                showDialog("CBF-ERROR", ex.getMessage());
            }
        }
    };

    /**
     * Keeps at most one alert from this class on screen; it needs the activity set by uploadScan.
     */
    final void showDialog(String title, String message) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);
        dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Delegates every host check to the platform's default verifier.
     */
    static final HostnameVerifier HOST_VERIFIER = new HostnameVerifier() {
        @Override
        public boolean verify(String host, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
        }
    };
}
