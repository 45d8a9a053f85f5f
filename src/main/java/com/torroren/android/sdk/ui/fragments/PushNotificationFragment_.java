/*
 * Extends PushNotificationFragment with view binding. onCreate makes this instance's notifier
 * current so initFromBundle can register the fragment on it. onCreateView keeps the root view, and
 * onViewCreated fires the notifier. onViewChanged then fills the icon, list and empty-panel fields
 * and calls initViews, and onDestroyView nulls them.
 */
package com.torroren.android.sdk.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import unnamed.LayoutRes;
import unnamed.PushNotificationFragmentBuilder;
import unnamed.ViewIds;

public final class PushNotificationFragment_ extends PushNotificationFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static PushNotificationFragmentBuilder builder()
    {
        return new PushNotificationFragmentBuilder();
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
        // Null before onCreateView and after onDestroyView, so lookups outside a live view give
        // null.
        if (contentView_ == null)
            return null;
        else
            return (T) contentView_.findViewById(id);
    }

    private void initFromBundle(Bundle savedInstanceState)
    {
        // Must run while onCreate has this instance's notifier installed; otherwise onViewChanged
        // is never called.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        icon = (ImageView)hasViews.internalFindViewById(ViewIds.ivPnIcon);
        recyclerView = (RecyclerView)hasViews.internalFindViewById(ViewIds.rvNotifications);
        emptyPanel = (RelativeLayout)hasViews.internalFindViewById(ViewIds.rlNoPushNotification);
        // Runs after all three fields are assigned, since initViews sets the icon's drawable.
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates fragment_push_notification only when the parent supplies no view.
        if (contentView_ == null)
            contentView_ = inflater.inflate(LayoutRes.fragment_push_notification, container, false);
        return contentView_;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Cleared so no views are held after the view is destroyed; they are bound again on the
        // next onViewCreated.
        contentView_ = null;
        icon = null;
        recyclerView = null;
        emptyPanel = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // contentView_ is already set here, which the lookups in onViewChanged need.
        onViewChangedNotifier_.notifyViewChanged(this);
    }
}
