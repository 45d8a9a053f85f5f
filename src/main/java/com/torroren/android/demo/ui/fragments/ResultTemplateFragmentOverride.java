/*
 * Result screen variant with a web link button; clicking it opens a fixed web address in a viewing
 * activity, then finishes the host activity so the user leaves the result screen.
 */
package com.torroren.android.demo.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import com.torroren.android.sdk.ui.fragments.ResultTemplateFragment;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class ResultTemplateFragmentOverride extends ResultTemplateFragment {

    @ViewById
    protected Button webLinkButton;

    @Click
    public void popBackStack() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.vendor.example/"));
        startActivity(intent);
        getActivity().finish();
    }

}
