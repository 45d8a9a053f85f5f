/*
 * Shows the end page of a flow, built from an ErrorResult passed in the fragment arguments. Its
 * messageResId chooses both the layout and how the details text is filled. updateViews shows the
 * incident button only when the stored incident config is non-empty and not "null". It also
 * reports crashes outside test builds, renders the message as plain text or a link, and then
 * clears the flow controller on coreDelegate. Each click handler opens one page through openPage,
 * except openPlayStore, which leaves for the store listing and finishes the activity.
 */
package com.torroren.android.sdk.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torroren.android.sdk.AVApplication;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONObject;

import unnamed.LayoutRes;
import unnamed.ResourceIds;
import unnamed.ErrorResult;
import unnamed.CoreDelegate;
import unnamed.DeviceInfo;
import unnamed.AppCrashPostRequest;
import unnamed.SdkPreferences;
import unnamed.PageType;
import unnamed.DateUtils;
import unnamed.SdkLog;

@EFragment
public class ResultTemplateFragment extends AbstractHandlingFragment {
    public static final String ARG_ON_RESULT = "onResult";

    @Pref
    public SdkPreferences prefs;

    @ViewById
    public TextView detailsText;

    @ViewById
    public Button rescanButton;

    @ViewById
    public Button incidentReportButton;

    @ViewById
    public Button helpButton;

    @ViewById
    public Button playStoreButton;

    @Bean
    public CoreDelegate coreDelegate;

    @Bean
    public AppCrashPostRequest crashReporter;

    protected JSONObject errorJson;
    protected String crashTitle;
    protected String crashDetails;

    /**
     * This stays empty until updateViews reads it from preferences, and openIncidentService
     * forwards whatever value it holds.
     */
    protected String incidentConfig = "";

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The same argument is read again in updateViews. A messageResId of 0 falls back to
        // fragment_result.
        ErrorResult onResult = (ErrorResult) getArguments().get(ARG_ON_RESULT);
        return onResult.messageResId != 0
                ? inflater.inflate(onResult.messageResId, container, false)
                : inflater.inflate(LayoutRes.fragment_result, container, false);
    }

    @AfterViews
    public void updateViews() {
        if(incidentReportButton != null) {
            incidentConfig = prefs.getIncidentReportConfField().get();
            SdkLog.debug("ResultTemplateFragment, " + incidentConfig);

            // The literal "null" counts as no config. INVISIBLE hides the button but keeps its
            // space in the layout.
            if (incidentConfig.isEmpty() || incidentConfig.equalsIgnoreCase("null")) {
                incidentReportButton.setVisibility(View.INVISIBLE);
            } else {
                incidentReportButton.setVisibility(View.VISIBLE);
            }
        }

        if(detailsText != null) {
            ErrorResult onResult = (ErrorResult) getArguments().get(ARG_ON_RESULT);
            // Only the crash layout sends a report, because the layout id also tells which kind of
            // result this is.
            if (onResult.messageResId == LayoutRes.result_crashed_unexpected_error) {
                SdkLog.debug("Crashed or Unexpected Error: " + onResult.message);

                //Send error
                try{
                    errorJson = new JSONObject();
                    // The title is a timestamp followed by a fixed label, and the details come
                    // from DeviceInfo.buildSupportReport applied to the message.
                    crashTitle = DateUtils.getTimestamp() + "-ANDROID: Crashed or Unexpected Error occurs";
                    crashDetails = DeviceInfo.buildSupportReport(onResult.message);

                    if(AVApplication.getInstance().isNotTestBuild()) {
                        crashReporter.sendPost(crashTitle, crashDetails);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }

                detailsText.setText(getResources().getString(ResourceIds.ResultCrashedUnexpectedError2));
                detailsText.setVisibility(View.VISIBLE);
            } else if (onResult.messageResId == LayoutRes.fragment_slid_result){
                // With an empty message, the details text keeps whatever visibility it already
                // has.
                if(!TextUtils.isEmpty(onResult.message)) {
                    detailsText.setVisibility(View.VISIBLE);

                    detailsText.setClickable(true);
                    // LinkMovementMethod makes the anchor built below respond to taps.
                    detailsText.setMovementMethod(LinkMovementMethod.getInstance());
                    // The message is HTML-escaped before it goes into both the href and the link
                    // text, e.g. "a<b" becomes "a&lt;b". Markup in it stays literal.
                    String slid = TextUtils.htmlEncode(onResult.message);
                    String text = "<a href='https://lookup.example/server/prod/slid/" + slid + "?base36=1'>" + slid + "</a>";
                    detailsText.setText(Html.fromHtml(text));
                }
            } else {
                if(!TextUtils.isEmpty(onResult.message)) {
                    detailsText.setVisibility(View.VISIBLE);
                    detailsText.setText(onResult.message);
                }
            }
        }
        // This runs at the end of each updateViews, after the result is shown and whichever layout
        // was used, including when detailsText is absent.
        coreDelegate.setFlowController(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        SdkLog.debug("ResultTemplateFragment, onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        SdkLog.debug("ResultTemplateFragment, onPause");
    }

    @Click
    public void openIncidentService(){
        // The config read in updateViews is passed under "incident_config", so the incident page
        // gets the same value that decided the button's visibility.
        Bundle bundle = new Bundle();
        bundle.putString("incident_config", incidentConfig);
        Fragment fragment = AVApplication.getInstance().createIncidentReportFragment();
        fragment.setArguments(bundle);
        openPage(fragment, PageType.INCIDENT_SERVICE);
    }

    @Click
    public void openScan(){
        openPage(AVApplication.getInstance().createScanFragment(), PageType.SCAN);
    }

    @Click
    public void openHelp(){
        openPage(AVApplication.getInstance().createHelpFragment(), PageType.HELP);
    }

    @Click
    public void openContactUs(){
        openPage(AVApplication.getInstance().createContactUsFragment(), PageType.CONTACT_US);
    }

    @Click
    public void openPlayStore(){
        String appPackageName = getActivity().getPackageName();

        try {
            // The market: scheme opens the store app. If no activity handles it, the web listing
            // is opened instead, and either way the host activity is finished.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            getActivity().finish();
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            getActivity().finish();
        }
    }
}
