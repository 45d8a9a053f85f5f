/*
 * Hosts the license screen. Once the views are bound, setUpContent makes the toolbar the action
 * bar, sets the title and puts the fragment from AVApplication into the license_content container.
 * A screen-off broadcast passes a UI-hidden memory trim to the application. The up button goes
 * through the normal back handling. enableBackNavigation and disableBackNavigation let other code
 * switch the home-as-up controls after setup.
 */
package com.torroren.android.sdk.ui.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.torroren.android.sdk.AVApplication;
import com.torroren.android.sdk.ui.fragments.LicenseTemplateFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import unnamed.ResourceIds;
import unnamed.SdkPreferences;
import unnamed.ViewIds;

/**
 * Shows the EULA
 *
 */
@EActivity(resName = "activity_license")
public class LicenseTemplateActivity extends ActionBarActivity {

    @ViewById Toolbar toolbar;
    @Pref protected SdkPreferences prefs;

    protected long lastResumeTime;
    ActionBar actionBar;

    /**
     * Runs from the subclass's onViewChanged, after the toolbar field is bound, so toolbar is
     * non-null when it reaches setSupportActionBar. It assigns actionBar, which both navigation
     * toggles below depend on.
     */
    @AfterViews
    protected void setUpContent() {
        setSupportActionBar(toolbar);
        setTitle(ResourceIds.TitleLicenseAgreement);
        actionBar = getSupportActionBar();

        LicenseTemplateFragment fragment = AVApplication.getInstance().createLicenseFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes any fragment already in license_content, so running setup again swaps
        // the fragment rather than stacking a second one.
        ft.replace(ViewIds.license_content, fragment);
        ft.commit();

        lastResumeTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Reached through the screen-off receiver that the subclass registers in onCreate and
     * unregisters in onDestroy.
     */
    @Receiver(actions = Intent.ACTION_SCREEN_OFF)
    protected void onScreenOff() {
        AVApplication.getInstance().onTrimMemory(TRIM_MEMORY_UI_HIDDEN);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * This differs from disableBackNavigation only in the home, up and home-button flags. Both
     * show the title and clear the icon.
     */
    public void enableBackNavigation() {
        // actionBar is assigned only in setUpContent, so calling this before the views are bound
        // throws a NullPointerException.
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setIcon((Drawable) null);
    }

    public void disableBackNavigation() {
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setIcon((Drawable) null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

        case android.R.id.home:
            // The up arrow acts like the back key, and the call still falls through to the
            // superclass return below.
            onBackPressed();
            break;
        }
        return super.onOptionsItemSelected(item);
    }
}
