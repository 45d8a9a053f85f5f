/*
 * Builds an incident report form whose optional fields are switched on by a JSON config from the
 * fragment arguments, then validates and sends the report. After the views are bound, setUpViews
 * hides every optional layout and shows again those whose codes appear in the config's "incident"
 * array, setting the matching enabled flags that validateFields later checks. The send menu item
 * runs validateFields, which also copies the typed text into the name, mail, buyingLocation and
 * comment fields. Only when it finds no error does sendReport run, off the UI thread, building the
 * report from those fields and any captured picture. The picture comes from a camera intent whose
 * result sets picture and pictureTaken.
 */
package com.torroren.android.sdk.incident;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.res.ResourcesCompat;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torroren.android.sdk.ui.fragments.AbstractHandlingFragment;

import java.io.ByteArrayOutputStream;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfigManager;
import unnamed.DrawableIds;
import unnamed.FeedbackField;
import unnamed.IncidentReport;
import unnamed.IncidentReportSender;
import unnamed.DialogProvider;
import unnamed.SdkLog;
import unnamed.ResourceIds;
import unnamed.StringIds;
import unnamed.ThemeColors;
import unnamed.ScreenUtils;
import unnamed.ViewStyler;

/**
 * Layout and menu are named by resource name; the generated IncidentReportFragment_ inflates them
 * and is the class to instantiate so the injection and threading annotations take effect.
 */
@EFragment(resName = "fragment_incident_report")
@OptionsMenu(resName = "av_mail_send")
public class IncidentReportFragment extends AbstractHandlingFragment {

    /**
     * Argument key whose value is a JSON object with an "incident" array of integer codes that
     * FeedbackField.fromCode maps to form fields.
     */
    public static final String INCIDENT_CONFIG_KEY = "incident_config";
    @Bean
    protected IncidentReportSender reportSender;
    @ViewById
    protected TextView title;
    @ViewById
    protected RelativeLayout topBar;
    @ViewById
    protected ImageButton capturePictureButton;
    @ViewById
    protected RelativeLayout nameLayout;
    @ViewById
    protected RelativeLayout mailLayout;
    @ViewById
    protected RelativeLayout buyingLocationLayout;
    @ViewById
    protected RelativeLayout commentLayout;
    @ViewById
    protected RelativeLayout pictureLayout;
    @ViewById
    protected TextInputEditText nameInput;
    @ViewById
    protected TextInputEditText mailInput;
    @ViewById
    protected TextInputEditText buyingLocationInput;
    @ViewById
    protected TextInputEditText commentInput;
    @Bean
    protected
    DialogProvider dialogProvider;
    @Bean
    protected
    ViewStyler styler;
    /**
     * Created on the first showProgress and reused by later sends.
     */
    ProgressDialog progressDialog;
    /**
     * These four are set only by validateFields, so sendReport sees the values from the last
     * validation.
     */
    String name;
    String mail;
    String buyingLocation;
    String comment;
    /**
     * PNG bytes of picture, filled in sendReport; stays null while no picture has been taken.
     */
    byte[] pictureBytes = null;
    /**
     * Replaced by the argument value in setUpViews when arguments exist.
     */
    protected String incidentConfig = "";
    /**
     * Set only after a camera result has been read; validateFields demands it when
     * uploadPictureEnabled is set.
     */
    protected boolean pictureTaken = false;
    /**
     * Each enabled flag stays false until the config lists its field, and then gates both the
     * field's visibility and its mandatory check.
     */
    protected boolean uploadPictureEnabled = false;
    protected boolean nameEnabled = false;
    protected boolean mailEnabled = false;
    protected boolean buyingLocationEnabled = false;
    protected boolean commentEnabled = false;
    Bitmap picture = null;

