/*
 * Shows an incident report form whose optional fields are chosen by a JSON config passed in the
 * fragment arguments, then checks and posts what the user entered. initViews reads the config,
 * hides all five optional layouts and shows again the ones listed, setting one enabled flag per
 * field. onSubmitClicked checks only the enabled fields and, if all are filled, packs them into
 * IncidentReportFormData and hands it to incidentPostRequest. The picture comes from the camera
 * app: onCapturePictureClicked starts it with request code 2, and onActivityResult stores the
 * returned bitmap and sets pictureTaken, which submit requires when the picture field is enabled.
 */
package com.torroren.android.sdk.ui.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ColorIds;
import unnamed.DrawableIds;
import unnamed.FeedbackField;
import unnamed.IncidentPostRequest;
import unnamed.IncidentReportFormData;
import unnamed.ResourceIds;
import unnamed.SdkLog;
import unnamed.SdkPreferences;

@EFragment(resName = "fragment_incident_report")
public class IncidentReportTemplateFragment extends AbstractHandlingFragment {
    /**
     * Argument key for the config, a JSON object with an "incident" array of integer codes that
     * FeedbackField.fromCode maps to fields.
     */
    public static final String INCIDENT_CONFIG_KEY = "incident_config";

    @ViewById
    protected ImageView iconView;
    @ViewById
    protected ImageButton capturePictureButton;
    @ViewById
    protected Button submitButton;
    @ViewById
    protected RelativeLayout nameLayout, mailLayout, buyingLocationLayout, commentLayout, pictureLayout;
    @ViewById
    protected EditText nameEdit, mailEdit, buyingLocationEdit, commentEdit;

    @Bean
    protected IncidentPostRequest incidentPostRequest;
    @Pref
    protected SdkPreferences prefs;

    /**
     * Keeps its empty default when the fragment has no arguments bundle; parsing then fails and no
     * optional field is shown.
     */
    protected String config = "";
    /**
     * Set only by a successful camera result, and reset by initViews so a recreated view starts
     * without a picture.
     */
    protected boolean pictureTaken = false;
    /**
     * The enabled flags are set only from the config and decide which empty inputs submit treats
     * as errors; a field not in the config may stay empty.
     */
    protected boolean pictureEnabled = false;
    protected boolean nameEnabled = false;
    protected boolean mailEnabled = false;
    protected boolean buyingLocationEnabled = false;
    protected boolean commentEnabled = false;
    Bitmap picture = null;

