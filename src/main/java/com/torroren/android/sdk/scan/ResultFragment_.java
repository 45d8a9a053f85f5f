/*
 * Extends ResultFragment to inject its dependencies and bind its views. onCreate installs this
 * instance's notifier while init_ builds preferences, styler, core wrapper and crash reporter and
 * registers the fragment as a listener. onCreateView keeps the root view so id lookups can run
 * against it. onViewCreated then fires the notifier, which runs onViewChanged to look up views,
 * attach the report and rescan click handlers and call bindViews. onDestroyView drops every view
 * reference.
 */
package com.torroren.android.sdk.scan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import unnamed.AppCrashPostRequestSingleton;
import unnamed.CoreWrapperBean;
import unnamed.ResultFragmentBuilder;
import unnamed.SdkPreferences;
import unnamed.ViewStyler_;
import unnamed.ViewIds;

public final class ResultFragment_
    extends ResultFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so every lookup yields null
        // instead of throwing.
        if (rootView_ == null) {
            return null;
        }
        return ((T) rootView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        return rootView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the old view hierarchy be released while the fragment instance lives
        // on. The next onViewChanged fills them in again.
        rootView_ = null;
        rootLayout = null;
        circleLayout = null;
        headlineText = null;
        iconImage = null;
        subtitleText = null;
        detailText = null;
        primaryButton = null;
        secondaryButton = null;
        tertiaryButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new SdkPreferences(getActivity());
        // Registers on whichever notifier is current, which is viewChangedNotifier_ when called
        // from onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        buttonStyler = ViewStyler_.getInstance_(getActivity());
        coreWrapper = CoreWrapperBean.getInstance(getActivity());
        crashReporter = AppCrashPostRequestSingleton.getInstance(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after super.onViewCreated, so rootView_ is already set and the lookups in
        // onViewChanged can find views.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static ResultFragmentBuilder builder() {
        return new ResultFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rootLayout = hasViews.internalFindViewById(ViewIds.rlResultBackground);
        circleLayout = hasViews.internalFindViewById(ViewIds.rlResultCircle);
        headlineText = hasViews.internalFindViewById(ViewIds.tvResultTitle);
        iconImage = hasViews.internalFindViewById(ViewIds.ivResult);
        subtitleText = hasViews.internalFindViewById(ViewIds.primaryTxt);
        detailText = hasViews.internalFindViewById(ViewIds.secondaryTxt);
        primaryButton = hasViews.internalFindViewById(ViewIds.primaryBtn);
        secondaryButton = hasViews.internalFindViewById(ViewIds.reportBtn);
        tertiaryButton = hasViews.internalFindViewById(ViewIds.rescanBtn);
        // Buttons missing from the inflated layout come back null and simply get no click handler.
        if (secondaryButton!= null) {
            secondaryButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ResultFragment_.this.onIncidentReportClicked();
                }
            }
            );
        }
        if (tertiaryButton != null) {
            tertiaryButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ResultFragment_.this.onScanClicked();
                }
            }
            );
        }
        // This runs last, once every field is assigned and both listeners are attached.
        bindViews();
    }

}
