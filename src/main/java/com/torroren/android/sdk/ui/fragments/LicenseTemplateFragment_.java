/*
 * Extends LicenseTemplateFragment with view lookup and click handling. onCreate makes this
 * instance's notifier current so initFromBundle can build the preferences and register the
 * fragment on it. onCreateView keeps the root view, and onViewCreated then fires the notifier.
 * onViewChanged finds each child view, attaches the agree and disagree handlers and calls
 * setupViews. onDestroyView drops every view reference.
 */
package com.torroren.android.sdk.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import unnamed.LayoutRes;
import unnamed.LicenseTemplateFragmentBuilder;
import unnamed.SdkPreferences;
import unnamed.ViewIds;

public final class LicenseTemplateFragment_ extends LicenseTemplateFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this instance's view-changed listeners; onCreate makes it the current notifier so the
     * registration in initFromBundle lands here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static LicenseTemplateFragmentBuilder builder()
    {
        return new LicenseTemplateFragmentBuilder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // replaceNotifier returns the notifier that was current; it is put back after
        // super.onCreate so the swap lasts only for this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null before onCreateView and after onDestroyView, which is why onViewChanged
        // checks each button for null.
        if (contentView_ == null)
            return null;
        else
            return (T) contentView_.findViewById(id);
    }

    private void initFromBundle(Bundle savedInstanceState)
    {
        // Needs getActivity(), so it runs from onCreate, once the fragment is attached.
        prefs = new SdkPreferences(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        iconView = (ImageView)hasViews.internalFindViewById(ViewIds.ivLicenseIcon);
        agreeButton = (Button)hasViews.internalFindViewById(ViewIds.btnContinue);
        disagreeButton = (Button)hasViews.internalFindViewById(ViewIds.btnCancel);
        agreeCheckBox = (CheckBox)hasViews.internalFindViewById(ViewIds.cbLicense);
        eulaText = (TextView)hasViews.internalFindViewById(ViewIds.tvLicenseText);
        if (agreeButton != null)
            agreeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    LicenseTemplateFragment_.this.onAgreeClicked();
                }
            });
        if (disagreeButton != null)
            disagreeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    LicenseTemplateFragment_.this.onDisagreeClicked();
                }
            });
        // Runs last, so setupViews sees every bound view and both click listeners.
        setupViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Uses the fragment_license layout only when the parent supplies no view; the root is kept
        // for internalFindViewById.
        if (contentView_ == null)
            contentView_ = inflater.inflate(LayoutRes.fragment_license, container, false);
        return contentView_;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        contentView_ = null;
        iconView = null;
        agreeButton = null;
        disagreeButton = null;
        agreeCheckBox = null;
        eulaText = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // contentView_ is set by now, so the lookups in onViewChanged resolve against the new
        // root.
        onViewChangedNotifier_.notifyViewChanged(this);
    }
}