    /**
     * Runs after view binding, so it runs again whenever the view is recreated; the picture state
     * is reset each time so a new view starts without a picture.
     */
    @AfterViews
    protected void setUpViews() {
        final ThemeColors themeColors = AppConfigManager.getInstance().getThemeColors();
        topBar.setBackgroundColor(themeColors.getTopBarColor());
        topBar.getLayoutParams().height = (int) ScreenUtils.getTopBarHeight();

        title.setTextColor(themeColors.getTopBarTitleColor());
        picture = null;
        pictureBytes = null;
        pictureTaken = false;
        mailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        // Must come before the config loop, because the loop only ever makes layouts visible.
        hideOptionalFields();

        onViewsInitialized();

        final Bundle args = getArguments();
        if (args != null) {
            // A missing arguments bundle leaves the default config in place.
            incidentConfig = args.getString(INCIDENT_CONFIG_KEY);
        }

        // A malformed config or a missing "incident" array is logged; fields enabled by entries
        // read before the failure stay visible.
        try {
            final JSONObject json = new JSONObject(incidentConfig);
            final JSONArray array = json.getJSONArray("incident");

            for (int i = 0; i < array.length(); i++) {
                int incidentType = array.getInt(i);
                // Listing the same code twice just sets the same flag again.
                final FeedbackField incidentName = FeedbackField.fromCode(incidentType);
                switch (incidentName) {
                    case NAME:
                        nameEnabled = true;
                        if (nameLayout != null) {
                            nameLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case EMAIL:
                        mailEnabled = true;
                        if (mailLayout != null) {
                            mailLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case UPLOAD_PICTURE:
                        uploadPictureEnabled = true;
                        if (pictureLayout != null) {
                            pictureLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case WHERE_BUY_PRODUCT:
                        buyingLocationEnabled = true;
                        if (buyingLocationLayout != null) {
                            buyingLocationLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case COMMENT:
                        commentEnabled = true;
                        if (commentLayout != null) {
                            commentLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        } catch (JSONException e) {
            SdkLog.error(e.getMessage());
        }
    }

    private void hideOptionalFields() {
        if (buyingLocationLayout != null) {
            buyingLocationLayout.setVisibility(View.GONE);
        }
        if (commentLayout != null) {
            commentLayout.setVisibility(View.GONE);
        }
        if (mailLayout != null) {
            mailLayout.setVisibility(View.GONE);
        }
        if (nameLayout != null) {
            nameLayout.setVisibility(View.GONE);
        }
        if (pictureLayout != null) {
            pictureLayout.setVisibility(View.GONE);
        }
    }

    // Hook for subclasses, called after the optional fields have been hidden.
    protected void onViewsInitialized() {

    }

    /**
     * Runs while the camera activity covers the screen as well, so the keyboard and any showing
     * progress dialog are taken down then.
     */
    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * On a validation error the messages stay on the form and nothing is sent; true is returned
     * either way so the menu event counts as handled.
     */
    @OptionsItem(resName = "menu_action_mail")
    public boolean onSendMailClicked() {
        final boolean validationError = validateFields();
        if (!validationError) {
            hideKeyboard();
            sendReport();
        }
        return true;
    }

    /**
     * A null anywhere in the chain, such as no activity or no focused view, is caught and logged,
     * so the call does nothing then.
     */
    protected void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (NullPointerException e) {
            SdkLog.errorWithThrowable("IncidentReportFragment", e.fillInStackTrace());
        }
    }

    /**
     * Runs on a background thread through the generated subclass, while showProgress,
     * onReportSent, showSendError and hideProgress post to the UI thread.
     */
    @Background
    protected void sendReport() {
        showProgress();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        if (picture != null) {
            final ByteArrayOutputStream stream = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
            pictureBytes = stream.toByteArray();
        }
        final IncidentReport report = new IncidentReport(comment, buyingLocation, mail, name, pictureBytes);

        // The boolean from the sender alone chooses between leaving the screen and showing the
        // error toast.
        if (reportSender.send(report)) {
            onReportSent();
        } else {
            showSendError();
        }
        // Called after either outcome, so the dialog is hidden whether the send worked or not.
        hideProgress();
    }

    @UiThread
    public void showSendError() {
        // Nothing is shown once the user has left the screen.
        if (getContext() != null) {
            Toast.makeText(getContext(), getString(ResourceIds.ResultUnexpectedError), Toast.LENGTH_SHORT).show();
        }
    }

    @UiThread
    protected void onReportSent() {
        // A successful send leaves the screen the way the back button does, unless the user has
        // left it already.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    // Returns true and stops at the first enabled field that is missing.
    protected boolean validateFields() {
        // Copies the inputs into the fields sendReport reads, for every field, enabled or not.
        name = nameInput.getText().toString();
        mail = mailInput.getText().toString();
        buyingLocation = buyingLocationInput.getText().toString();
        comment = commentInput.getText().toString();
        // The same mandatory-field message is used for every input.
        final String error = getResources().getString(StringIds.ContactUsMandatoryField);

        // Checks run in the order name, mail, buying location, comment, picture; with name and
        // mail both empty and enabled, only name gets the error, and earlier passing fields have
        // their errors cleared.
        if (name.isEmpty() && nameEnabled) {
            nameInput.setError(error);
            return true;
        } else {
            nameInput.setError(null);
        }

        if (mail.isEmpty() && mailEnabled) {
            mailInput.setError(error);
            return true;
        } else {
            mailInput.setError(null);
        }

        if (buyingLocation.isEmpty() && buyingLocationEnabled) {
            buyingLocationInput.setError(error);
            return true;
        } else {
            buyingLocationInput.setError(null);
        }

        if (comment.isEmpty() && commentEnabled) {
            commentInput.setError(error);
            return true;
        } else {
            commentInput.setError(null);
        }

        // A missing picture has no text error, so the camera button is marked instead.
        if (!pictureTaken && uploadPictureEnabled) {
            final Drawable drawable = ResourcesCompat.getDrawable(getResources(), DrawableIds.ic_camera, null);
            // With multiplier 0, LightingColorFilter outputs just the added colour, so every pixel
            // of the icon takes the highlight colour.
            final LightingColorFilter lcf = new LightingColorFilter(0, AppConfigManager.getInstance().getThemeColors().getHighlightColor());
            capturePictureButton.setColorFilter(lcf);
            capturePictureButton.setImageDrawable(drawable);
            return true;
        }
        // False means every enabled field is filled and a picture exists if one is required.
        return false;
    }

    @Click
    public void onCapturePictureClick() {
        final Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Request code 2 is the value onActivityResult matches.
        startActivityForResult(takePictureIntent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2) {
            try {
                // The capture's bitmap is read from the "data" extra; a missing extras bundle or
                // wrong type is caught and logged, leaving pictureTaken unchanged.
                picture = (Bitmap) data.getExtras().get("data");
                // Removes the highlight tint that validateFields may have set.
                capturePictureButton.clearColorFilter();
                capturePictureButton.setImageBitmap(picture);
                pictureTaken = true;
            } catch (Exception e) {
                SdkLog.error("AuthenticResultTemplateActivity, Error with ScenarioPicture");
                SdkLog.error(e.getMessage());
            }
        }
    }

    @UiThread
    public void showProgress() {
        // Needs a context, so the first call must happen while the fragment is attached.
        if (progressDialog == null) {
            progressDialog = dialogProvider.createProgressDialog(getContext());
        }
        progressDialog.show();
    }

    @UiThread
    public void hideProgress() {
        if (progressDialog != null) {
            // hide keeps the same dialog object for the next showProgress.
            progressDialog.hide();
        }
    }
}
