/*
 * Binds views and clicks for the help page. onCreate swaps in its own notifier around the base
 * onCreate and registers itself. onCreateView keeps the root view or inflates the help layout.
 * onViewCreated fires the notifier so onViewChanged finds the views, hooks list clicks to
 * onHelpItemClick and calls initViews; onDestroyView clears the root and view fields.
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

import unnamed.HelpTemplateFragmentBuilder;
import unnamed.LayoutRes;
import unnamed.ViewIds;

public final class HelpTemplateFragment_
    extends HelpTemplateFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The earlier notifier is put back afterwards, so only registrations made inside this
        // onCreate reach this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null outside the span between onCreateView and onDestroyView.
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(LayoutRes.fragment_help, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        helpListView = null;
        contentLayout = null;
        iconView = null;
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, when the root view is already stored, so the lookups
        // succeed.
        notifier.notifyViewChanged(this);
    }

    public static HelpTemplateFragmentBuilder builder() {
        return new HelpTemplateFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        helpListView = hasViews.internalFindViewById(ViewIds.lvHelp);
        contentLayout = hasViews.internalFindViewById(ViewIds.llHelp);
        iconView = hasViews.internalFindViewById(ViewIds.ivHelpIcon);
        // The click listener passes only the position on to onHelpItemClick, and it is attached
        // only when the list view was found.
        if (helpListView != null) {
            helpListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    HelpTemplateFragment_.this.onHelpItemClick(position);
                }
            });
        }
        initViews();
    }

}
