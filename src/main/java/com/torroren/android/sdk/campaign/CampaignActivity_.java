/*
 * Performs the injection the parent declares. During onCreate it installs its own view notifier,
 * creates the preferences and beans, and registers itself so that each setContentView rebinds
 * webView. It also inflates the options menu, makes loadContent run on the main thread, and offers
 * builders for the intent that starts it.
 */
package com.torroren.android.sdk.campaign;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import unnamed.ViewIds;
import unnamed.MenuIds;
import unnamed.CampaignIntentBuilder;
import unnamed.IncidentBean_;
import unnamed.SdkPreferences;
import unnamed.UrlProvider_;
import unnamed.ViewStyler_;

public final class CampaignActivity_
    extends CampaignActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap brackets super.onCreate, so listeners registered meanwhile attach to
        // this activity's notifier. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // This must run before super.onCreate, which reads urlProvider and may load content that
        // uses prefs.
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void initInjections(Bundle savedInstanceState) {
        prefs = new SdkPreferences(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        incidentBean = IncidentBean_.getInstance_(this);
        urlProvider = UrlProvider_.getInstance_(this);
        styler = ViewStyler_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the parent's version means setupToolbar has already run and webView now
        // refers to the new layout.
        this.viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewNotifier.notifyViewChanged(this);
    }

    public static CampaignIntentBuilder intent(Context context) {
        return new CampaignIntentBuilder(context);
    }

    public static CampaignIntentBuilder intent(Fragment fragment) {
        return new CampaignIntentBuilder(fragment);
    }

    public static CampaignIntentBuilder intent(android.support.v4.app.Fragment fragment) {
        return new CampaignIntentBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // webView becomes null when the new layout has no view with this id; callbacks such as
        // onBackPressed check for that.
        webView = hasViews.internalFindViewById(ViewIds.wvResult);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.av_web_view, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void loadContent() {
        // On the main thread the parent body runs at once; elsewhere it is posted with no delay
        // and an empty id.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.loadContent();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    loadContentSuper();
                }

            }
            , 0L);
        }
    }

    /**
     * Calls the parent body directly, so the posted task does not pass back through the thread
     * check.
     */
    private void loadContentSuper() {
        super.loadContent();
    }

}
