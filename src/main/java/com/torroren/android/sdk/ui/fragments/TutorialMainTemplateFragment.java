package com.torroren.android.sdk.ui.fragments;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(resName = "fragment_tutorial")
public class TutorialMainTemplateFragment extends TutorialStartTemplateFragment {

    @Override
    @AfterViews
    protected void initViews() {

        // Set before super.initViews() so the flag is already false when the pager adapter is
        // built with this fragment.
        autoSlide = false;

        super.initViews();
    }
}
