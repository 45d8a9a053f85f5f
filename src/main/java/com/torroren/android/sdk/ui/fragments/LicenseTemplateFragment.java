/*
 * Shows the license consent screen: a tinted icon, an agreement text in which the EULA title is a
 * link, a checkbox, and agree and disagree buttons. The link puts the EULA fragment in place of
 * this one on the back stack. Agreeing with the box checked stores the license flag and starts the
 * configured start activity, and disagreeing closes the activity. It must be hosted by
 * LicenseTemplateActivity, whose back navigation it turns off and turns on again when the EULA
 * opens.
 */
package com.torroren.android.sdk.ui.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torroren.android.sdk.AVApplication;
import com.torroren.android.sdk.ui.activities.LicenseTemplateActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import unnamed.AnimIds;
import unnamed.ColorIds;
import unnamed.DrawableIds;
import unnamed.ResourceIds;
import unnamed.SdkPreferences;
import unnamed.ViewIds;

@EFragment(resName = "fragment_license")
public class LicenseTemplateFragment extends Fragment {
    @ViewById
    protected ImageView iconView;
    @ViewById
    protected Button agreeButton, disagreeButton;
    @ViewById
    protected CheckBox agreeCheckBox;
    @ViewById
    protected TextView eulaText;
    @Pref
    protected SdkPreferences prefs;

    @AfterViews
    protected void setupViews() {
        final Resources resources = this.getResources();
        SpannableString infoText = new SpannableString(resources.getString(ResourceIds.LicenseInformationAgreeText));
        // The EULA menu title, with line breaks turned into spaces, is the phrase to make
        // clickable inside the agreement text.
        String[] words = getResources().getString(ResourceIds.MenuEula).replace("\n", " ").split(" ");
        int cursorPos = 0;
        // cursorPos adds each word's length plus one separator, so it is the phrase length plus
        // one: for "End User License", 4 + 5 + 8 = 17, and the span end below is start + 16, the
        // phrase's 16 characters.
        for (String w : words) {
            cursorPos += w.length() + 1;
        }

        ((LicenseTemplateActivity) getActivity()).disableBackNavigation();

        // set clicklistener to load LicenseEulaFragment
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                // create LicenseEulaFragment
                LicenseEulaTemplateFragment licenseEulaFragment =
                        AVApplication.getInstance().createLicenseEulaFragment();

                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = manager.beginTransaction();
                ft.replace(ViewIds.license_content, licenseEulaFragment);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // The "license" back stack entry lets back return from the EULA to this screen.
                ft.addToBackStack("license");
                ft.commit();
                ((LicenseTemplateActivity) getActivity()).enableBackNavigation();
            }
        };

        // The span starts where the title's first word first occurs; if it does not occur, indexOf
        // gives -1, setSpan throws, and the text is shown without a link.
        try {
            infoText.setSpan(clickableSpan,
                    infoText.toString().indexOf(words[0]),
                    cursorPos + infoText.toString().indexOf(words[0]) - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        eulaText.setText(infoText);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        eulaText.setMovementMethod(LinkMovementMethod.getInstance());

        Drawable icon = resources.getDrawable(DrawableIds.ic_therms_menu);
        icon.setColorFilter(new LightingColorFilter(0x000000, resources.getColor(ColorIds.icon_color)));
        iconView.setImageDrawable(icon);
    }

    @Click
    public void onAgreeClicked() {
        if (agreeCheckBox.isChecked()) {
            // The flag is written only when the box is ticked; disagreeing leaves it unset.
            prefs.edit().getIsLicenseAgreedEditor().put(true).apply();

            // remove license screen and start the configured start activity
            Intent credentialsIntent = new Intent(getActivity(), AVApplication.getInstance().getStartActivityClass());

            startActivity(credentialsIntent);
            getActivity().finish();
            getActivity().overridePendingTransition(AnimIds.pull_in_right, AnimIds.push_out_left);
        } else {
            Toast.makeText(AVApplication.getStoredContext(), "Please agree the eula!", Toast.LENGTH_SHORT).show();
        }
    }

    @Click
    public void onDisagreeClicked() {
        getActivity().finish();
        getActivity().overridePendingTransition(AnimIds.pull_in_right, AnimIds.push_out_left);
    }
}
