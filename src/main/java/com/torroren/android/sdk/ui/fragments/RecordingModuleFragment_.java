/*
 * Wires the recording fragment into the annotation framework: it injects preferences, the storage
 * manager and the view styler, inflates the layout, binds the views and attaches click handlers.
 * The steps follow the fragment lifecycle: onCreate registers this instance for view-change
 * callbacks, onCreateView inflates the content view, and onViewCreated triggers onViewChanged.
 * onViewChanged looks up every view by id, attaches the delete and upload clicks, and then calls
 * initViews. onDestroyView clears the view references, so they are bound again the next time the
 * view is created.
 */
package com.torroren.android.sdk.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import unnamed.DeviceStorageManagerSingleton;
import unnamed.LayoutRes;
import unnamed.SdkPreferences;
import unnamed.RecordingModuleFragmentBuilder;
import unnamed.ViewIds;
import unnamed.ViewStyler_;

public final class RecordingModuleFragment_ extends com.torroren.android.sdk.ui.fragments.RecordingModuleFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    /**
     * This instance's own notifier; onViewChanged is reached only through it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier the current one while init_ runs, so the registration there targets
        // it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Injection happens before super.onCreate, so the parent already sees the fields filled
        // in.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // There is no content view before onCreateView or after onDestroyView, so every lookup
        // returns null in those phases.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to this fragment's own layout when the parent returns no view.
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(LayoutRes.fragment_recording_module, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the references keeps the destroyed view hierarchy from being held;
        // onViewChanged fills them again.
        contentView_ = null;
        titleText = null;
        topBarLayout = null;
        selectAllCheckBox = null;
        deleteButton = null;
        uploadButton = null;
        recordingListView = null;
        storageText = null;
    }

    private void init_(Bundle savedInstanceState) {
        preferences = new SdkPreferences(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The storage manager is taken from a shared instance, while preferences are created anew
        // for each fragment.
        storageManager = DeviceStorageManagerSingleton.getInstance(getActivity());
        viewStyler = ViewStyler_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only after onCreateView has set contentView_, so the lookups in onViewChanged find
        // the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RecordingModuleFragmentBuilder builder() {
        return new RecordingModuleFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleText = hasViews.internalFindViewById(ViewIds.tvTopBarTitle);
        topBarLayout = hasViews.internalFindViewById(ViewIds.rlTopBar);
        selectAllCheckBox = hasViews.internalFindViewById(ViewIds.cbSelectAll);
        deleteButton = hasViews.internalFindViewById(ViewIds.btnModuleDelete);
        uploadButton = hasViews.internalFindViewById(ViewIds.btnModuleUpload);
        recordingListView = hasViews.internalFindViewById(ViewIds.lvRecUpload);
        storageText = hasViews.internalFindViewById(ViewIds.tvStorage);
        // The same id is looked up again for the click binding; if the view is absent, no handler
        // is attached.
        View view_btnDeleteRecordingModule = hasViews.internalFindViewById(ViewIds.btnModuleDelete);
        if (view_btnDeleteRecordingModule!= null) {
            view_btnDeleteRecordingModule.setOnClickListener(
                new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onDeleteClicked();
                    }

                }
            );
        }
        View view_btnUploadRecordingModule = hasViews.internalFindViewById(ViewIds.btnModuleUpload);
        if (view_btnUploadRecordingModule!= null) {
            view_btnUploadRecordingModule.setOnClickListener(
                new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onUploadClicked();
                    }

                }
            );
        }
        // Called last, after every field is bound and the clicks are wired, because initViews uses
        // those views.
        initViews();
    }

}
