/*
 * Wires up the annotations of LicenseTemplateActivity. During onCreate it creates the preferences,
 * registers this instance for view-change notices and registers the screen-off receiver. After the
 * layout is set, it looks up the toolbar and calls setUpContent. Swapping the static notifier
 * confines the listener registration to this instance's notifier. The receiver registered here is
 * unregistered in onDestroy, and the static intent methods return a launch builder for a Context
 * or either kind of Fragment.
 */
package com.torroren.android.sdk.ui.activities;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import unnamed.LayoutRes;
import unnamed.LicenseTemplateActivityBuilder;
import unnamed.SdkPreferences;
import unnamed.ViewIds;

public final class LicenseTemplateActivity_ extends LicenseTemplateActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter_screenOff = new IntentFilter();
    private final BroadcastReceiver receiver_screenOff =
            new LicenseTemplateActivityScreenOffReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one, so the registerOnViewChangedListener
        // call in init_ attaches to it. The previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(
                onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after onCreate restores the notifier. The override below still notifies this
        // instance's own notifier, which leads to onViewChanged and then setUpContent.
        setContentView(LayoutRes.activity_license);
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new SdkPreferences(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        intentFilter_screenOff.addAction(Intent.ACTION_SCREEN_OFF);
        // Registered once per onCreate and paired with the unregisterReceiver call in onDestroy.
        registerReceiver(receiver_screenOff, intentFilter_screenOff);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content-view change triggers onViewChanged again, so each call repeats the toolbar
        // lookup and setUpContent.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast means a view of the wrong type fails with a ClassCastException at the
        // caller's assignment.
        return (T) findViewById(id);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LicenseTemplateActivityBuilder intent(Context context) {
        return new LicenseTemplateActivityBuilder(context);
    }

    public static LicenseTemplateActivityBuilder intent(Fragment fragment) {
        return new LicenseTemplateActivityBuilder(fragment);
    }

    public static LicenseTemplateActivityBuilder intent(android.support.v4.app.Fragment fragment) {
        return new LicenseTemplateActivityBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The toolbar has to be found before setUpContent, which hands it to setSupportActionBar.
        toolbar = hasViews.internalFindViewById(ViewIds.toolbar);
        setUpContent();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver_screenOff);
        super.onDestroy();
    }

}
