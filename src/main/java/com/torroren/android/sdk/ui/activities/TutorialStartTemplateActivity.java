/*
 * Hosts the tutorial start screen: once the views are bound it installs the toolbar as the action
 * bar, sets the title, and places a fragment created by the application into the tutorial content
 * container. Back closes the screen, and turning the screen off is reported to the application as
 * a memory trim.
 */
package com.torroren.android.sdk.ui.activities;

import android.content.Intent;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;

import com.torroren.android.sdk.AVApplication;
import com.torroren.android.sdk.ui.fragments.TutorialStartTemplateFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import unnamed.ResourceIds;
import unnamed.SdkPreferences;
import unnamed.ViewIds;

@EActivity(resName = "activity_tutorial_start")
public class TutorialStartTemplateActivity extends ActionBarActivity {
    @Pref
    protected SdkPreferences preferences;

    @ViewById
    Toolbar toolbar;

    @AfterViews
    protected void initContent() {
        //Toolbar
        setSupportActionBar(this.toolbar);
        setTitle(ResourceIds.TitleTutorial);

        // The application supplies the fragment instance, which replaces whatever the container
        // currently holds.
        TutorialStartTemplateFragment fragment = AVApplication.getInstance().createTutorialStartFragment();

        getSupportFragmentManager().beginTransaction()
                .replace(ViewIds.tutorial_content, fragment)
                .commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @SuppressWarnings("unused")
    @Receiver(actions = Intent.ACTION_SCREEN_OFF)
    protected void onScreenOff() {
        AVApplication.getInstance().onTrimMemory(TRIM_MEMORY_UI_HIDDEN);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling the superclass, so one back press closes the
        // screen.
        finish();
    }
}
