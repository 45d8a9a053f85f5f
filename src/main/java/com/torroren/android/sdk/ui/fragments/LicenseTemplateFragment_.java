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

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static LicenseTemplateFragmentBuilder builder()
    {
        return new LicenseTemplateFragmentBuilder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id)
    {
        if (contentView_ == null)
            return null;
        else
            return contentView_.findViewById(id);
    }

    private void initFromBundle(Bundle savedInstanceState)
    {
        sdkPrefs = new SdkPreferences(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        ivLicenseIcon = (ImageView)hasViews.findViewById(ViewIds.ivLicenseIcon);
        btnContinue = (Button)hasViews.findViewById(ViewIds.btnContinue);
        btnCancel = (Button)hasViews.findViewById(ViewIds.btnCancel);
        cbLicens = (CheckBox)hasViews.findViewById(ViewIds.cbLicense);
        tvLicenseText = (TextView)hasViews.findViewById(ViewIds.tvLicenseText);
        if (btnContinue != null)
            btnContinue.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    LicenseTemplateFragment_.this.continueClicked();
                }
            });
        if (btnCancel != null)
            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    LicenseTemplateFragment_.this.cancelClicked();
                }
            });
        popBackStack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null)
            contentView_ = inflater.inflate(LayoutRes.fragment_license, container, false);
        return contentView_;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        contentView_ = null;
        ivLicenseIcon = null;
        btnContinue = null;
        btnCancel = null;
        cbLicens = null;
        tvLicenseText = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }
}