    @AfterViews
    protected void initViews() {
        Bundle bundle = this.getArguments();
        if (bundle != null)
            config = bundle.getString(INCIDENT_CONFIG_KEY);

        final Resources resources = this.getResources();

        hookAfterInit();

        Drawable icon = resources.getDrawable(DrawableIds.ic_therms_page);
        // A LightingColorFilter with multiplier 0x000000 zeroes every RGB channel and then adds
        // icon_color, so the drawable becomes a flat silhouette in that color with its alpha kept.
        icon.setColorFilter(new LightingColorFilter(0x000000, resources.getColor(ColorIds.icon_color)));
        iconView.setImageDrawable(icon);

        picture = null;
        pictureTaken = false;
        mailEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        // only the fields listed in the incident config are shown
        hideOptionalFields();

        // If the JSON is malformed or lacks the "incident" array, the exception is printed and
        // parsing stops; fields shown before a failing entry stay visible and the rest stay
        // hidden.
        try {
            JSONObject jsonObj = new JSONObject(config);
            JSONArray params = jsonObj.getJSONArray("incident");
            for (int i = 0; i < params.length(); i++) {
                // A repeated code does no harm, since each case only sets a flag and a visibility;
                // a field that matches none of these five cases changes nothing.
                FeedbackField field = FeedbackField.fromCode(params.getInt(i));
                switch (field) {
                    case NAME:
                        nameEnabled = true;

                        if (nameLayout != null)
                            nameLayout.setVisibility(View.VISIBLE);
                        break;
                    case UPLOAD_PICTURE:
                        pictureEnabled = true;

                        if (pictureLayout != null)
                            pictureLayout.setVisibility(View.VISIBLE);
                        break;
                    case EMAIL:
                        mailEnabled = true;

                        if (mailLayout != null)
                            mailLayout.setVisibility(View.VISIBLE);
                        break;
                    case COMMENT:
                        commentEnabled = true;

                        if (commentLayout != null)
                            commentLayout.setVisibility(View.VISIBLE);
                        break;
                    case WHERE_BUY_PRODUCT:
                        buyingLocationEnabled = true;

                        if (buyingLocationLayout != null)
                            buyingLocationLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Empty here; it runs after config is read but before the icon and field visibility are set
     * up, so an override sees the config but not the final form.
     */
    protected void hookAfterInit() {
    }

    /**
     * Resets the form to no optional fields before the config loop; a layout absent from the
     * inflated view is skipped.
     */
    private void hideOptionalFields() {
        if (this.buyingLocationLayout != null)
            this.buyingLocationLayout.setVisibility(View.GONE);
        if (this.commentLayout != null)
            this.commentLayout.setVisibility(View.GONE);
        if (this.mailLayout != null)
            this.mailLayout.setVisibility(View.GONE);
        if (this.nameLayout != null)
            this.nameLayout.setVisibility(View.GONE);
        if (this.pictureLayout != null)
            this.pictureLayout.setVisibility(View.GONE);
    }

    /**
     * Runs every check before deciding, so all missing inputs are marked at once: an enabled empty
     * field gets a red hint, a filled or disabled one goes back to grey, and a missing picture
     * tints the camera button red.
     */
    @Click
    public void onSubmitClicked() {
        //input checking
        String name = nameEdit.getText().toString();
        String mail = mailEdit.getText().toString();
        String buyingLocation = buyingLocationEdit.getText().toString();
        String comment = commentEdit.getText().toString();

        boolean errors = false;
        if (name.isEmpty() && nameEnabled) {
            nameEdit.setHintTextColor(this.getResources().getColor(ColorIds.av_red_bright));
            errors = true;
        } else
            nameEdit.setHintTextColor(this.getResources().getColor(ColorIds.std_color_grey_xbright));

        if (mail.isEmpty() && mailEnabled) {
            mailEdit.setHintTextColor(this.getResources().getColor(ColorIds.av_red_bright));
            errors = true;
        } else
            mailEdit.setHintTextColor(this.getResources().getColor(ColorIds.std_color_grey_xbright));

        if (buyingLocation.isEmpty() && buyingLocationEnabled) {
            buyingLocationEdit.setHintTextColor(this.getResources().getColor(ColorIds.av_red_bright));
            errors = true;
        } else
            buyingLocationEdit.setHintTextColor(this.getResources().getColor(ColorIds.std_color_grey_xbright));

        if (comment.isEmpty() && commentEnabled) {
            commentEdit.setHintTextColor(this.getResources().getColor(ColorIds.av_red_bright));
            errors = true;
        } else
            commentEdit.setHintTextColor(this.getResources().getColor(ColorIds.std_color_grey_xbright));

        // The camera button is not reset here when the check passes; onActivityResult clears its
        // filter once a picture arrives.
        if (!pictureTaken && pictureEnabled) {
            Drawable icon = this.getResources().getDrawable(DrawableIds.ic_camera);
            LightingColorFilter colorFilter = new LightingColorFilter(0x000000, this.getResources().getColor(ColorIds.av_red));
            capturePictureButton.setColorFilter(colorFilter);
            capturePictureButton.setImageDrawable(icon);
            errors = true;
        }

        if (errors) {
            showAlert(this.getResources().getString(ResourceIds.CheckInputAlert));
        } else {
            IncidentReportFormData data = new IncidentReportFormData(this);

            // convert from bitmap to byte array
            if (picture != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();
                data.photo = byteArray;
            }

            data.email = buyingLocation;
            data.phone = mail;
            data.description = name;
            data.subject = comment;

            // The fragment is left as soon as sendPost returns; no result of the post is checked
            // here.
            incidentPostRequest.sendPost(data);

            // leave this fragment
            getActivity().onBackPressed();
        }
    }

    /**
     * With REUSE propagation the toast is shown directly on the UI thread and posted to it from
     * any other thread; the generated subclass does that dispatch.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    protected void showAlert(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    @Click
    public void onCapturePictureClicked() {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // Request code 2 is what onActivityResult matches, so both must change together.
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the returned intent or its extras are missing, the exception is caught and logged,
        // leaving any earlier picture and pictureTaken unchanged.
        if (requestCode == 2) {
            try {
                // Without EXTRA_OUTPUT, ACTION_IMAGE_CAPTURE returns a small thumbnail bitmap in
                // the "data" extra; that thumbnail is what gets shown and later compressed.
                picture = (Bitmap) data.getExtras().get("data");
                capturePictureButton.clearColorFilter();
                capturePictureButton.setImageBitmap(picture);
                pictureTaken = true;
            } catch (Exception ex) {
                SdkLog.error("AuthenticResultTemplateActivity, Error with ScenarioPicture");
                ex.printStackTrace();
            }
        }
    }
}
