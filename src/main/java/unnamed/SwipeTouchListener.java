/*
 * Tracks drag direction relative to the down point. A rightward horizontal drag past 50 px
 * finishes the host activity with a slide transition once. Leftward drags and vertical drags past
 * 80 px only record a direction, which callers read through isSwiping and getSwipeDirection. The
 * return value tells the view whether the event was consumed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class SwipeTouchListener implements View.OnTouchListener {

    /**
     * Cleared after the first finish so later moves cannot finish the activity again.
     */
    public boolean enabled = true;

    private Activity activity;

    private float downX, downY, currentX, currentY;

    private static final int SWIPE_X_THRESHOLD = 50;
    private static final int SWIPE_Y_THRESHOLD = 80;

    private SwipeDirection swipeDirection = SwipeDirection.None;

    public SwipeTouchListener(Context ctx) {
        // ctx must be an Activity, or the cast throws ClassCastException.
        activity = (Activity) ctx;
    }

    public boolean isSwiping() {
        if (swipeDirection == SwipeDirection.None) {
            return false;
        } else {
            return true;
        }
    }

    public SwipeDirection getSwipeDirection()
    {
        return this.swipeDirection;
    }

    public boolean onTouch(View v, MotionEvent event) {

        boolean ret = true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                swipeDirection = SwipeDirection.None;
                ret = true;

                v.performClick();

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                currentX = event.getX();
                currentY = event.getY();

                // down minus current, so a negative value means the finger moved right or down.
                // For example, down at x=100 and now at x=170 gives -70, which exceeds 50 and
                // records LR.
                float differenceX = (downX - currentX);
                float differenceY = (downY - currentY);

                // The horizontal check wins; vertical movement counts only while horizontal travel
                // stays within 50 px.
                if (Math.abs(differenceX) > SWIPE_X_THRESHOLD) {
                    // Once enabled is false, a rightward drag matches neither branch, so the
                    // direction and the true return value stay as they were.
                    if (differenceX < 0 && enabled) {
                        activity.finish();
                        activity.overridePendingTransition(AnimIds.pull_in_left, AnimIds.push_out_right);

                        enabled = false;

                        swipeDirection = SwipeDirection.LR;

                        ret = true;
                    } else if (differenceX > 0) {
                        swipeDirection = SwipeDirection.RL;

                        ret = true;
                    }
                } else if (Math.abs(differenceY) > SWIPE_Y_THRESHOLD) {
                    if (differenceY < 0) {

                        swipeDirection = SwipeDirection.TB;
                        // Vertical swipes return false so the event is left unconsumed.
                        ret = false;
                    } else if (differenceY > 0) {

                        swipeDirection = SwipeDirection.BT;
                        ret = false;
                    }
                }

                break;
            }

            default: {
                // Up and other actions return false and keep the recorded direction, so it can
                // still be read after the gesture.
                ret = false;
            }
        }

        return ret;
    }

}
