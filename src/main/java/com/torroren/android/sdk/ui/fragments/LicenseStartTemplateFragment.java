/*
 * Shows the license acceptance screen, where two checkboxes gate a continue button and two texts
 * carry clickable links. The links open either a multiview page or a privacy policy web page
 * inside the hosting activity's license_content container. setUpViews styles every view from the
 * configured theme colors, then installs the checkbox listeners and builds both linked texts.
 * Accepting stores the current time in preferences, starts the configured main activity and
 * finishes the current one, while cancelling just finishes. The circle animation runs from
 * onResume to onPause, and back navigation is disabled by setUpViews and re-enabled whenever a
 * linked page is pushed onto the back stack.
 */
package com.torroren.android.sdk.ui.fragments;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torroren.android.sdk.ui.activities.LicenseTemplateActivity;

import java.util.Date;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import unnamed.AnimationHelper;
import unnamed.AnimIds;
import unnamed.AppConfigManager;
import unnamed.BoolIds;
import unnamed.SdkLog;
import unnamed.SdkPreferences;
import unnamed.ScreenUtils;
import unnamed.StringIds;
import unnamed.ThemeColors;
import unnamed.ViewIds;
import unnamed.ViewStyler;

@EFragment(resName = "fragment_license")
public class LicenseStartTemplateFragment extends Fragment {

    /**
     * The view fields are assigned by id in the subclass's onViewChanged before setUpViews runs.
     * They are set back to null in its onDestroyView.
     */
    @ViewById
    protected Button continueButton;

    @ViewById
    protected Button cancelButton;

    @ViewById
    protected CheckBox licenseCheckbox1;

    @ViewById
    protected CheckBox licenseCheckbox2;

    @ViewById
    protected TextView mainText;

    @ViewById
    protected TextView text1;

    @ViewById
    protected TextView text2;

    @ViewById
    protected RelativeLayout background;

    @ViewById
    protected RelativeLayout circleLayout;

    /**
     * Injected in the subclass's onCreate; receives the acceptance date written by
     * openMainActivity.
     */
    @Pref
    protected SdkPreferences prefs;

    /**
     * Injected alongside prefs; supplies every button, checkbox and circle drawable style.
     */
    @Bean
    protected ViewStyler styler;

    /**
     * Replaced on each onResume and cancelled in onPause while still running.
     */
    protected ValueAnimator animator;

    /**
     * Applies the theme to the views and sets up the listeners and the license texts
     */
    @AfterViews
    protected void setUpViews() {
        ((LicenseTemplateActivity) getActivity()).disableBackNavigation();

        // The text width is the screen width divided by 1.8, so 1080 px gives 600 px.
        // requestLayout makes the new width take effect.
        mainText.getLayoutParams().width = (int) (ScreenUtils.getScreenWidth(getContext()) / 1.8f);
        mainText.requestLayout();

        ThemeColors theme = AppConfigManager.getInstance().getThemeColors();

        background.setBackgroundColor(theme.getLicenseBackgroundColor());
        circleLayout.setBackground(styler.createCircleDrawable(getContext(), theme.getCircleColor(), theme.getCircleGradientStartColor(), theme.getCircleGradientEndColor()));

        mainText.setTextColor(theme.getLicenseMainTextColor());

        styler.stylePrimaryButton(continueButton, theme.getContinueButtonColor(), theme.getContinueButtonTextColor());
        styler.styleSecondaryButton(cancelButton, theme.getCancelButtonColor(), theme.getCancelButtonTextColor());

        styler.styleCheckBox(licenseCheckbox1, theme.getCheckboxColor(), theme.getCheckboxCheckmarkColor());
        styler.styleCheckBox(licenseCheckbox2, theme.getCheckboxColor(), theme.getCheckboxCheckmarkColor());

        // Applied after the plain color, so a configured background resource replaces that color.
        if (theme.getLicenseBackgroundResource() != null) {
            background.setBackgroundResource(theme.getLicenseBackgroundResource());
        }

        // setUpListeners does not set the initial button state; onResume does that.
        setUpListeners();
        setUpMainText();
        setUpSecondText();
    }

