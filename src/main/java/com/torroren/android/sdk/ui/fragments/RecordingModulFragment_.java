/*
 * Extends RecordingModulFragment with dependency setup, view binding, click wiring and main-thread
 * dispatch for status text. onCreate makes this instance's notifier current while initFromBundle
 * creates the preferences, gets the storage manager and upload confirmer, and registers the
 * fragment. After onCreateView keeps the root, onViewCreated fires the notifier. onViewChanged
 * then binds the six views, routes the delete and upload buttons to deleteSelected and
 * uploadSelected, and calls initViews. setStatusText runs its parent directly on the main thread
 * and posts it there from any other thread.
 */
package com.torroren.android.sdk.ui.fragments;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import unnamed.UploadConfirmerSingleton;
import unnamed.DeviceStorageManagerSingleton;
import unnamed.LayoutRes;
import unnamed.RecordingModulFragmentBuilder;
import unnamed.SdkPreferences;
import unnamed.ViewIds;

public final class RecordingModulFragment_ extends RecordingModulFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static RecordingModulFragmentBuilder builder()
    {
        return new RecordingModulFragmentBuilder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The previous notifier is restored after super.onCreate, so the registration in
        // initFromBundle goes only to this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null outside the span from onCreateView to onDestroyView.
        if (contentView_ == null)
            return null;
        else
            return (T) contentView_.findViewById(id);
    }

    private void initFromBundle(Bundle savedInstanceState)
    {
        // Assigned before super.onCreate, so initViews and the checkbox listener find prefs,
        // storageManager and uploadConfirmer set once views are bound.
        prefs = new SdkPreferences(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both are obtained through getInstance with the activity, so they need the fragment
        // attached.
        storageManager = DeviceStorageManagerSingleton.getInstance(getActivity());
        uploadConfirmer = UploadConfirmerSingleton.getInstance(getActivity());
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        selectAll = (CheckBox)hasViews.internalFindViewById(ViewIds.cbSelectAll);
        deleteButton = (Button)hasViews.internalFindViewById(ViewIds.btnModuleDelete);
        uploadButton = (Button)hasViews.internalFindViewById(ViewIds.btnModuleUpload);
        listView = (ListView)hasViews.internalFindViewById(ViewIds.lvRecUpload);
        statusText = (TextView)hasViews.internalFindViewById(ViewIds.tvStatus);
        storageText = (TextView)hasViews.internalFindViewById(ViewIds.tvStorage);
        // Click listeners are attached only to buttons that the layout actually contains.
        if (deleteButton != null)
            deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    RecordingModulFragment_.this.deleteSelected();
                }
            });
        if (uploadButton != null)
            uploadButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    RecordingModulFragment_.this.uploadSelected();
                }
            });
        // Runs after binding, because initViews calls setupViews, which uses selectAll and
        // statusText.
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates fragment_recording_module only when the parent supplies no view.
        if (contentView_ == null)
            contentView_ = inflater.inflate(LayoutRes.fragment_recording_module, container, false);
        return contentView_;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Cleared so no views are held after the view is destroyed; the parent's setStatusText
        // skips a null statusText.
        contentView_ = null;
        selectAll = null;
        deleteButton = null;
        uploadButton = null;
        listView = null;
        statusText = null;
        storageText = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // contentView_ is already set here, which the lookups in onViewChanged need.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    protected void setStatusText(final String status)
    {
        // Compares the calling thread with the main looper's thread, so calls already on the main
        // thread run at once.
        if (Thread.currentThread() == Looper.getMainLooper().getThread())
        {
            super.setStatusText(status);
        } else
        {
            // From any other thread the parent's method is posted to the main thread with an empty
            // id and zero delay.
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run()
                {
                    RecordingModulFragment_.super.setStatusText(status);
                }
            }, 0L);
        }
    }
}
