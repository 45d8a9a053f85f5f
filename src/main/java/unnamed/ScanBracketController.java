/*
 * Creates and holds the BracketView for a fragment and drives it. Visibility changes pass straight
 * through, and playScaleAnimation shrinks the bracket into place, then publishes its bounds and
 * tells the fragment the animation ended.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;

import com.torroren.android.sdk.ui.fragments.ScanTemplateFragment;

public class ScanBracketController {
    protected BracketView bracketView;
    protected ScanTemplateFragment fragment;

    /**
     * Static, so it is shared by every controller and read when each animation starts.
     */
    public static int animDuration = 500;


    public ScanBracketController(ScanTemplateFragment f) {
        fragment = f;

        // The view's context is the fragment's activity, so the fragment needs an activity when
        // the controller is built.
        bracketView = new BracketView(this, f.getActivity());
    }

    public BracketView getBracketView() {
        return bracketView;
    }


    public void setBracketVisibility(int visibility) {


        bracketView.setVisibility(visibility);
    }

    public void reset() {

    }

    public void playScaleAnimation() {
        // Both axes run from 2.5 times to normal size over the same duration. Only the Y animation
        // carries the listener, so its end stands for both.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(bracketView, "scaleX", 2.5f, 1f);
        objectAnimator.setDuration(animDuration);
        objectAnimator.start();

        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(bracketView, "scaleY", 2.5f, 1f);
        objectAnimatorY.setDuration(animDuration);
        objectAnimatorY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // Bounds reach ScreenMetrics before the fragment is told, so its handler sees the
                // new area.
                bracketView.updateBounds();
                fragment.onBracketAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        objectAnimatorY.start();


    }
}
