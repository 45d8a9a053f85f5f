/*
 * Concrete license start fragment that injects prefs and styler and inflates the license start
 * layout when the parent gives no view. It binds the nine view fields by id and wires the two
 * button clicks to onContinueClicked and onCancelClicked. Binding happens in onViewChanged, which
 * onViewCreated triggers through the notifier this instance registered with during onCreate.
 * onViewChanged ends by calling setUpViews, so styling sees bound views, and onDestroyView nulls
 * the root and every bound view.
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
import unnamed.LayoutRes;
import unnamed.LicenseStartFragmentBuilder;
import unnamed.ViewIds;
import unnamed.ViewStyler_;

public final class LicenseStartTemplateFragment_
        extends LicenseStartTemplateFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView;

    public LicenseStartTemplateFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier is installed while dependencies are injected and the parent's onCreate
        // runs. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Fallback used only when the parent's onCreateView returns null.
            rootView = inflater.inflate(LayoutRes.fragment_license_start, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        continueButton = null;
        cancelButton = null;
        licenseCheckbox1 = null;
        licenseCheckbox2 = null;
        mainText = null;
        text1 = null;
        text2 = null;
        background = null;
        circleLayout = null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null before the view exists and after it is destroyed.
        return ((rootView == null) ? (null) : ((T) rootView.findViewById(id)));
    }

    private void injectDependencies(Bundle savedInstanceState) {
        // Both preferences and styler are built from the activity, so this runs only once the
        // fragment is attached, as it is in onCreate.
        prefs = new SdkPreferences(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        styler = ViewStyler_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static LicenseStartFragmentBuilder builder() {
        return new LicenseStartFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        continueButton = hasViews.internalFindViewById(ViewIds.btnContinue);
        cancelButton = hasViews.internalFindViewById(ViewIds.btnCancel);
        licenseCheckbox1 = hasViews.internalFindViewById(ViewIds.cbLicense1);
        licenseCheckbox2 = hasViews.internalFindViewById(ViewIds.cbLicense2);
        mainText = hasViews.internalFindViewById(ViewIds.tvLicenseMainText);
        text1 = hasViews.internalFindViewById(ViewIds.tvLicenseText1);
        text2 = hasViews.internalFindViewById(ViewIds.tvLicenseText2);
        background = hasViews.internalFindViewById(ViewIds.rlLicenseBackground);
        circleLayout = hasViews.internalFindViewById(ViewIds.rlFragmentCircle);
        // Click listeners are attached only when the ids resolve in the inflated layout.
        if (continueButton != null) {
            continueButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onContinueClicked();
                }
            });
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onCancelClicked();
                }
            });
        }
        // Must come last, because setUpViews dereferences the view fields without null checks.
        setUpViews();
    }
}
