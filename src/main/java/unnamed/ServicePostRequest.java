package unnamed;

import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.torroren.android.sdk.AVApplication;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONObject;

/**
 * Posts a JSON report to the incident service. A failed post is reported to the user with a
 * toast; the answer of a successful one is only logged.
 */
public abstract class ServicePostRequest {
    @Pref
    protected SdkPreferences prefs;

    protected RequestQueue requestQueue;

    @AfterInject
    protected void initQueue() {
        requestQueue = Volley.newRequestQueue(AVApplication.getStoredContext());
    }

    /**
     * The incident service set in the preferences, or else the one of the build.
     */
    protected String serviceUrl() {
        String url = prefs.getIncidentUrlField().get();
        return url.isEmpty() ? AVApplication.getInstance().getIncidentUrl() : url;
    }

    protected void post(String path, JSONObject body) {
        final String url = serviceUrl() + path;
        SdkLog.debug("ServicePostRequest, post to " + url);
        requestQueue.add(new JsonObjectRequest(Request.Method.POST, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        SdkLog.debug("ServicePostRequest, answer " + response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        SdkLog.errorWithThrowable("ServicePostRequest, post to " + url + " failed", error);
                        Toast.makeText(AVApplication.getStoredContext(), ResourceIds.ResultUnexpectedError, Toast.LENGTH_LONG).show();
                    }
                }));
    }
}
