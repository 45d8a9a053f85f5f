/*
 * Shows the outcome of a recording scan, taken from the fragment arguments, as an authentic or
 * non-authentic image on a themed circle background. onCreateView reads the layout and the result
 * from the arguments, and initViews then styles the views and picks the image. The rescan button
 * returns to the scan page, and the upload button opens the recording module fragment.
 */
package com.torroren.android.sdk.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torroren.core.Core;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import unnamed.AppConfigManager;
import unnamed.DrawableIds;
import unnamed.LayoutRes;
import unnamed.PageType;
import unnamed.ScreenUtils;
import unnamed.SdkPreferences;
import unnamed.ThemeColors;
import unnamed.ViewStyler;

/**
 * Shows the result of a recording scan with the options to rescan or to upload.
 */
@SuppressWarnings({"WeakerAccess", "UnusedParameters"})
@EFragment(resName = "recording_result_scan")
public class RecordingModuleResultScanFragment extends AbstractHandlingFragment {

    // Argument key for a layout resource id; zero selects the default result layout.
    public static final String KEY_LAYOUT = "layout";
    // Argument key for the Core.AuthenticationResult to display.
    public static final String KEY_AUTHENTICATION_RESULT = "authentication_result";

    @ViewById
    protected AppCompatButton rescanButton;

    @ViewById
    protected AppCompatButton uploadButton;

    @ViewById
    protected RelativeLayout backgroundLayout;

    @ViewById
    protected RelativeLayout circleLayout;

    @ViewById
    protected ImageView resultImage;

    @Bean
    protected ViewStyler viewStyler;

    @Pref
    protected SdkPreferences preferences;

    Core.AuthenticationResult authenticationResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The value is unboxed, so the arguments must be present and contain an Integer under
        // KEY_LAYOUT, or this line throws.
        int layout = (Integer) getArguments().get(KEY_LAYOUT);
        authenticationResult = (Core.AuthenticationResult) getArguments().get(KEY_AUTHENTICATION_RESULT);
        // A missing result is shown as ContradictingEvidence, which gives the non-authentic image.
        if (authenticationResult == null) {
            // not set, just default to contradicting evidence
            authenticationResult = Core.AuthenticationResult.ContradictingEvidence;
        }
        // Any nonzero layout id from the arguments replaces the default layout.
        if(layout != 0)
            return inflater.inflate(layout, container, false);
        return inflater.inflate(LayoutRes.recording_result_scan, container, false);
    }

    @AfterViews
    protected void initViews() {
        ThemeColors colors = AppConfigManager.getInstance().getThemeColors();

        // change color of UI-Elements
        backgroundLayout.setBackgroundColor(colors.getBackgroundColor());

        // create circle background
        circleLayout.setBackground(viewStyler.createCircleDrawable(getContext(), colors.getCircleColor(), colors.getCircleGradientStartColor(), colors.getCircleGradientEndColor()));

        // Each view is null-checked because a layout supplied through the arguments may leave some
        // of them out.
        if (uploadButton != null) {
            viewStyler.stylePrimaryButton(uploadButton, colors.getContinueButtonColor(), colors.getContinueButtonTextColor());
        }
        if (rescanButton != null) {
            viewStyler.styleSecondaryButton(rescanButton, colors.getCancelButtonColor(), colors.getCancelButtonTextColor());
        }

        //set up appropriate recording result picture
        if (resultImage != null) {
            // Only Authentic shows the authentic image; every other result shows the non-authentic
            // one.
            if(authenticationResult == Core.AuthenticationResult.Authentic){
                resultImage.setImageResource(DrawableIds.ic_authentic);
            } else {
                resultImage.setImageResource(DrawableIds.ic_non_authentic);
            }

            // The image becomes a square of screen width divided by 2.5, for example 432 px on a
            // 1080 px wide screen.
            resultImage.getLayoutParams().height = (int) (ScreenUtils.getScreenWidth(getContext()) / 2.5f);
            resultImage.getLayoutParams().width = (int) (ScreenUtils.getScreenWidth(getContext()) / 2.5f);
            // Needed so the changed layout params are applied to a view that may already be laid
            // out.
            resultImage.requestLayout();
        }
    }

    @Click
    public void onRescanClicked() {
        // Leaves navigation to the parent's page handling, with the scan page as the target.
        onPage(PageType.SCAN);
    }

    @Click
    public void onUploadClicked() {
        // Opens the annotated subclass, so its views and beans are injected, on the recording
        // module page.
        openPage(new RecordingModuleFragment_(), PageType.RECORDING_MODULE);
    }

}
