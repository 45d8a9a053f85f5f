/*
 * Contact form page with subject and message fields, a tinted mail icon and a send action in the
 * options menu. sendMail rejects an empty subject with a toast. Otherwise it prefixes the subject
 * with the current date and a platform marker, joins it with the message and posts the text
 * through the injected mail sender. It then confirms with a toast, hides the keyboard and leaves
 * through the back action. onPause also hides the keyboard so it does not stay open over the next
 * screen.
 */
package com.torroren.android.sdk.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torroren.android.sdk.AVApplication;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import unnamed.ColorIds;
import unnamed.ContactUsPostRequest;
import unnamed.DateUtils;
import unnamed.DrawableIds;
import unnamed.SdkPreferences;
import unnamed.ResourceIds;

@EFragment(resName = "fragment_contact_us")
@OptionsMenu(resName = "av_mail_send")
public class ContactUsTemplateFragment extends AbstractHandlingFragment {

    @ViewById
    TextView mailToView;
    @ViewById
    EditText subjectField;
    @ViewById
    EditText messageField;
    @ViewById
    protected ImageView iconView;

    /**
     * Holds the raw subject after it is read, and the decorated subject once sending proceeds.
     */
    protected String subjectText;

    @Pref
    protected SdkPreferences prefs;
    @Bean
    protected ContactUsPostRequest mailSender;




    @AfterViews
    protected void initViews() {
        Resources res = getResources();

        Drawable drawable = res.getDrawable(DrawableIds.ic_mail);
        int color = res.getColor(ColorIds.icon_color);
        drawable.setColorFilter(new LightingColorFilter(0x00000000, color));
        iconView.setImageDrawable(drawable);
    }


    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is hidden through the focused view's window token; when no view has focus
        // the call is skipped.
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = getActivity().getCurrentFocus();
        if (focused != null) {
            inputManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    @OptionsItem(resName = "menu_action_mail")
    protected boolean sendMail() {
        subjectText = subjectField.getText().toString();

        // Only emptiness is checked, so a subject made only of spaces still goes out.
        if(subjectText.isEmpty()) {
            Toast.makeText(AVApplication.getStoredContext(), (getString(ResourceIds.AlertEmailSubjetEmpty)), Toast.LENGTH_SHORT).show();
        } else {
            String messageText = messageField.getText().toString();
            // E.g. the subject Crash becomes <current date>-ANDROID: "Crash" (ContactUs), and the
            // message follows after a blank line.
            subjectText = (DateUtils.getCurrentDate() + "-ANDROID: \"" + subjectText) + "\" (ContactUs)";//email betreff automatisch
            String content = (subjectText + "\n\n" + messageText);
            mailSender.sendPost(content);
            Toast.makeText(AVApplication.getStoredContext(), (getString(ResourceIds.ContactUsSend)), Toast.LENGTH_SHORT).show();

            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            View focused = getActivity().getCurrentFocus();
            if (focused != null) {
                inputManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            }
            getActivity().onBackPressed();//go back to help tab
        }
        // Returns true in both branches, marking the menu item as handled even when nothing was
        // sent.
        return true;
    }
}
