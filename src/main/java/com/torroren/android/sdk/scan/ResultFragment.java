/*
 * Shows the outcome of one scan from the fragment's arguments. The serialized AuthenticationResult
 * picks the icon and the headline and subtitle pair, and the detail string fills the detail line.
 * Theme colours from AppConfigManager paint the background, the circle and the buttons. The
 * incident report button appears only when the stored incident config holds a usable value;
 * tapping it passes that same stored string to the incident page the application builds. The scan
 * button returns to the scan page.
 */
package com.torroren.android.sdk.scan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torroren.android.sdk.AVApplication;
import com.torroren.android.sdk.ui.fragments.AbstractHandlingFragment;
import com.torroren.core.Core;

import org.androidannotations.annotations.EFragment;

import unnamed.AppConfigManager;
import unnamed.AppCrashPostRequest;
import unnamed.CoreWrapper;
import unnamed.DrawableIds;
import unnamed.LayoutRes;
import unnamed.PageType;
import unnamed.ResourceIds;
import unnamed.SdkPreferences;
import unnamed.ThemeColors;
import unnamed.ViewStyler;

/**
 * Result page of the newer scan: what the scan found, the label's id, and the way on: rescan, or
 * report an incident where the scan allows one.
 */
@EFragment
public class ResultFragment extends AbstractHandlingFragment {

    /**
     * Key for the serialized AuthenticationResult; ScanFragment's onAuthenticationResult fills
     * this key and ARG_DETAIL through the generated builder.
     */
    public static final String ARG_RESULT = "result";
    public static final String ARG_DETAIL = "detail";

    protected SdkPreferences prefs;
    protected ViewStyler buttonStyler;
    protected CoreWrapper coreWrapper;
    protected AppCrashPostRequest crashReporter;

    protected RelativeLayout rootLayout;
    protected RelativeLayout circleLayout;
    protected TextView headlineText;
    protected ImageView iconImage;
    protected TextView subtitleText;
    protected TextView detailText;
    protected Button primaryButton;
    protected Button secondaryButton;
    protected Button tertiaryButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.fragment_scan_result, container, false);
    }

    protected void bindViews() {
        // A result is required here, since the switch below reads it.
        Core.AuthenticationResult result = (Core.AuthenticationResult) getArguments().getSerializable(ARG_RESULT);
        ThemeColors colors = AppConfigManager.getInstance().getThemeColors();
        rootLayout.setBackgroundColor(colors.getBackgroundColor());
        circleLayout.setBackground(buttonStyler.createCircleDrawable(getContext(), colors.getCircleColor(),
                colors.getCircleGradientStartColor(), colors.getCircleGradientEndColor()));
        // Only Authentic gets the authentic icon; every other result, including Standard2DCode and
        // UnsupportedLabel, gets the non-authentic one.
        iconImage.setImageResource(result == Core.AuthenticationResult.Authentic ? DrawableIds.ic_authentic : DrawableIds.ic_non_authentic);
        switch (result) {
            case Authentic:
                show(ResourceIds.ResultAuthentic, ResourceIds.ResultAuthenticTitle);
                break;
            case Counterfeit:
                show(ResourceIds.ResultNonAuthentic, ResourceIds.ResultNonAuthenticMessage);
                break;
            case Standard2DCode:
                show(ResourceIds.ResultStandardQRCode, ResourceIds.ResultStandardQRCodeMessage);
                break;
            case UnsupportedLabel:
                show(ResourceIds.ResultUnsupportedLabel, ResourceIds.ResultUnsupportedLabelMsg);
                break;
            // Any result not listed above falls back to the could-not-authenticate texts.
            default:
                show(ResourceIds.ResultCouldNotAuthenticate, ResourceIds.ResultCouldNotAuthenticateMessage);
                break;
        }
        // A missing detail argument shows as empty text.
        detailText.setText(getArguments().getString(ARG_DETAIL, ""));
        primaryButton.setVisibility(View.GONE);
        // a report needs the incident form the scan brought
        String incidentConfig = prefs.getIncidentReportConfField().get();
        // The button is hidden for an empty string or the text null in any letter case, so "" and
        // "NULL" both hide it; any other value shows it.
        secondaryButton.setVisibility(incidentConfig.isEmpty() || incidentConfig.equalsIgnoreCase("null") ? View.GONE : View.VISIBLE);
        // The secondary button takes the cancel colours and the tertiary one the continue colours,
        // whatever visibility they got above.
        buttonStyler.styleSecondaryButton(secondaryButton, colors.getCancelButtonColor(), colors.getCancelButtonTextColor());
        buttonStyler.stylePrimaryButton(tertiaryButton, colors.getContinueButtonColor(), colors.getContinueButtonTextColor());
    }

    private void show(int headline, int subtitle) {
        headlineText.setText(headline);
        subtitleText.setText(subtitle);
    }

    public void onIncidentReportClicked() {
        Bundle args = new Bundle();
        // The incident page receives the config under the key incident_config. The value is read
        // again from preferences when the button is tapped, not when the views were bound.
        args.putString("incident_config", prefs.getIncidentReportConfField().get());
        android.support.v4.app.Fragment report = AVApplication.getInstance().createIncidentReportFragment();
        report.setArguments(args);
        openPage(report, PageType.INCIDENT_SERVICE);
    }

    public void onScanClicked() {
        // Goes back to the scan page by its page type.
        onPage(PageType.SCAN);
    }
}
