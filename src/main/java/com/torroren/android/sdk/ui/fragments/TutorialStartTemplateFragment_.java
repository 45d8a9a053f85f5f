/*
 * Binds the view pager and circle indicator of the start tutorial and then runs initViews.
 * initViews attaches a pager adapter created with this fragment and its child fragment manager,
 * sets a depth page transformer and ties the indicator to the pager. Because the adapter is built
 * during initViews, autoSlide must be changed before that point. Registration happens in onCreate,
 * binding happens in onViewCreated through onViewChanged, and onDestroyView clears the root and
 * both views.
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
import unnamed.TutorialStartTemplateFragmentBuilder;
import unnamed.ViewIds;

/**
 * Generated subclass. It binds vpSlider and cpiIndicator and then calls initViews once per view
 * creation.
 */
public final class TutorialStartTemplateFragment_ extends TutorialStartTemplateFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap covers only the registration and is undone afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Without a root, every lookup returns null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A superclass view takes precedence. Otherwise fragment_tutorial is inflated unattached,
        // for the fragment manager to add.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(LayoutRes.fragment_tutorial, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // After this the fields are null until the next onViewChanged, so code running between
        // view destruction and recreation must not touch them.
        viewPager = null;
        pageIndicator = null;
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens on each view creation, so returning from the back stack builds a new
        // adapter.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TutorialStartTemplateFragmentBuilder builder() {
        return new TutorialStartTemplateFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If an id is missing from the layout, the field stays null, and initViews then throws
        // when it uses it.
        viewPager = hasViews.internalFindViewById(ViewIds.vpSlider);
        // Bound before initViews, which calls setViewPager on it.
        pageIndicator = hasViews.internalFindViewById(ViewIds.cpiIndicator);
        initViews();
    }

}
