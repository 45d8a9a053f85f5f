/*
 * Shows the settings page, whose three toggles for sound, vibration and push notifications mirror
 * flags in SdkPreferences. Once the views are bound, initViews loads each stored flag into its
 * toggle and only then attaches listeners that write every later change back. It also tints the
 * page icon and hides the push-related sections when the Firebase flag is off.
 */
package com.torroren.android.sdk.ui.fragments;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torroren.android.sdk.ui.views.switchbutton.ToggleButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import unnamed.ColorIds;
import unnamed.DrawableIds;
import unnamed.SdkLog;
import unnamed.SdkPreferences;

@EFragment(resName = "fragment_settings")
public class SettingsTemplateFragment extends AbstractHandlingFragment {
    /**
     * Filled by the subclass before onCreate runs, so it can be read in initViews.
     */
    @Pref
    protected SdkPreferences prefs;

    @ViewById
    protected ImageView iconView;
    @ViewById
    protected ToggleButton soundSwitch;
    @ViewById
    protected ToggleButton vibrationSwitch;
    @ViewById
    protected ToggleButton pushSwitch;
    @ViewById
    protected RelativeLayout additionalConfigLayout;
    @ViewById
    protected RelativeLayout pushNotificationsLayout;

    @AfterViews
    protected void initViews() {
        Resources resources = getResources();

        // The switches are set before bindListeners, so loading the stored values does not trigger
        // a write back to the preferences.
        soundSwitch.setChecked(prefs.getIsSoundOnField().get());
        vibrationSwitch.setChecked(prefs.getIsVibrationOnField().get());
        pushSwitch.setChecked(prefs.getIsPushNotificationsOnField().get());

        bindListeners();

        // IC_Settings page
        Drawable settings = resources.getDrawable(DrawableIds.ic_settings_page);
        // The multiply colour is zero, so each pixel's RGB becomes the added icon colour while its
        // alpha is kept: a pixel 0x80FF0000 with icon colour 0xFF2196F3 becomes 0x802196F3.
        settings.setColorFilter(new LightingColorFilter(Color.TRANSPARENT, resources.getColor(ColorIds.icon_color)));
        iconView.setImageDrawable(settings);

        // When the flag is false, both sections are set to GONE; when it is true, their visibility
        // is left as the layout defines it.
        if (!prefs.getIsFirebaseEnabledField().get()) {
            // if Firebase is disabled - hide additionalConfigLayout & pushNotificationsLayout
            additionalConfigLayout.setVisibility(View.GONE);
            pushNotificationsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        SdkLog.debug("SettingsTemplateFragment, onResume");
    }

    protected void bindListeners() {

        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle writes its new state at once; apply commits it without waiting for
                // the write to finish.
                prefs.edit().getIsSoundOnEditor().put(isChecked).apply();
            }
        });

        vibrationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.edit().getIsVibrationOnEditor().put(isChecked).apply();
            }
        });

        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.edit().getIsPushNotificationsOnEditor().put(isChecked).apply();
            }
        });
    }
}
