/*
 * Shows the launch screen and routes the user: if the license has not been agreed it opens the
 * license screen, on a first run it opens the tutorial, and otherwise it plays a logo animation
 * and then opens the main screen. initAndRoute runs once the views are bound, startAnimation grows
 * the circle layout while fading in the logo, and the animation's end listener calls openMain.
 * openMain and the lifecycle callbacks share the paused flag and pendingMain, so a main screen
 * launch that comes due while paused waits until onResume.
 */
package com.torroren.android.sdk.ui.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.support.v7.app.ActionBarActivity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.torroren.android.sdk.AVApplication;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import unnamed.AnimIds;
import unnamed.PageType;
import unnamed.ScreenMetrics;
import unnamed.SdkLog;
import unnamed.SdkPreferences;

@EActivity(resName = "activity_start")
public class StartTemplateActivity extends ActionBarActivity {
    /**
     * Milliseconds, used both as the animation length and as the delay on openMain, so the main
     * screen opens about 3000 ms after the animation starts.
     */
    protected static final int ANIMATION_DURATION = 1500;
    protected ValueAnimator sizeAnimator;
    protected ObjectAnimator alphaAnimator;
    protected AnimatorSet animatorSet;

    @Pref
    protected SdkPreferences preferences;

    @ViewById
    protected RelativeLayout logoLayout;
    @ViewById
    protected RelativeLayout circleLayout;
    @ViewById
    protected ImageView logoImage;

    /**
     * Set by onPause and cleared by onResume; openMain reads it to choose between starting the
     * main screen now and holding it in pendingMain.
     */
    protected boolean paused = false;

    /** The main screen intent that openMain held back while paused; onResume starts it. */
    protected Intent pendingMain;

    @AfterViews
    protected void initAndRoute() {
        SdkLog.debug("StartTemplateActivity, onCreate()");

        //Resize
        LayoutParams layoutParams = (LayoutParams) circleLayout.getLayoutParams();
        // The intrinsic width goes to both axes, so the circle starts square at the same size the
        // size animation starts from.
        layoutParams.width = logoImage.getDrawable().getIntrinsicWidth();
        layoutParams.height = logoImage.getDrawable().getIntrinsicWidth();
        circleLayout.setLayoutParams(layoutParams);

        ScreenMetrics.updateNavigationBarHeight(this);

        // License is checked before the first-run flag, so a first-time user who has not agreed
        // sees the license screen; only a user who has agreed and is past the first run gets the
        // animation.
        if(!this.preferences.getIsLicenseAgreedField().get())
            openLicense();
        else if(this.preferences.getIsFirstTimeField().get())
            openTutorial();
        else
            startAnimation();
    }

    @Override
    protected void onResume() {
        SdkLog.debug("StartTemplateActivity, onResume()");

        super.onResume();
        paused = false;
        // pendingMain is only set while paused, so this launches the held main screen on the next
        // resume and closes the launch screen.
        if (pendingMain != null) {
            startActivity(pendingMain);
            finish();
        }
    }

    @Override
    public void onPause()
    {
        SdkLog.debug("StartTemplateActivity, onPause()");

        super.onPause();
        paused = true;
    }

    @SuppressWarnings("unused")
    @Receiver(actions = Intent.ACTION_SCREEN_OFF)
    protected void onScreenOff() {
        // Turning the screen off is reported to the application as the UI-hidden trim level.
        AVApplication.getInstance().onTrimMemory(TRIM_MEMORY_UI_HIDDEN);

    }

    protected void startAnimation() {
        SdkLog.debug("StartTemplateActivity, startAnimation()");

        // The circle grows from the logo's width to the screen width, for example from 200 to 1080
        // px over 1500 ms; each update writes the value to both width and height so the circle
        // stays square.
        this.sizeAnimator = ValueAnimator.ofInt(logoImage.getDrawable().getIntrinsicWidth(), (int) ScreenMetrics.refreshScreenWidth());
        this.sizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                LayoutParams layoutParams = (LayoutParams) circleLayout.getLayoutParams();
                layoutParams.width = value;
                layoutParams.height = value;
                circleLayout.setLayoutParams(layoutParams);
            }
        });
        // Four alpha keyframes sit at fractions 0, 1/3, 2/3 and 1 of the run, so the logo is at
        // 0.2 alpha a third of the way in and fully opaque at the end.
        this.alphaAnimator = ObjectAnimator.ofFloat(logoImage, "alpha", 0f, 0.2f, 0.8f, 1f);

        animatorSet = new AnimatorSet();
        // The set's duration applies to both child animators, so the fade and the growth start and
        // finish together.
        animatorSet.setDuration(ANIMATION_DURATION);
        animatorSet.playTogether(this.alphaAnimator, this.sizeAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // openMain is posted with a 1500 ms delay, so the main screen opens about that
                // long after the animation ends; null means no "page" extra is added.
                openMain(null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    @UiThread(delay = ANIMATION_DURATION)
    protected void openMain(PageType page) {
        SdkLog.debug("StartTemplateActivity, openMain()");

        // If the animation is still running when the delayed call fires, it is stopped so no
        // further updates reach the circle.
        if (this.animatorSet.isRunning()) {
            this.animatorSet.cancel();
        }

        Intent i = new Intent(this, AVApplication.getInstance().getMainActivityClass());
        // The extra is only added for a non-null page; the target class comes from the
        // application.
        if(page != null)
            i.putExtra("page", page);
        // If the activity is paused when the delayed call runs, the main screen is started and
        // this activity finished when it resumes.
        if (!paused) {
            startActivity(i);
            finish();
        } else {
            pendingMain = i;
        }
    }

    @UiThread
    protected void openTutorial() {
        SdkLog.debug("StartTemplateActivity, openTutorial()");

        Intent i = new Intent(this, AVApplication.getInstance().getTutorialStartActivityClass());
        startActivity(i);
        finish();
    }

    @UiThread
    protected void openLicense() {
        SdkLog.debug("StartTemplateActivity, openLicense()");

        Intent i = new Intent(this, AVApplication.getInstance().getLicenseActivityClass());
        startActivity(i);
        finish();
        // Called after startActivity and finish so the license screen slides in from the right
        // while this one leaves to the left.
        overridePendingTransition(AnimIds.pull_in_right, AnimIds.push_out_left);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