    /**
     * Continue is only enabled while both checkboxes are checked
     */
    protected void setUpListeners() {
        // Each listener combines the new state of its own box with the current state of the other
        // box. The button is therefore enabled only when both boxes are checked.
        licenseCheckbox1.setOnCheckedChangeListener((compoundButton, state) -> setContinueEnabled(state && licenseCheckbox2.isChecked()));
        licenseCheckbox2.setOnCheckedChangeListener((compoundButton, state) -> setContinueEnabled(state && licenseCheckbox1.isChecked()));
    }

    @Override
    public void onResume() {
        SdkLog.debug("LicenseStartTemplateFragment, onResume");
        super.onResume();

        // The listeners fire only on changes, so this syncs the button with checkbox states that
        // may have been restored before resume.
        setContinueEnabled(licenseCheckbox1.isChecked() && licenseCheckbox2.isChecked());

        animator = AnimationHelper.startCircleAnimation(getContext(), circleLayout);
    }

    @Override
    public void onPause() {
        SdkLog.debug("LicenseStartTemplateFragment, onPause");
        super.onPause();

        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Enabling reapplies the primary style because an earlier disable replaced it with the
     * disabled style.
     */
    protected void setContinueEnabled(boolean enabled) {
        continueButton.setEnabled(enabled);
        if (enabled) {
            ThemeColors theme = AppConfigManager.getInstance().getThemeColors();
            styler.stylePrimaryButton(continueButton, theme.getContinueButtonColor(), theme.getContinueButtonTextColor());
        } else {
            styler.styleDisabledButton(continueButton);
        }

        // Invalidates from the root so the restyled button is redrawn together with its
        // surroundings.
        continueButton.getRootView().invalidate();
    }

    @Click
    public void onContinueClicked() {
        // Checked again even though the button is disabled otherwise, so a click never opens the
        // main activity without both boxes checked.
        if (licenseCheckbox1.isChecked() && licenseCheckbox2.isChecked()) {
            openMainActivity();
        }
    }

    /**
     * Stores the acceptance date and opens the main activity
     */
    protected void openMainActivity() {
        Date currentDate = new Date(System.currentTimeMillis());
        // Stores milliseconds since the epoch; apply writes asynchronously.
        prefs.edit().getLicenseAcceptedDateEditor().put(currentDate.getTime()).apply();

        Intent intent = new Intent(getActivity(), AppConfigManager.getInstance().getMainActivityClass());
        startActivity(intent);
        // Finishing removes the license screen, so back from the main activity does not return
        // here.
        getActivity().finish();

        // Mirror the transition for right-to-left layouts
        if (getContext().getResources().getBoolean(BoolIds.is_right_to_left)) {
            getActivity().overridePendingTransition(AnimIds.pull_in_left, AnimIds.push_out_right);
        } else {
            getActivity().overridePendingTransition(AnimIds.pull_in_right, AnimIds.push_out_left);
        }
    }

    /**
     * Handles the first license text incl. the link styling
     */
    protected void setUpMainText() {
        Resources res = getResources();
        final ThemeColors theme = AppConfigManager.getInstance().getThemeColors();
        // The highlight phrases are searched for inside whichever base text is chosen below, so
        // their first words must appear in both the normal and the partner text.
        String sub1 = getResources().getString(StringIds.LicenseHlText1);
        String sub2 = getResources().getString(StringIds.LicenseHlText2);
        SpannableString spannable = new SpannableString(res.getString(StringIds.LicenseText1));

        // Partner Version
        if (AppConfigManager.getInstance().isPartnerVersion()) {
            spannable = new SpannableString(res.getString(StringIds.LicenseText1Partner));
        }

        String[] words1 = sub1.split(" ");
        String[] words2 = sub2.split(" ");

        // Each word adds its length plus one separator, so the sum is the phrase length plus one.
        // For example, "terms of use" gives 6 + 3 + 4 = 13.
        int summedLength1 = 0;
        for (String word : words1) {
            summedLength1 += word.length() + 1;
        }

        int summedLength2 = 0;
        for (String word : words2) {
            summedLength2 += word.length() + 1;
        }

        final ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                // The first link opens the multiview at page 0, and the second link opens page 1.
                showMultiviewPage(0);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(theme.getLinkColor());
                ds.setUnderlineText(true);
            }
        };

