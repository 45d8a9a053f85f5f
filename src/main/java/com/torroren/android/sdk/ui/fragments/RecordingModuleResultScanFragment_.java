/*
 * Connects the scan-result fragment to the annotation framework, following the same lifecycle
 * pattern as the recording module fragment. onCreate registers this instance on its own notifier
 * and injects the preferences and view styler. onViewCreated triggers onViewChanged, which binds
 * the five views, attaches the rescan and upload clicks, and finally runs initViews. onDestroyView
 * clears the content view and every bound view field.
 */
package com.torroren.android.sdk.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import unnamed.SdkPreferences;
import unnamed.LayoutRes;
import unnamed.RecordingModuleResultScanFragmentBuilder;
import unnamed.ViewIds;
import unnamed.ViewStyler_;

/**
 * This is the class to instantiate, since only it performs the injection and view binding that the
 * parent expects.
 */
public final class RecordingModuleResultScanFragment_ extends RecordingModuleResultScanFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap and restore around init_ tie the registration to this instance's notifier, not
        // to any other fragment's.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null until the content view exists, so a lookup made too early yields null and does
     * not throw.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent reads the arguments and inflates either the chosen layout or the default one.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(LayoutRes.recording_result_scan, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view references so the old views can be released; they are bound again on the
        // next onViewChanged.
        contentView_ = null;
        rescanButton = null;
        uploadButton = null;
        backgroundLayout = null;
        circleLayout = null;
        resultImage = null;
    }

    private void init_(Bundle savedInstanceState) {
        preferences = new SdkPreferences(getActivity());
        // Registration has to happen here, while this instance's notifier is the current one.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        viewStyler = ViewStyler_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers the view binding once the content view from onCreateView is in place.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RecordingModuleResultScanFragmentBuilder builder() {
        return new RecordingModuleResultScanFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any of these may be null when a custom layout lacks that id, which initViews allows for.
        rescanButton = hasViews.internalFindViewById(ViewIds.btnRescan);
        uploadButton = hasViews.internalFindViewById(ViewIds.btnUpload);
        backgroundLayout = hasViews.internalFindViewById(ViewIds.rlResultBackground);
        circleLayout = hasViews.internalFindViewById(ViewIds.rlResultCircle);
        resultImage = hasViews.internalFindViewById(ViewIds.ivRecordingResult);
        // A click handler is attached only when the view exists in the inflated layout.
        View view_btnRescan = hasViews.internalFindViewById(ViewIds.btnRescan);
        if (view_btnRescan!= null) {
            view_btnRescan.setOnClickListener(
                new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onRescanClicked();
                    }

                }
            );
        }
        View view_btnUpload = hasViews.internalFindViewById(ViewIds.btnUpload);
        if (view_btnUpload!= null) {
            view_btnUpload.setOnClickListener(
                new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onUploadClicked();
                    }

                }
            );
        }
        // Runs after every view is bound, because initViews reads authenticationResult and styles
        // these views.
        initViews();
    }

}
