/*
 * Binds the troubleshooting fragment's views once its content view exists and then starts the page
 * load. onCreate makes this instance's notifier current while registering itself. onCreateView
 * keeps the root in contentView_, and onViewCreated fires the notifier, which calls onViewChanged,
 * where lookups search that root through internalFindViewById. onDestroyView clears the root and
 * both view fields.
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
import unnamed.TroubleshootingWebTemplateFragmentBuilder;
import unnamed.ViewIds;

/**
 * Generated subclass. It binds the views by id and then calls initViews, so instances must be
 * this class, for example through builder().
 */
public final class TroubleshootingWebTemplateFragment_ extends TroubleshootingWebTemplateFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this instance's notifier as the current one and returns the
        // previous one, so registerOnViewChangedListener inside registerListener adds this
        // fragment to its own notifier. Restoring the previous notifier afterwards leaves other
        // instances unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so lookups return null and
        // the bound fields stay null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass wins. Otherwise the layout is inflated with
        // attachToRoot false, which leaves attaching it to the fragment manager.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(LayoutRes.fragment_troubleshooting_web, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Dropping these references lets the old view hierarchy be collected; the next
        // onViewChanged binds them afresh.
        webView = null;
        loadingPanel = null;
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // View binding and initViews run on every view creation, so the page reloads whenever
        // the view is recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TroubleshootingWebTemplateFragmentBuilder builder() {
        return new TroubleshootingWebTemplateFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If wvTroubleshooting is missing, webView stays null, and loadTroubleshootingPage uses it
        // unchecked.
        webView = hasViews.internalFindViewById(ViewIds.wvTroubleshooting);
        loadingPanel = hasViews.internalFindViewById(ViewIds.loadingPanelEula);
        initViews();
    }

}