        final ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                showMultiviewPage(1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(theme.getLinkColor());
                ds.setUnderlineText(true);
            }
        };

        // If a first word is missing, indexOf gives -1 and setSpan throws. The catch logs the
        // error and the text is shown with whatever spans were already set, so a failing second
        // span still leaves the first link.
        try {
            // The span starts at the first occurrence of the phrase's first word and ends
            // summedLength - 1 characters later, which equals the phrase length. With "terms of
            // use" found at 20, it covers 20 to 32. If that word occurs earlier in the text, the
            // link lands there instead.
            spannable.setSpan(clickableSpan1, spannable.toString().indexOf(words1[0]), spannable.toString().indexOf(words1[0]) + summedLength1 - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(clickableSpan2, spannable.toString().indexOf(words2[0]), spannable.toString().indexOf(words2[0]) + summedLength2 - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception ex) {
            SdkLog.errorWithThrowable("LicenseFragmentOverride", ex);
        }

        text1.setText(spannable);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        text1.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Handles the second license text incl. the link styling
     */
    protected void setUpSecondText() {
        Resources res = getResources();
        final ThemeColors theme = AppConfigManager.getInstance().getThemeColors();
        // Newlines become spaces so splitting on spaces also separates words across line breaks.
        // The cleaned string is also used as the web page title.
        final String sub = getResources().getString(StringIds.LicenseHlText3).replace("\n", " ");
        SpannableString spannable = new SpannableString(res.getString(StringIds.LicenseText2));

        // Partner Version
        if (AppConfigManager.getInstance().isPartnerVersion()) {
            spannable = new SpannableString(res.getString(StringIds.LicenseText2Partner));
        }

        String[] words = sub.split(" ");

        int summedLength = 0;
        for (String word : words) {
            summedLength += word.length() + 1;
        }

        final ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                // The URL is looked up at click time for the default locale's language code, such
                // as "en".
                showWebPage(sub, AppConfigManager.getInstance().getPrivacyPolicyUrl(Locale.getDefault().getLanguage()));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(theme.getLinkColor());
                ds.setUnderlineText(true);
            }
        };

        // A missing first word makes setSpan throw; only the message is logged, and the text shows
        // without a link.
        try {
            spannable.setSpan(clickableSpan, spannable.toString().indexOf(words[0]), spannable.toString().indexOf(words[0]) + summedLength - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception ex) {
            SdkLog.warn(ex.getMessage());
        }

        text2.setText(spannable);
        text2.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Click
    public void onCancelClicked() {
        // Finishes without recording any acceptance date.
        getActivity().finish();
        getActivity().overridePendingTransition(AnimIds.pull_in_right, AnimIds.push_out_left);
    }

    /**
     * Opens the web page fragment
     *
     * @param title for the top bar
     * @param url   of the web page to load
     */
    protected void showWebPage(String title, String url) {
        // The web page fragment receives its title and address under the keys "topBarTitle" and
        // "url".
        Bundle args = new Bundle();
        args.putString("topBarTitle", title);
        args.putString("url", url);

        Fragment webPageFragment = AppConfigManager.getInstance().createWebPageFragment();
        webPageFragment.setArguments(args);

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Replacing license_content with a back stack entry lets back restore this fragment.
        transaction.replace(ViewIds.license_content, webPageFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack("licensePrivacyPolicy");
        // commitAllowingStateLoss does not throw when the activity state is already saved, but the
        // transaction may then be lost on restore.
        transaction.commitAllowingStateLoss();

        ((LicenseTemplateActivity) getActivity()).enableBackNavigation();
    }

    /**
     * Opens the multiview fragment
     *
     * @param index of the page to show first
     */
    protected void showMultiviewPage(int index) {
        Bundle args = new Bundle();
        // Carries the page index, which is 0 or 1 when called from the links.
        args.putInt("initial_position", index);

        Fragment multiViewFragment = AppConfigManager.getInstance().createMultiViewFragment();
        multiViewFragment.setArguments(args);

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(ViewIds.license_content, multiViewFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack("licenseMultiview");
        // After this commit back navigation is enabled so back pops the entry. When this
        // fragment's views are recreated, setUpViews disables back navigation again.
        transaction.commitAllowingStateLoss();

        ((LicenseTemplateActivity) getActivity()).enableBackNavigation();
    }
}
