/*
 * Subclass that binds the content fragment's web view and progress bar and then calls loadContent.
 * It follows the same notifier sequence as the other fragment: it registers during onCreate, fires
 * from onViewCreated and clears its views in onDestroyView. It relies entirely on the parent's
 * onCreateView, which inflates the layout id taken from the arguments.
 */
package com.torroren.android.sdk.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import unnamed.ContentFragmentBuilder;
import unnamed.ViewIds;

public final class LicenseMultiViewContentFragment_
    extends LicenseMultiViewContentFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap brackets registration so that this fragment attaches to its own notifier, and
        // the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // There is no fallback layout here: if the parent returned null, contentView_ stays null
        // and every lookup returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Because these fields are cleared here, the parent's web view callbacks check progressBar
        // for null.
        webView = null;
        progressBar = null;
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ContentFragmentBuilder builder() {
        return new ContentFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        webView = hasViews.internalFindViewById(ViewIds.awvLicenseMultiviewContent);
        progressBar = hasViews.internalFindViewById(ViewIds.pbLicenseMultiviewContent);
        // loadContent dereferences both fields, so the inflated layout must contain both ids.
        loadContent();
    }

}
