/*
 * Runs the tilt bracket animation for a scan fragment. playScaleAnimation shrinks the bracket from
 * 2.5x to normal size; when it ends, it updates the bounds, notifies the fragment and starts a
 * timer that swaps the drawable. startCountdown waits 3 s and then calls startRotation, which
 * swings the view around Y indefinitely. Timers and the animator live in fields so that reset can
 * cancel them, and each start method cancels its previous instance first.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;

import com.torroren.android.sdk.AVApplication;
import com.torroren.android.sdk.ui.fragments.ScanTemplateFragmentTilt;

public class BracketAnimator extends ScanBracketController {

    protected TiltBracketView tiltBracketView;

    public CountDownTimer scanTimer;
    public CountDownTimer rotationRestartTimer;

    int bracketIndex = 0;

    public CountDownTimer bracketTimer;

    public ObjectAnimator rotationAnimator;

    public BracketAnimator(ScanTemplateFragmentTilt fragment) {
        super(fragment);
        tiltBracketView = new TiltBracketView(this, fragment.getActivity());
    }

    @Override
    public BracketView getBracketView() {
        return tiltBracketView;
    }

    @Override
    public void setBracketVisibility(int visibility) {
        tiltBracketView.setVisibility(visibility);
    }

    /**
     * A null field means that timer or animator was never created, so it is skipped. The cursor is
     * returned to the top.
     */
    @Override
    public void reset() {
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
        }
        if (rotationRestartTimer != null) {
            rotationRestartTimer.cancel();
        }
        if (bracketTimer != null) {
            bracketTimer.cancel();
        }
        if (scanTimer != null) {
            scanTimer.cancel();
        }
        // reset the cursor image
        fragment.cursorView.setY(0);
    }

    @Override
    public void playScaleAnimation() {
        if (bracketTimer != null) {
            bracketTimer.cancel();
        }

        // The tick interval equals the total time, so only onFinish matters. It fires 3 ×
        // animDuration after start; with 300 ms, that is 900 ms.
        bracketTimer = new CountDownTimer(animDuration * 3, 3 * animDuration) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // set bracket to second image
                setBracketDrawable(DrawableIds.bracket_1);
            }
        };

        ObjectAnimator scX = ObjectAnimator.ofFloat(tiltBracketView, "scaleX", 2.5f, 1.0f);
        scX.setDuration(animDuration);

        ObjectAnimator scY = ObjectAnimator.ofFloat(tiltBracketView, "scaleY", 2.5f, 1.0f);
        scY.setDuration(animDuration);

        // Only scY carries the listener; both animators share animDuration, so its end marks the
        // end of the scale.
        scY.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                tiltBracketView.updateBounds();
                // Started only once the bracket is at full size, so the drawable swap is measured
                // from the end of the scale, not its start.
                bracketTimer.start();

                fragment.onBracketScaled();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        scX.start();
        scY.start();
    }

    public void startCountdown() {
        if (scanTimer != null) {
            scanTimer.cancel();
        }

        scanTimer = new CountDownTimer(3000, 3000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                startRotation();
            }
        };
        scanTimer.start();
    }

    public void startRotation() {
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
        }

        // Tag type 1 or 2 selects a drawable; any other value keeps the current one.
        long s = AVApplication.getInstance().getPrefs().tagType().get();
        if (s == 1) {
            setBracketDrawable(DrawableIds.bracket_2_q);
        } else if (s == 2) {
            setBracketDrawable(DrawableIds.bracket_2_d);
        }

        // With REVERSE and INFINITE, the view swings -50° to 50° in 3 s and back, until reset or
        // the next startRotation cancels it.
        rotationAnimator = ObjectAnimator.ofFloat(tiltBracketView, "rotationY", -50.0f, 50.0f);
        rotationAnimator.setDuration(3000);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ValueAnimator.REVERSE);
        rotationAnimator.start();
    }

    public void setBracketDrawable(int resourceId) {
        // getResources on a detached fragment throws IllegalStateException, so the method returns
        // quietly instead.
        if (fragment == null || !fragment.isAdded()) {
            return;
        }

        Drawable d = fragment.getResources().getDrawable(resourceId);

        // Multiplying by 0 discards the drawable's own RGB and adds the bracket colour, so drawn
        // pixels take that colour and keep their alpha.
        d.setColorFilter(new LightingColorFilter(0x00000000, fragment.getResources().getColor(ColorIds.bracket_color_1)));
        tiltBracketView.setBackgroundDrawable(d);
    }
}
