package com.torroren.android.sdk.ui.fragments;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torroren.core.Core.AuthenticationResult;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import unnamed.BracketAnimator;
import unnamed.IntroState;
import unnamed.ScanBracketController;
import unnamed.ScanIntroAnimator;

/**
 * Scan page of the tilt scanner: the bracket turns to show the tilt, and an intro sheet with
 * texts, icon and progress bar follows the core's states. The sheet can be folded away.
 */
@EFragment(resName = "fragment_scan_tilt_hybrid")
public class ScanTemplateFragmentTilt extends ScanTemplateFragment {

    @ViewById
    public RelativeLayout progressBarBackground;
    @ViewById
    public RelativeLayout progressBarLayout;
    @ViewById
    public TextView progressBarText;
    @ViewById
    public TextView intro1Text;
    @ViewById
    public TextView intro2Text;
    @ViewById
    public ImageView introScreenIcon;
    @ViewById
    public Button introUpDownButton;

    protected ScanIntroAnimator introAnimator;
    protected boolean introFolded = false;

    @Override
    @AfterViews
    protected void initViews() {
        super.initViews();
        introAnimator = new ScanIntroAnimator(this);
    }

    @Override
    protected ScanBracketController createBracketController() {
        return new BracketAnimator(this);
    }

    /**
     * The bracket has scaled in: frames go to the core, the intro asks for the label, and the
     * bracket starts turning after a while to show the tilt.
     */
    @Override
    public void onBracketScaled() {
        onBracketAnimationEnd();
        showIntroState(IntroState.FindingLabel);
        ((BracketAnimator) scanIndicator).startCountdown();
    }

    @Click
    public void toggleIntro() {
        introFolded = !introFolded;
        introAnimator.toggleSheet(introFolded);
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void showIntroState(IntroState introState) {
        introAnimator.setState(introState);
    }

    /**
     * The first tick switches the intro to the state, every tick moves its progress bar.
     */
    @Override
    @UiThread(propagation = UiThread.Propagation.REUSE)
    protected void showStep(int step, IntroState state) {
        if (step == 1) {
            introAnimator.setState(state);
        }
        introAnimator.advanceStep();
    }

    @Override
    public void handleAuthenticationResult(AuthenticationResult result) {
        showIntroState(IntroState.AuthenticationCompleted);
        super.handleAuthenticationResult(result);
    }

    /**
     * Brings the intro sheet back to its start: unfolded, with an empty progress bar.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void updateUi() {
        if (introFolded) {
            toggleIntro();
        }
        introAnimator = new ScanIntroAnimator(this);
    }

    @Override
    @UiThread(propagation = UiThread.Propagation.REUSE)
    protected void resetUi() {
        super.resetUi();
        if (introAnimator != null) {
            updateUi();
        }
    }
}
