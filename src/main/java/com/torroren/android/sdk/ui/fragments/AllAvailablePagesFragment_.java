/*
 * Subclass that wires the annotated pages fragment: it supplies the layout, looks up its three
 * views and then calls setupViews. During onCreate it swaps in its own notifier so that
 * registration attaches this fragment to it, then restores the previous notifier. onViewCreated
 * fires that notifier, which calls onViewChanged to bind the views and build the list.
 * onDestroyView clears the view references so the old views are not held.
 */
package com.torroren.android.sdk.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import unnamed.AllAvailablePagesBuilder;
import unnamed.LayoutRes;
import unnamed.ViewIds;

public final class AllAvailablePagesFragment_
    extends AllAvailablePagesFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap has to bracket registerViewListener, because registration goes to whichever
        // notifier is current; restoring it afterwards leaves the shared notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView this returns null, and any field bound in
        // that window is null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The parent's onCreateView is tried first, and the fragment_all_pages_in_sdk layout
            // is inflated only if that returned null.
            contentView_ = inflater.inflate(LayoutRes.fragment_all_pages_in_sdk, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        titleView = null;
        topBar = null;
        recyclerView = null;
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing after super means onViewChanged, and so setupViews, runs only once the view
        // exists and contentView_ is set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    // Builder for creating instances of this fragment
    public static AllAvailablePagesBuilder builder() {
        return new AllAvailablePagesBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleView = hasViews.internalFindViewById(ViewIds.tvTopBarTitle);
        topBar = hasViews.internalFindViewById(ViewIds.rlTopBar);
        recyclerView = hasViews.internalFindViewById(ViewIds.rvSectionHeader);
        // setupViews is called only after all three fields are assigned, because it dereferences
        // each of them.
        setupViews();
    }

}
