/*
 * Shows one tutorial slide with an optional continue button; the slide's layout id travels in the
 * fragment arguments. newInstance builds the subclass instance and stores the layout id and the
 * button flag. After the views are bound, the flag can hide the button. A click records that the
 * first run is over and replaces the current activity with the application's start activity.
 */
package com.torroren.android.sdk.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.torroren.android.sdk.AVApplication;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import unnamed.AnimIds;
import unnamed.SdkPreferences;

@EFragment
public class TutorialContentFragment extends Fragment {

    protected static final String ARG_FRAGMENT = "fragment";

    @Pref
    protected SdkPreferences prefs;

    @ViewById
    protected Button continueButton;

    /**
     * Held only in the instance, not in the arguments, so an instance the system recreates from
     * its arguments starts with true again.
     */
    private boolean showContinueButton = true;

    /**
     * getArguments must be non-null and hold a valid layout id, which newInstance supplies.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Get layout id from arguments
        return inflater.inflate(getArguments().getInt(ARG_FRAGMENT), container, false);
    }

    @AfterViews
    protected void updateContinueButton() {
        // Only hides the button. With the flag true the layout's own visibility stays, and
        // INVISIBLE keeps the button's space.
        if (continueButton != null && !showContinueButton) {
            continueButton.setVisibility(View.INVISIBLE);
        }
    }

    @Click
    public void onContinueClicked() {
        // The first-time flag is cleared before the tutorial is left.
        prefs.edit().getIsFirstTimeEditor().put(false).apply();

        // The target class comes from the application object. The current activity is finished so
        // Back does not return to the tutorial, and the animation pair applies to that transition.
        startActivity(new Intent(getActivity(), AVApplication.getInstance().getStartActivityClass()));
        getActivity().finish();
        getActivity().overridePendingTransition(AnimIds.pull_in_right, AnimIds.push_out_left);
    }

    public static TutorialContentFragment newInstance(final int layoutRes,
                                                      final boolean showContinueButton) {
        // The subclass is instantiated so that view binding and the preference object get set up.
        TutorialContentFragment fragment = new TutorialContentFragment_();
        fragment.showContinueButton = showContinueButton;

        // Pass layout in arguments
        Bundle args = new Bundle();
        args.putInt(ARG_FRAGMENT, layoutRes);
        fragment.setArguments(args);

        return fragment;
    }
}
