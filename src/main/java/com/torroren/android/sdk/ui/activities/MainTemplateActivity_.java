/*
 * Wires up the annotations of MainTemplateActivity. init_ runs before super.onCreate, so
 * networkChecker and the registered screen-off receiver already exist when the base onCreate body
 * runs. The base class's setContentView call reaches the overrides here, whose notifier binds the
 * toolbar before setSupportActionBar. This class also inflates the options menu, sends the help
 * item to onHelpSelected and unregisters the receiver in onDestroy. The static intent methods
 * return a launch builder.
 */
package com.torroren.android.sdk.ui.activities;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import unnamed.MenuIds;
import unnamed.MainTemplateActivityBuilder;
import unnamed.NetworkCheckerSingleton;
import unnamed.ViewIds;

public final class MainTemplateActivity_ extends MainTemplateActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter_screenOff = new IntentFilter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap wraps the whole base onCreate, including its setContentView call. The listener
        // registered in init_ therefore attaches to this instance's notifier, and the previous
        // notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(
                onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Field initializers run when the object is built, so the receiver exists before onCreate
     * registers it, even though it is declared below onCreate.
     */
    private final BroadcastReceiver receiver_screenOff =
            new MainTemplateActivityScreenOffReceiver(this);

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // networkChecker comes from NetworkCheckerSingleton, shared rather than per activity.
        networkChecker = NetworkCheckerSingleton.getInstance(this);
        intentFilter_screenOff.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(receiver_screenOff, intentFilter_screenOff);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content-view change binds the toolbar again through onViewChanged.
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

    public static MainTemplateActivityBuilder intent(Context context) {
        return new MainTemplateActivityBuilder(context);
    }

    public static MainTemplateActivityBuilder intent(Fragment fragment) {
        return new MainTemplateActivityBuilder(fragment);
    }

    public static MainTemplateActivityBuilder intent(android.support.v4.app.Fragment fragment) {
        return new MainTemplateActivityBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Only the toolbar is bound. Unlike the license activity, no setup call follows, because
        // the base onCreate goes on to set up the action bar and drawer itself.
        toolbar = hasViews.internalFindViewById(ViewIds.toolbar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates MenuIds.av_main, the menu named in @OptionsMenu(resName = "av_main").
        getMenuInflater().inflate(MenuIds.av_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The help id goes to onHelpSelected. Every other id goes to the base class, which lets
        // the drawer toggle try it first.
        switch (item.getItemId()) {
            case ViewIds.menu_action_help:
                return onHelpSelected();
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before super.onDestroy, matching its registration in init_.
        unregisterReceiver(receiver_screenOff);
        super.onDestroy();
    }

}
