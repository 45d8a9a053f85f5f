/*
 * Extends PrivacyPolicyTemplateFragment with view binding. onCreate makes this instance's notifier
 * current so initFromBundle can register the fragment on it. onCreateView keeps the root view, and
 * onViewCreated fires the notifier. onViewChanged then looks up the WebView and loading panel and
 * calls initViews, and onDestroyView clears those references.
 */
package com.torroren.android.sdk.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import unnamed.LayoutRes;
import unnamed.PrivacyPolicyTemplateFragmentBuilder;
import unnamed.ViewIds;

public final class PrivacyPolicyTemplateFragment_ extends PrivacyPolicyTemplateFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static PrivacyPolicyTemplateFragmentBuilder builder()
    {
        return new PrivacyPolicyTemplateFragmentBuilder();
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
        // Null from onDestroyView until the next onCreateView, so lookups in that window give
        // null.
        if (contentView_ == null)
            return null;
        else
            return (T) contentView_.findViewById(id);
    }

    private void initFromBundle(Bundle savedInstanceState)
    {
        // Must run while onCreate has this instance's notifier installed, or onViewChanged would
        // never be called.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // Looks up each id under contentView_; an id absent from the layout leaves its field null.
        webView = (WebView)hasViews.internalFindViewById(ViewIds.webView);
        loadingPanel = (RelativeLayout)hasViews.internalFindViewById(ViewIds.loadingPanel);
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates fragment_privacy_policy only when the parent supplies no view.
        if (contentView_ == null)
            contentView_ = inflater.inflate(LayoutRes.fragment_privacy_policy, container, false);
        return contentView_;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Cleared so the fragment holds no views between view lifecycles; onViewChanged binds them
        // again on the next onViewCreated.
        contentView_ = null;
        webView = null;
        loadingPanel = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Runs after contentView_ is set, which the lookups in onViewChanged need.
        onViewChangedNotifier_.notifyViewChanged(this);
    }
}
