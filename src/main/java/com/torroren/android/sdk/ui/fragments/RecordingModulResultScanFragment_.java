/*
 * Binds the views and click handlers of RecordingModulResultScanFragment and drives its lifecycle.
 * onCreate registers this object on a private notifier, and onCreateView keeps the inflated root.
 * onViewCreated then fires that notifier, which calls onViewChanged to look up the views, attach
 * the rescan and upload clicks and run initViews. onDestroyView drops every view reference.
 */
package com.torroren.android.sdk.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import unnamed.ViewIds;
import unnamed.LayoutRes;
import unnamed.SdkPreferences;
import unnamed.RecordingModulResultScanFragmentBuilder;

public final class RecordingModulResultScanFragment_ extends RecordingModulResultScanFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ =
        new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this fragment's own one so that the
        // registration inside init_ lands on it. The previous notifier is restored afterwards, so
        // later registrations elsewhere go where they did before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This returns null before onCreateView and after onDestroyView, so lookups in
        // onViewChanged then yield null and their listeners are skipped.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the parent returns no view, the default layout still provides a root for the lookups.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(LayoutRes.recording_result_scan, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these stops the fragment from holding the old view tree after it is destroyed.
        // They are set again on the next onViewChanged.
        contentView_ = null;
        rescanButton = null;
        uploadButton = null;
        authenticityImage = null;
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new SdkPreferences(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RecordingModulResultScanFragmentBuilder builder() {
        return new RecordingModulResultScanFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rescanButton = hasViews.internalFindViewById(ViewIds.btnRescan);
        // The upload button leads to the recording module, not to an upload action.
        uploadButton = hasViews.internalFindViewById(ViewIds.btnUpload);
        authenticityImage = hasViews.internalFindViewById(ViewIds.ivAuthenticNonAuthentic);
        if (rescanButton != null) {
            rescanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openScan();
                }
            });
        }
        if (uploadButton != null) {
            uploadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openRecordingModule();
                }
            });
        }
        // initViews runs last so that authenticityImage is already bound when the image is chosen.
        initViews();
    }

}
