/*
 * Subclass of the multiview license fragment that inflates its layout when the parent supplies no
 * view, looks up the title, header, pager and tab strip by id, and then hands over to setupViews.
 * onCreate registers this instance with its own notifier, and onViewCreated fires that notifier,
 * so onViewChanged runs once the root view exists. onDestroyView clears the root and all four view
 * fields so no views outlive the hierarchy.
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
import unnamed.MultiviewFragmentBuilder;
import unnamed.ViewIds;

public final class LicenseMultiViewTemplateFragment_
    extends LicenseMultiViewTemplateFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    private View rootView;

    public LicenseMultiViewTemplateFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier is installed only while the listener registers and the parent's
        // onCreate runs. The previous notifier is then restored so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerOnViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups in those windows
        // leave the fields null.
        return ((rootView == null)?(null):((T) rootView.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Used only when the parent's onCreateView returns null.
            rootView = inflater.inflate(LayoutRes.fragment_license_multiview, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        titleView = null;
        headerLayout = null;
        viewPager = null;
        tabStrip = null;
    }

    private void registerOnViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static MultiviewFragmentBuilder builder() {
        return new MultiviewFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleView = hasViews.internalFindViewById(ViewIds.tvTopBarTitle);
        headerLayout = hasViews.internalFindViewById(ViewIds.rlTopBar);
        viewPager = hasViews.internalFindViewById(ViewIds.vpSliderLicenseMultiview);
        tabStrip = hasViews.internalFindViewById(ViewIds.cpiIndicatorLicenseMultiview);
        // Runs only after all four fields are assigned, so setupViews can rely on them.
        setupViews();
    }

}
