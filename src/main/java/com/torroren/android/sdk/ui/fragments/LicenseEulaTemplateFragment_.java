/*
 * Generated companion of LicenseEulaTemplateFragment: it registers with its own
 * OnViewChangedNotifier during onCreate, inflates fragment_license_eula, and on view creation
 * binds the three views and calls applyIcon. Because onViewCreated comes before onResume in the
 * fragment lifecycle, webView is bound before loadEula runs. onDestroyView clears the references
 * again.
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
import unnamed.LicenseEulaTemplateFragmentBuilder;
import unnamed.ViewIds;

public final class LicenseEulaTemplateFragment_ extends LicenseEulaTemplateFragment implements HasViews, OnViewChangedListener {

    private View rootView;

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerListener attaches the fragment to this instance's notifier only while this swap
        // is active; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null outside the span between onCreateView and onDestroyView.
        if (this.rootView == null) {
            return null;
        }
        return (T) this.rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the layout only when the superclass returns no view.
        if (rootView == null) {
            rootView = inflater.inflate(LayoutRes.fragment_license_eula, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        webView = null;
        iconView = null;
        loadingPanel = null;
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewChangedNotifier.notifyViewChanged(this);
    }

    public static LicenseEulaTemplateFragmentBuilder builder() {
        return new LicenseEulaTemplateFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        webView = hasViews.internalFindViewById(ViewIds.wvEULA);
        iconView = hasViews.internalFindViewById(ViewIds.ivLicenseEulaIcon);
        loadingPanel = hasViews.internalFindViewById(ViewIds.loadingPanelEula);
        // applyIcon comes after the bindings because it uses iconView.
        applyIcon();
    }
}
