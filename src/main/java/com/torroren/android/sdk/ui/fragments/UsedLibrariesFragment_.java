/*
 * Binds the license page's views and runs its set-up. onCreate registers this instance with its
 * own notifier, and onCreateView keeps or inflates fragment_used_libraries. onViewCreated triggers
 * onViewChanged, which looks up the icon and the text by id and calls initViews. onDestroyView
 * drops the root and both views.
 */
package com.torroren.android.sdk.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import unnamed.LayoutRes;
import unnamed.UsedLibrariesFragmentBuilder;
import unnamed.ViewIds;

/**
 * Generated subclass. It binds the icon and license views and then calls initViews.
 */
public final class UsedLibrariesFragment_ extends UsedLibrariesFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current only while registerListener runs, then the previous
        // notifier returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Without a root, lookups give null, and initViews would then dereference those fields.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Used when the superclass supplies no view; attachToRoot false leaves adding the view to
        // the fragment manager.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(LayoutRes.fragment_used_libraries, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Cleared so the old hierarchy can be collected; the next onViewChanged rebinds them.
        iconView = null;
        licenseText = null;
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Comes after super and after onCreateView has stored contentView_, since the lookups
        // search that root.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UsedLibrariesFragmentBuilder builder() {
        return new UsedLibrariesFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The ids ivLibrariesWeUsedIcon and tvLibrariesCore must exist in the layout, because
        // initViews uses both views unchecked.
        iconView = hasViews.internalFindViewById(ViewIds.ivLibrariesWeUsedIcon);
        licenseText = hasViews.internalFindViewById(ViewIds.tvLibrariesCore);
        initViews();
    }

}
