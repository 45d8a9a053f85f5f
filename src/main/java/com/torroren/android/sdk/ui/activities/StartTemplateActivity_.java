/*
 * Connects StartTemplateActivity to the annotation runtime. onCreate installs its own view-change
 * notifier, registers this activity as a listener, creates the preferences and the screen-off
 * receiver, restores the previous notifier, then sets the layout. Setting the content view fires
 * onViewChanged, which looks up the three views and calls initAndRoute, so routing always follows
 * view binding. The open methods post the base versions to the UI thread, openMain after 1500 ms
 * and the other two with no delay, and the receiver registered in onCreate is unregistered in
 * onDestroy.
 */
package com.torroren.android.sdk.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import unnamed.LayoutRes;
import unnamed.PageType;
import unnamed.SdkPreferences;
import unnamed.StartTemplateActivityBuilder;
import unnamed.ViewIds;

public final class StartTemplateActivity_ extends StartTemplateActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    private final IntentFilter screenOffFilter = new IntentFilter();

    /**
     * Forwards screen-off broadcasts to onScreenOff in the base class.
     */
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onScreenOff();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration inside setupEnvironment attaches to whichever notifier is current, so
        // it has to run between these two replaceNotifier calls to land on viewNotifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        setupEnvironment(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the preferences are created, so initAndRoute, reached through the notifier,
        // can read them.
        setContentView(LayoutRes.activity_start);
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
        // Every setContentView overload notifies listeners, so setting a new layout rebinds the
        // views and runs initAndRoute again.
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
    public static StartTemplateActivityBuilder intent(Context context) {
        return new StartTemplateActivityBuilder(context);
    }

    public static StartTemplateActivityBuilder intent(android.app.Fragment fragment) {
        return new StartTemplateActivityBuilder(fragment);
    }

    public static StartTemplateActivityBuilder intent(android.support.v4.app.Fragment fragment) {
        return new StartTemplateActivityBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The views are bound before routing because initAndRoute reads circleLayout and logoImage
        // right away.
        logoLayout = hasViews.internalFindViewById(ViewIds.rlLogo);
        circleLayout = hasViews.internalFindViewById(ViewIds.rlAnimatedCircle);
        logoImage = hasViews.internalFindViewById(ViewIds.ivLogo);
        initAndRoute();
    }

    @Override
    public void onDestroy() {
        // Matches the registerReceiver call made in setupEnvironment.
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    protected void openMain(final PageType page) {
        // The 1500 ms delay equals ANIMATION_DURATION; the base openMain then runs on the UI
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                StartTemplateActivity_.super.openMain(page);
            }
        }, 1500L);
    }

    @Override
    protected void openTutorial() {
        // A zero delay still posts the call, so the base method runs after onCreate has returned
        // rather than inside it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                StartTemplateActivity_.super.openTutorial();
            }
        }, 0L);
    }

    @Override
    protected void openLicense() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                StartTemplateActivity_.super.openLicense();
            }
        }, 0L);
    }
}
