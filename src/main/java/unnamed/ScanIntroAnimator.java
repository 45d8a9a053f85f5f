/*
 * Drives the scan intro sheet, which has a title, a subtitle, a large tinted icon and a rounded
 * progress track with a percentage. setState selects the phase and sets its texts. It then plays a
 * scale-in of the icon, and for the authentication phases it advances progress through
 * updateProgress. updateProgress picks the percentage and icon frame from the phase and the intro
 * style stored in the preferences. The caller invokes advanceStep repeatedly, and every eighth
 * call feeds updateProgress. The bar width is animated from progressWidth, which each frame
 * updates, so a new target starts where the last animation stopped.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torroren.android.sdk.AVApplication;
import com.torroren.android.sdk.ui.fragments.ScanTemplateFragmentTilt;

public class ScanIntroAnimator {

    /**
     * Duration in milliseconds of the icon scale-ins.
     */
    public static int shortDuration = 300;

    /**
     * Duration in milliseconds of the sheet slide and the button rotation.
     */
    public static int longDuration = 500;

    /**
     * introSet is kept so that the completion step can end a scale-in that is still running.
     */
    protected AnimatorSet introSet;
    protected AnimatorSet finishSet;
    protected AnimatorSet toggleSet;

    ScanTemplateFragmentTilt fragment;
    /**
     * The current phase, which updateProgress switches on. setState must run before the first
     * progress update; a switch on a null enum throws a NullPointerException.
     */
    IntroState state;
    RelativeLayout sheetLayout;
    RelativeLayout progressTrack;
    RelativeLayout progressBar;
    TextView percentText;
    ImageView iconView;
    TextView titleText;
    TextView subtitleText;
    protected Button toggleButton;
    /**
     * One thirtieth of the screen height; for example, 1920 / 30 gives 64 px, with a half unit of
     * 32. The track height, the bar size and the icon size are all derived from it.
     */
    int unitSize;
    int halfUnitSize;
    /**
     * Counts the advanceStep calls since the last progress update, from 0 to 7.
     */
    protected int stepCounter = 0;
    /**
     * The shown percentage: 0 after a reset, 20 to 80 in steps of 10 while authenticating, and 100
     * when completed.
     */
    protected int percent = 0;
    ValueAnimator progressAnimator;
    /**
     * The width the bar was last drawn with. Each progress animation starts from it.
     */
    float progressWidth;
    protected GradientDrawable progressBackground;
    protected GradientDrawable progressForeground;

    /**
     * Collects the intro views from the fragment, sizes them from the screen height, and draws the
     * empty progress state.
     */
    public ScanIntroAnimator(ScanTemplateFragmentTilt fragment) {

        this.fragment = fragment;

        sheetLayout = fragment.frontLayout;
        progressTrack = fragment.progressBarBackground;
        progressBar = fragment.progressBarLayout;
        percentText = fragment.progressBarText;
        iconView = fragment.introScreenIcon;
        titleText = fragment.intro1Text;
        subtitleText = fragment.intro2Text;
        toggleButton = fragment.introUpDownButton;

        unitSize = (int)(ScreenMetrics.refreshScreenHeight() / 30f);
        halfUnitSize = unitSize/2;

        resetLayout();

    }

    /**
     * Returns the track, the bar, the icon size and the percentage text to the empty state,
     * reusing drawables that are built only once. With a 64 px unit, the track is 64 px high with
     * 64 px corners. The bar is a 32 px square dot with 16 px side margins and 32 px corners, and
     * the icon is 320 px square.
     */
    protected void resetLayout() {

        this.percent = 0;

        if(progressBackground == null) {
            progressBackground = createRoundedDrawable(unitSize,
                    fragment.getResources().getColor(
                            ColorIds.scan_intro_progress_background));
        }

        progressTrack.setBackgroundDrawable(progressBackground);

        progressTrack.getLayoutParams().height = unitSize;
        progressTrack.requestLayout();

        if(progressForeground == null) {
            progressForeground = createRoundedDrawable(halfUnitSize,
                    fragment.getResources().getColor(
                            ColorIds.scan_intro_progress));
        }

        progressBar.setBackgroundDrawable(progressForeground);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                progressBar.getLayoutParams();

        layoutParams.width = halfUnitSize;
        layoutParams.height = halfUnitSize;
        layoutParams.leftMargin = halfUnitSize/2;
        layoutParams.rightMargin = halfUnitSize/2;

        progressBar.setLayoutParams(layoutParams);

        // Reset so that the next progress animation grows from the dot's width rather than from
        // the last bar width.
        progressWidth = halfUnitSize;

        layoutParams = (RelativeLayout.LayoutParams)
                iconView.getLayoutParams();

        layoutParams.width = unitSize*5;
        layoutParams.height = unitSize*5;

        iconView.setLayoutParams(layoutParams);

        percentText.setTextColor(
                fragment.getResources().getColor(
                        ColorIds.scan_intro_progress));

        percentText.setText(this.percent+"%");

    }

    // Updates the progress on every eighth call
    public void advanceStep() {

        stepCounter++;

        // Because the counter returns to 0, updates happen on the 8th, 16th, 24th call and so on.
        // Going from 20 to 80 percent takes six updates, which is 48 calls when the counter starts
        // at zero.
        if(stepCounter >= 8) {

            stepCounter = 0;

            updateProgress();

        }

    }

    /**
     * Chooses the percentage and icon frame for the current phase, animates the bar towards that
     * fraction of the track width, and rewrites the text. The intro style selects the frame set: 1
     * uses the rounded frames and 2 the shield frames. Any other value keeps the icon already
     * shown.
     */
    protected void updateProgress() {

        long authMode = AVApplication.getInstance().getPrefs().getIntroStyle().get().longValue();

        switch (state) {

            // While a label is still being searched for, progress stays where it is and only the
            // text is written again.
            case FindingLabel:

                break;

            case Authenticating:

                // The first authenticating step jumps from 0 to 20 percent and shows frame 1.
                // Later steps add 10 up to 80, and further steps keep 80 until completion.
                if(this.percent == 0) {

                    this.percent = 20;

                    // The fraction is percent / 100; for example, 20 * 0.01f gives 0.2 of the
                    // track width.
                    animateProgress(this.percent*0.01f);

                    if(authMode == 1) {

                        setIcon(DrawableIds.intro_rounded_1);

                    } else if(authMode == 2) {

                        setIcon(DrawableIds.intro_shield_1);

                    }

                } else if(this.percent < 80) {

                    this.percent += 10;

                    animateProgress(this.percent*0.01f);

                }

                // The frame follows the percentage this step reached: 40 shows frame 2, 60 frame 3
                // and 80 frame 4, while 20, 30, 50 and 70 keep the current frame. At 80 the
                // frame-4 icon is set again on each further step.
                if(this.percent == 40) {

                    if(authMode == 1) {

                        setIcon(DrawableIds.intro_rounded_2);

                    } else if(authMode == 2) {

                        setIcon(DrawableIds.intro_shield_2);

                    }

                } else if(this.percent == 60) {

                    if(authMode == 1) {

                        setIcon(DrawableIds.intro_rounded_3);

                    } else if(authMode == 2) {

                        setIcon(DrawableIds.intro_shield_3);

                    }

                } else if(this.percent == 80) {

                    if(authMode == 1) {

                        setIcon(DrawableIds.intro_rounded_4);

                    } else if(authMode == 2) {

                        setIcon(DrawableIds.intro_shield_4);

                    }

                }

                break;

            case AuthenticationCompleted:

                this.percent = 100;

                animateProgress(this.percent*0.01f);

                authMode = AVApplication.getInstance().getPrefs().getIntroStyle().get().longValue();

                if(authMode == 1) {

                    setIcon(DrawableIds.intro_rounded_5);

                } else if(authMode == 2) {

                    setIcon(DrawableIds.intro_shield_5);

                }

                break;



        }

        // This runs for every phase, so FindingLabel also shows the current percentage.
        percentText.setText(this.percent+"%");

    }

    /**
     * The phase is stored before its animation plays, because the Authenticating and
     * AuthenticationCompleted animations call updateProgress, which reads it.
     */
    public void setState(IntroState state) {

        this.state = state;

        switch (state) {

            case FindingLabel:

                titleText.setText(
                        fragment.getResources().getString(ResourceIds.Intro1_State_1));
                subtitleText.setText(
                        fragment.getResources().getString(ResourceIds.Intro2_State_1));

                showBrackets();

                break;

            case Authenticating:

                titleText.setText(
                        fragment.getResources().getString(ResourceIds.Intro1_QR_was_read));
                subtitleText.setText(
                        fragment.getResources().getString(ResourceIds.Intro2_QR_was_read));

                fragment.scanIndicator.reset();
                playAuthenticatingIntro();

                break;

            case AuthenticationCompleted:

                titleText.setText(
                        fragment.getResources().getString(ResourceIds.Intro1_Holo_was_read));
                subtitleText.setText(
                        fragment.getResources().getString(ResourceIds.Intro2_Holo_was_read));

                playAuthenticationCompleted();
                break;

        }

    }

    /**
     * Animates the bar from its last drawn width to progress times the track's current width; for
     * example, 0.2 of a 600 px track gives 120 px. A running animation is cancelled first so that
     * only one animator writes the width. Because progressWidth is updated every frame, the new
     * animation starts where the cancelled one stopped. No duration is set, so the ValueAnimator
     * default of 300 ms applies.
     */
    protected void animateProgress(float progress) {

        if(progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }

        // Before the track is laid out its width is 0, which makes the target 0.
        progressAnimator = ValueAnimator.ofInt((int)progressWidth,
                (int)(progressTrack.getWidth() * progress));
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                int value = (Integer)animation.getAnimatedValue();

                progressWidth = value;

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                        progressBar.getLayoutParams();

                layoutParams.width = value;
                progressBar.setLayoutParams(layoutParams);

            }
        });
        progressAnimator.start();

    }

    // Slides the sheet down to its progress track (or back up) and rotates the toggle button
    public void toggleSheet(boolean expand) {

        if(expand) {

            ObjectAnimator toggleAnimator = ObjectAnimator.ofFloat(toggleButton,
                    "rotation", 0f, 180f);

            // The travel is the sheet height minus the track height; for example, 500 − 64 gives
            // 436 px. Both directions use fixed start values, so each call starts from fully open
            // or fully lowered, wherever the sheet currently is.
            ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(sheetLayout,
                    "translationY", 0f, sheetLayout.getHeight() - progressTrack.getHeight());

            toggleSet = new AnimatorSet();
            toggleSet.setDuration(ScanIntroAnimator.longDuration);
            toggleSet.playTogether(toggleAnimator, slideAnimator);
            toggleSet.start();

        } else {

            ObjectAnimator toggleAnimator = ObjectAnimator.ofFloat(toggleButton,
                    "rotation", 180f, 0f);

            ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(sheetLayout,
                    "translationY", sheetLayout.getHeight() - progressTrack.getHeight(), 0f);

            toggleSet = new AnimatorSet();
            toggleSet.setDuration(ScanIntroAnimator.longDuration);
            toggleSet.playTogether(toggleAnimator, slideAnimator);
            toggleSet.start();

        }

    }

    /**
     * Shows the bracket icon for the configured scanner type and scales it in from nothing over
     * shortDuration. HybridScanner and DataMatrixScanner share one image, and any other type keeps
     * the icon already shown.
     */
    protected void showBrackets() {

        int scanType = AVApplication.getInstance().getScannerType();

        if (scanType == ScannerType.HybridScanner.getValue()) {
            setIcon(DrawableIds.bracket_1_init);
        } else if (scanType == ScannerType.QTagScanner.getValue()) {
            setIcon(DrawableIds.bracket_1_init_q);
        } else if (scanType == ScannerType.DTagScanner.getValue()) {
            setIcon(DrawableIds.bracket_1_init_d);
        } else if (scanType == ScannerType.DataMatrixScanner.getValue()) {
            setIcon(DrawableIds.bracket_1_init);
        }

        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(
                iconView, "scaleX", 0, 1);

        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(
                iconView, "scaleY", 0, 1);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(ScanIntroAnimator.shortDuration);
        set.playTogether(xAnimator, yAnimator);
        set.start();

        iconView.setVisibility(View.VISIBLE);

    }

    /**
     * Scales the icon in and makes the first progress step, which after a reset moves from 0 to 20
     * percent and shows frame 1.
     */
    protected void playAuthenticatingIntro() {

        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(
                iconView, "scaleX", 0, 1);

        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(
                iconView, "scaleY", 0, 1);

        introSet = new AnimatorSet();
        introSet.setDuration(ScanIntroAnimator.shortDuration);
        introSet.playTogether(xAnimator, yAnimator);
        introSet.start();

        updateProgress();

    }

    protected void playAuthenticationCompleted() {

        // A running intro scale is ended, which jumps it to full size, before the finishing scale
        // restarts the icon from nothing. This keeps two sets from writing the same scale
        // properties.
        if(introSet != null && introSet.isRunning()) {
            introSet.end();
        }

        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(
                iconView, "scaleX", 0, 1);

        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(
                iconView, "scaleY", 0, 1);

        finishSet = new AnimatorSet();
        finishSet.setDuration(ScanIntroAnimator.shortDuration);
        finishSet.playTogether(xAnimator, yAnimator);
        finishSet.start();

        // Moves progress to 100 percent and shows frame 5.
        updateProgress();

    }

    /**
     * Builds a filled oval with an intrinsic size of size by size pixels.
     */
    private GradientDrawable createCircleDrawable(int size, int color)
    {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        drawable.setSize(size, size);
        return drawable;
    }

    /**
     * Builds a filled rectangle with 1 px corners.
     */
    private GradientDrawable createSolidDrawable(int color)
    {

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(1f);
        return drawable;
    }

    // Enables the rounded corners
    private GradientDrawable createRoundedDrawable(int cornerRadius,
                                                    int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }

    /**
     * Loads the drawable and draws it flat in the scan_intro_image color. The zero multiplier
     * clears the drawable's own RGB and the added color replaces it, while alpha is kept.
     */
    public void setIcon(int iconResID) {

        Drawable dr = fragment.getResources().getDrawable(iconResID);
        dr.setColorFilter(new LightingColorFilter(Color.TRANSPARENT,
                fragment.getResources().getColor(ColorIds.scan_intro_image)));
        iconView.setImageDrawable(dr);

    }

}
