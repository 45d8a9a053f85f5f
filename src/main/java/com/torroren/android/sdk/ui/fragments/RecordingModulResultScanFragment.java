/*
 * Shows the outcome of an authentication check and lets the user scan again or go to the recording
 * module. onCreateView reads the layout and the result from the fragment arguments. When no result
 * is passed, it defaults to ContradictingEvidence. Once the views are bound, initViews picks the
 * authentic or non-authentic image from that result, and each of the two click handlers opens one
 * page through openPage.
 */
package com.torroren.android.sdk.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.torroren.android.sdk.AVApplication;
import com.torroren.core.Core;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import unnamed.DrawableIds;
import unnamed.LayoutRes;
import unnamed.SdkPreferences;
import unnamed.PageType;

@EFragment(resName = "recording_result_scan")
public class RecordingModulResultScanFragment extends AbstractHandlingFragment {

    public static final String ARG_LAYOUT = "layout";
    public static final String ARG_AUTHENTICATION_RESULT = "authentication_result";

    @Pref
    protected SdkPreferences prefs;

    @ViewById
    protected Button rescanButton;

    @ViewById
    protected Button uploadButton;

    @ViewById
    protected ImageView authenticityImage;

    Core.AuthenticationResult authenticationResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout id of 0 selects the default recording_result_scan layout in the return below.
        int layoutId = (Integer) getArguments().get(ARG_LAYOUT);
        authenticationResult = (Core.AuthenticationResult) getArguments().get(ARG_AUTHENTICATION_RESULT);
        // Defaulting here keeps initViews from comparing against null. Any value other than
        // Authentic, this one included, shows the non-authentic image.
        if(authenticationResult == null){
            authenticationResult = Core.AuthenticationResult.ContradictingEvidence;
        }

        return layoutId != 0
            ? inflater.inflate(layoutId, container, false)
            : inflater.inflate(LayoutRes.recording_result_scan, container, false);
    }

    @AfterViews
    protected void initViews() {
        // The image is null when the inflated layout has no view with the id bound in
        // onViewChanged, and then no image is set.
        if(authenticityImage != null) {
            if(authenticationResult == Core.AuthenticationResult.Authentic){
                authenticityImage.setImageResource(DrawableIds.ic_authentic);
            } else {
                authenticityImage.setImageResource(DrawableIds.ic_non_authentic);
            }
        }
    }

    @Click
    public void openScan(){
        openPage(AVApplication.getInstance().createScanFragment(), PageType.SCAN);
    }

    @Click
    public void openRecordingModule(){
        openPage(new RecordingModulFragment_(), PageType.RECORDING_MODULE);
    }

}
