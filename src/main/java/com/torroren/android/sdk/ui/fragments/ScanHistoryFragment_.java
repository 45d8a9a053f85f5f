/*
 * Wires ScanHistoryFragment's views in the AndroidAnnotations manner. onCreate makes this
 * instance's notifier current just long enough to register itself as a listener. onCreateView
 * keeps the superclass's view or inflates one. onViewCreated then fires the notifier, whose
 * onViewChanged looks up each view in contentView_ before calling initViews. onDestroyView drops
 * the view and every bound field.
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
import unnamed.ViewIds;

/**
 * Generated-form subclass of ScanHistoryFragment: inflates its layout, binds its views to the
 * layout's ids and calls initViews, as the push notification page's generated class does.
 */
public final class ScanHistoryFragment_
        extends ScanHistoryFragment
        implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // replaceNotifier returns the notifier it displaced. That notifier is restored after
        // super.onCreate, so any enclosing notifier is current again.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // Before onCreateView and after onDestroyView there is no content view, and every lookup
        // yields null.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated only when the superclass returns no view.
        if (contentView_ == null)
        {
            contentView_ = inflater.inflate(LayoutRes.fragment_push_notification, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clearing the view and each bound field stops the fragment from holding views of a
        // destroyed hierarchy.
        contentView_ = null;
        titleText = null;
        descriptionText = null;
        footerText = null;
        container = null;
        recyclerView = null;
        iconView = null;
        emptyView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged, so the lookups and initViews happen only after the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        titleText = hasViews.internalFindViewById(ViewIds.tvTopBarTitle);
        descriptionText = hasViews.internalFindViewById(ViewIds.tvNoPN1);
        footerText = hasViews.internalFindViewById(ViewIds.tvNoPN2);
        container = hasViews.internalFindViewById(ViewIds.rlTopBar);
        recyclerView = hasViews.internalFindViewById(ViewIds.rvNotifications);
        iconView = hasViews.internalFindViewById(ViewIds.ivNoPushNotifcationReceived);
        emptyView = hasViews.internalFindViewById(ViewIds.rlNoPushNotification);
        // initViews runs after all seven lookups; any id absent from the layout leaves its field
        // null.
        initViews();
    }
}
