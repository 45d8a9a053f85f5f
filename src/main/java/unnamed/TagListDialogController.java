/*
 * Fetches the recording tag list over HTTPS with Volley, stores the upload address from the reply
 * and shows a dialog where the user picks a group and child tag. A child click saves its tag list
 * id and appearance id in the preferences and updates a punch-card counter. The OK button closes
 * the dialog and starts the scan only when both ids are positive. requestTagList must run first,
 * because it stores the fragment that the listeners and the dialog use; -100 marks an id as not
 * selected.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torroren.android.sdk.AVApplication;
import com.torroren.android.sdk.ui.fragments.ScanTemplateFragment;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the tag list from the backend and lets the user pick a tag in a dialog.
 */
@EBean(scope = EBean.Scope.Singleton)
public class TagListDialogController {
    public static final String BASE_URL = "https://api.example";

    ScanTemplateFragment fragment;

    @Pref
    SdkPreferences prefs;

    @Bean
    protected TagJsonParser tagParser;

    StringRequest tagRequest;
    Request<String> queuedRequest;
    JSONArray tagList;

    public Dialog tagDialog;
    List<TagGroup> tagItems;
    ExpandableListView tagListView;
    TagExpandableListAdapter tagAdapter;

    List<String> tagGroups;
    HashMap<String, List<String>> tagMap;
    /**
     * Ids of the previous child click, which updateCounter uses to tell a repeated pick from a new
     * one.
     */
    int lastTagListId, lastAppearanceId;
    /** One queue for every tag list request, so its dispatcher threads are started once. */
    RequestQueue requestQueue;
    /**
     * Connection factory for the request queue; each HTTPS connection it opens checks the host
     * through HOST_VERIFIER.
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

    public void requestTagList(ScanTemplateFragment fragment) {
        this.fragment = fragment;
        //reset last tag_list_id
        lastTagListId = -100;
        // With both previous ids at -100, the first pick in the new dialog never matches, so
        // updateCounter restarts the counter at 1.
        lastAppearanceId = -100;
        String apiKey = AVApplication.getStoredContext().getResources().getString(ResourceIds.cbf_API_key);
        String url = prefs.getApiBaseUrlField().get() + "/api/app/recordingkit" + "?apptype=" + AVApplication.getInstance().getScannerType() + "&apikey=" + apiKey;

        // The reply goes to responseListener on success and to errorListener on failure.
        tagRequest = new StringRequest(Request.Method.GET, url, responseListener, errorListener);
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(AVApplication.getStoredContext(), hurlStack);
        }
        // The queue and its connection stack are created on the first request and reused
        // afterwards.
        queuedRequest = requestQueue.add(tagRequest);
    }

    /**
     * Provide a responseListener for our stringRequest.  Parse the JSON returned by the server in a onResponse () method implementation
     */
    Response.Listener<String> responseListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String jsonString) {
            parseResponse(jsonString);
        }

        // Expects an object with message and status plus a payload holding uploadAddress and
        // tagList; a missing key throws and ends in the catch below.
        public void parseResponse(String jsonString) {
            SdkLog.debug("Response.Listener," + jsonString);
            try {
                JSONObject tagObject = new JSONObject(jsonString);
                String message = tagObject.getString("message");
                String status = tagObject.getString("status");
                // A status containing ERROR or WARNING anywhere ends the request with an error
                // page and no dialog.
                if (status.contains("ERROR") || status.contains("WARNING")) {
                    // Generate error massage and treat it as an error
                    fragment.onResultEvent(new ErrorResult(LayoutRes.fragment_result, "CBF-" + status + " " + message));
                    return;
                }

                JSONObject payload = tagObject.getJSONObject("payload");
                prefs.edit().getTusServerAddressEditor().put("https://" + payload.getString("uploadAddress") + "/files/").apply();
                tagList = payload.getJSONArray("tagList");
                // The parsed tags become a group-to-children map, which fills the dialog.
                tagItems = tagParser.parseTags(tagList);
                tagMap = tagParser.buildGroupChildrenMap(tagItems);
                showTagDialog(tagMap);
            } catch (Exception ex) {
                ex.printStackTrace();
                try {
                    // Reporting the error can itself throw; that second failure is only logged.
                    fragment.onResultEvent(new ErrorResult(LayoutRes.fragment_result, "CBF:" + ex.getMessage()));
                } catch (Exception any) {
                    SdkLog.errorWithThrowable("CbfTagRequest", any);
                }
            }
        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            try {
                SdkLog.errorWithThrowable("cbfErrorListener", error);
                // Network failures, timeouts and HTTP error codes all end here and show an error
                // page with the Volley message.
                fragment.onResultEvent(new ErrorResult(LayoutRes.fragment_result, "CBF:" + error.getMessage()));
            } catch (Exception ex) {
                SdkLog.errorWithThrowable("CbfTagRequest", ex);
            }
        }
    };

    @UiThread(propagation = UiThread.Propagation.REUSE)
    protected void showTagDialog(HashMap<String, List<String>> tagMap) {
        // Both stored ids are cleared, so the OK button stays blocked until a child is picked in
        // this dialog.
        prefs.edit().getTagListIdEditor().put(-100).apply();
        prefs.edit().getAppearanceIdEditor().put(-100).apply();

        tagDialog = new Dialog(fragment.getActivity());
        tagDialog.setContentView(LayoutRes.cbf_tag_list_dialog);
        tagDialog.setTitle("Select Tag...");
        tagListView = (ExpandableListView) tagDialog.findViewById(ViewIds.elvCbfTagDialog);
        // Group order follows the map's key set, and child clicks index into this same list, so
        // positions match the adapter.
        tagGroups = new ArrayList<>(tagMap.keySet());
        tagAdapter = new TagExpandableListAdapter(tagDialog.getContext(), tagGroups, tagMap);
        tagListView.setAdapter(tagAdapter);
        tagListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView elv, View v, int groupPosition, long id) {
                // Clicking a group marks it and clears the stored selection; returning false keeps
                // the default expand and collapse behaviour.
                elv.setItemChecked(elv.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(groupPosition)), true);
                prefs.edit().getTagListIdEditor().put(-100).apply();
                prefs.edit().getAppearanceIdEditor().put(-100).apply();
                return false;
            }
        });
        tagListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView elv, View v, int groupPosition, int childPosition, long id) {

                elv.setItemChecked(elv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition)), true);
                String groupName = tagGroups.get(groupPosition);
                // The ids are looked up by name in the parsed tags rather than taken from list
                // positions.
                int tagListId = tagParser.findGroupId(tagItems, groupName);
                String childName = tagMap.get(tagGroups.get(groupPosition)).get(childPosition);
                int appearanceId = tagParser.findAppearanceId(tagItems, tagListId, childName);

                Map<String, Integer> tagToColorMap = TagColorMap.buildColorMap(AVApplication.getStoredContext());

                // If the child's name is a key in the color map, its color is stored as the
                // indicator; otherwise the earlier indicator stays.
                for (Map.Entry<String, Integer> mapEntry : tagToColorMap.entrySet()) {
                    if (mapEntry.getKey().equals(childName)) {
                        prefs.edit().getColorIndicatorEditor().put(mapEntry.getValue()).apply();
                    }
                }
                SdkLog.debug("tagListId: " + tagListId + " appearanceId: " + appearanceId);

                prefs.edit().getTagListIdEditor().put(tagListId).apply();
                prefs.edit().getAppearanceIdEditor().put(appearanceId).apply();
                // Runs after both ids are stored, because updateCounter compares the stored ids
                // with the previous pick.
                updateCounter();

                return false;
            }
        });

        Button button = (Button) tagDialog.findViewById(ViewIds.btnCbfTagOk);
        // Add action button
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int tagListId = prefs.getTagListIdField().get();
                int appearanceId = prefs.getAppearanceIdField().get();

                // -100, or any id of 0 or below, counts as no selection.
                if (tagListId > 0 && appearanceId > 0) {

                    SdkLog.debug("tagListId: " + tagListId + " appearanceId: " + appearanceId);
                    closeDialog(fragment);

                } else {
                    Toast.makeText(fragment.getActivity(), "Pleas select item", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Not cancelable, so a valid pick followed by OK is the only way the dialog closes here.
        tagDialog.setCancelable(false);
        tagDialog.show();
    }

    /**
     * Dismisses the dialog if one was ever created and starts the scan; ScanRecorder also calls
     * this directly to skip the dialog.
     */
    public void closeDialog(ScanTemplateFragment fragment) {
        if (tagDialog != null)
            tagDialog.dismiss();

        fragment.startScan();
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

    /**
     * Punch card for the public recording app: picking the same child again adds to the counter,
     * and picking a different one resets it to 1; other apps always get 1. The dialog's counter
     * view shows the new value if the layout has one.
     */
    private void updateCounter() {
        if (prefs.getIsPublicRecAppField().get()) {
            if (lastAppearanceId == prefs.getAppearanceIdField().get() && lastTagListId == prefs.getTagListIdField().get()) {
                // increment / reset Counter....
                int recordingCounter = prefs.getRecordingCounterField().get();
                // From 1 the step is 4 and after that it is 5, so repeated picks give 1, 5, 10,
                // 15.
                int increment = recordingCounter == 1 ? 4 : 5;
                prefs.edit().getRecordingCounterEditor().put(recordingCounter + increment).apply();
            } else {
                // reset Punch-Card
                prefs.edit().getRecordingCounterEditor().put(1).apply();
            }
            // The current pick becomes the one the next click is compared with.
            lastAppearanceId = prefs.getAppearanceIdField().get();
            lastTagListId = prefs.getTagListIdField().get();
        } else {
            prefs.edit().getRecordingCounterEditor().put(1).apply();
        }
        TextView cardCount = (TextView) tagDialog.findViewById(ViewIds.tvRecordingCounter);
        if (cardCount != null) {
            cardCount.setText(prefs.getRecordingCounterField().get().toString());
        }
    }
}
