/*
 * Subclass that wires AuthenticResultTemplateActivity into AndroidAnnotations. It creates prefs
 * and coreWrapper before the parent's onCreate runs and registers the screen-off receiver. Through
 * an OnViewChangedNotifier, it rebinds webView after every setContentView. It also gives
 * playDelayed its RESULT_DELAY_MS delay and makes playCampaign run on the main thread, and the
 * static intent methods return a builder for starting the activity from a context or from either
 * kind of fragment.
 */
package com.torroren.android.sdk.ui.activities;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import unnamed.AuthenticResultTemplateActivityBuilder;
import unnamed.CoreWrapperBean;
import unnamed.SdkPreferences;
import unnamed.ViewIds;

public final class AuthenticResultTemplateActivity_
        extends AuthenticResultTemplateActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is made current so that the listener registered in initialize
        // attaches to it; the previous notifier is restored once creation is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        // Injection must come before super.onCreate, which reads coreWrapper and may already call
        // setContentView.
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void initialize(Bundle savedInstanceState) {
        prefs = new SdkPreferences(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        coreWrapper = CoreWrapperBean.getInstance(this);
        // The receiver registered here is unregistered in onDestroy.
        screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, screenOffFilter);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The parent first rebinds the toolbar, and only then does the notifier rebind webView for
        // the new layout.
        super.setContentView(layoutResID);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    public static AuthenticResultTemplateActivityBuilder intent(Context context) {
        return new AuthenticResultTemplateActivityBuilder(context);
    }

    public static AuthenticResultTemplateActivityBuilder intent(Fragment fragment) {
        return new AuthenticResultTemplateActivityBuilder(fragment);
    }

    public static AuthenticResultTemplateActivityBuilder intent(android.support.v4.app.Fragment fragment) {
        return new AuthenticResultTemplateActivityBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Null when the current layout has no ViewIds.wvResult view, which the parent's
        // onBackPressed allows for.
        webView = hasViews.internalFindViewById(ViewIds.wvResult);
    }

    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent broadcastReceiverIntent) {
            AuthenticResultTemplateActivity_.this.onScreenOff();
        }
    };
    private final IntentFilter screenOffFilter = new IntentFilter();

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    protected void playDelayed() {
        // The parent's leaving check runs only after the delay, on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AuthenticResultTemplateActivity_.super.playDelayed();
            }
        }, RESULT_DELAY_MS);
    }

    @Override
    protected void playCampaign() {
        // On the main thread the campaign starts at once; from any other thread it is posted to
        // the main thread with no delay.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.playCampaign();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    AuthenticResultTemplateActivity_.super.playCampaign();
                }
            }, 0);
        }
    }
}
