/*
 * Connects TutorialStartTemplateActivity to the annotation runtime. onCreate swaps in its own
 * view-change notifier, registers this activity as a listener, creates the preferences and the
 * screen-off receiver, restores the previous notifier, then sets the layout. Setting the content
 * view fires onViewChanged, which binds the toolbar and calls initContent, so the fragment is only
 * added after the toolbar exists. The receiver registered in onCreate is unregistered in
 * onDestroy, and static builders create intents for this screen.
 */
package com.torroren.android.sdk.ui.activities;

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
import unnamed.SdkPreferences;
import unnamed.TutorialStartTemplateActivityBuilder;
import unnamed.ViewIds;

public final class TutorialStartTemplateActivity_ extends TutorialStartTemplateActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    private final IntentFilter screenOffFilter = new IntentFilter();

    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Forwards screen-off broadcasts to onScreenOff in the base class.
            onScreenOff();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registration in setupEnvironment attaches to the current notifier, so it
        // must run while viewNotifier is installed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        setupEnvironment(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call triggers onViewChanged, which binds the toolbar and runs initContent.
        setContentView(LayoutRes.activity_tutorial_start);
    }

    private void setupEnvironment(Bundle savedInstanceState) {
        preferences = new SdkPreferences(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, screenOffFilter);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies listeners, so a new layout rebinds the toolbar
        // and runs initContent again.
        this.viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewNotifier.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewNotifier.notifyViewChanged(this);
    }

    /**
     * Builders for intents that start this activity from a context or from either kind of
     * fragment.
     */
    public static TutorialStartTemplateActivityBuilder intent(Context context) {
        return new TutorialStartTemplateActivityBuilder(context);
    }

    public static TutorialStartTemplateActivityBuilder intent(android.app.Fragment fragment) {
        return new TutorialStartTemplateActivityBuilder(fragment);
    }

    public static TutorialStartTemplateActivityBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new TutorialStartTemplateActivityBuilder(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The toolbar has to be bound first because initContent passes it straight to
        // setSupportActionBar.
        toolbar = hasViews.internalFindViewById(ViewIds.toolbar);
        initContent();
    }

    @Override
    public void onDestroy() {
        // Matches the registerReceiver call made in setupEnvironment.
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }
}
