/*
 * Wires the views and click handling for the about page. onCreate installs a private notifier
 * while the base onCreate runs and registers this fragment with it. onCreateView keeps the root
 * view, and onViewCreated fires the notifier, which calls onViewChanged to look up the views,
 * attach the list click listener and then call initViews. onDestroyView clears every view
 * reference, so lookups and fields stay null until the next view is created.
 */
package com.torroren.android.sdk.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import unnamed.AboutTemplateFragmentBuilder;
import unnamed.LayoutRes;
import unnamed.ViewIds;

public final class AboutTemplateFragment_
    extends AboutTemplateFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous global notifier is restored after super.onCreate, so registrations made
        // during this call go only to this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so onViewChanged sees null
        // views at those times.
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the about layout when the base class supplies no view.
        if (rootView == null) {
            rootView = inflater.inflate(LayoutRes.fragment_about, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        iconView = null;
        itemListView = null;
        appVersionView = null;
        coreVersionView = null;
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        notifier.notifyViewChanged(this);
    }

    public static AboutTemplateFragmentBuilder builder() {
        return new AboutTemplateFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The views must be assigned before initViews, which dereferences them; the click listener
        // is attached only when the list was found.
        iconView = hasViews.internalFindViewById(ViewIds.ivAboutIcon);
        itemListView = hasViews.internalFindViewById(ViewIds.lvAbout);
        appVersionView = hasViews.internalFindViewById(ViewIds.tvVersionAppValue);
        coreVersionView = hasViews.internalFindViewById(ViewIds.tvVersionCoreValue);
        if (itemListView != null) {
            itemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AboutTemplateFragment_.this.onMenuItemClick(position);
                }
            });
        }
        initViews();
    }

}
