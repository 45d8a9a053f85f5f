package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

/**
 * Animations of the newer screens.
 */
public class AnimationHelper {

    /**
     * Lets the view breathe: it grows by 5 % and back, over and over, until the animator is
     * cancelled.
     */
    public static ValueAnimator startCircleAnimation(Context context, final View circle) {
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 1.05f);
        animator.setDuration(context.getResources().getInteger(android.R.integer.config_longAnimTime) * 2L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (Float) animation.getAnimatedValue();
                circle.setScaleX(scale);
                circle.setScaleY(scale);
            }
        });
        animator.start();
        return animator;
    }
}
