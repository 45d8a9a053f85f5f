/*
 * Wires the tutorial slide. onCreate creates the preferences object and registers this instance
 * with its own notifier, and onCreateView keeps the root returned by the superclass. onViewCreated
 * triggers onViewChanged, which finds the continue button, attaches the click handler and applies
 * the visibility flag. onDestroyView drops the root and the button reference.
 */
package com.torroren.android.sdk.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import unnamed.SdkPreferences;
import unnamed.TutorialContentFragmentBuilder;
import unnamed.ViewIds;

public final class TutorialContentFragment_ extends TutorialContentFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is swapped only for the span of registration and then restored, so
        // the listener lands in this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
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
        // No fallback inflation here, because the superclass inflates the layout from its
        // arguments on each call.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        continueButton = null;
    }

    private void registerListener(Bundle savedInstanceState) {
        // prefs is created here in onCreate, where getActivity is available; onContinueClicked
        // relies on it.
        prefs = new SdkPreferences(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TutorialContentFragmentBuilder builder() {
        return new TutorialContentFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        continueButton = hasViews.internalFindViewById(ViewIds.btnContinue);
        // A slide layout without btnContinue gets no listener, so no click reaches
        // onContinueClicked; updateContinueButton checks for null too.
        if (continueButton!= null) {
            continueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onContinueClicked();
                }
            });
        }
        // Runs after the button is bound, so the visibility flag applies to the current view.
        updateContinueButton();
    }

}
