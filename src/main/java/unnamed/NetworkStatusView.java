/*
 * Shows the connection quality as a colored pill that holds a white-tinted icon and, for a bad or
 * missing connection, a message. setState is the entry point. While the pill is hidden, a
 * non-CONNECTED state scales it in and then hands over to updateForState. While it is shown,
 * updateForState compares the new state with the stored one, sends a telemetry value, switches
 * scanning and the full-screen disconnect overlay, and then widens or narrows the pill. Widening
 * and narrowing animate the background color and the container width together, and their end
 * callbacks store currentColor, the icon and textShown, which the next animation starts from.
 * Switching from one message to another narrows the pill first and then widens it again with the
 * new text.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torroren.android.sdk.AVApplication;
import com.torroren.android.sdk.ui.fragments.ScanTemplateFragment;

import java.util.ArrayList;
import java.util.Collection;

public class NetworkStatusView {

    /**
     * Duration in milliseconds of the combined color and width animations. The show and hide sets
     * set no duration, so they run with their animators' default.
     */
    private static int animationDuration = 500;

    /**
     * The last state that updateForState moved to. applyState does not change it, so the first
     * update after a scale-in still sees a change.
     */
    public ConnectionState state = ConnectionState.CONNECTED;
    ScanTemplateFragment fragment;
    RelativeLayout container;
    TextView statusText;
    ImageView icon;
    /**
     * Captured once, this is the collapsed pill width and the end point of every narrowing. The
     * constructor must run after layout, because a view that has not been laid out reports a width
     * of 0.
     */
    float iconWidth;
    float iconHeight;
    float containerY;
    private GradientDrawable background;
    /**
     * Set as soon as a show or hide starts, not when it ends, so setState calls made during a
     * scale-in already go to updateForState.
     */
    private boolean visible;
    /**
     * Becomes true only when an expansion has finished and the text is set. A narrowing clears it
     * at its end, so it is still true while the pill narrows.
     */
    boolean textShown;
    /**
     * These hold the most recently built width animator and color-width set. Each narrowing or
     * widening replaces them.
     */
    ValueAnimator widthAnimator;
    AnimatorSet showSet;
    AnimatorSet hideSet;
    AnimatorSet resetSet;
    AnimatorSet colorWidthSet;
    /**
     * The background color the next color animation starts from. It is set by applyState and at
     * the end of each narrowing or widening.
     */
    int currentColor;

    /**
     * Sets up the starting condition that setState assumes before anything is shown: the pill
     * collapsed to the icon width, with empty text, hidden, and in the CONNECTED state.
     */
    public NetworkStatusView(ScanTemplateFragment fragment) {

        this.fragment = fragment;

        container = fragment.networkLayout;
        statusText = fragment.networkText;
        icon = fragment.networkIcon;
        iconWidth = icon.getWidth();
        iconHeight = icon.getHeight();
        containerY = container.getY();

        statusText.setText("");

        RelativeLayout.LayoutParams params
                = (RelativeLayout.LayoutParams) container.getLayoutParams();
        params.width = (int) iconWidth;
        container.setLayoutParams(params);

        textShown = false;
        visible = false;
        state = ConnectionState.CONNECTED;
    }

    public void setContainerVisibility(int visibility) {

        container.setVisibility(visibility);

    }

    public void setState(ConnectionState newState) {

        if(visible) {
            updateForState(newState);
        } else {
            if(newState != ConnectionState.CONNECTED) {
                animateIn(newState);
            }
        }
    }

    /**
     * Stops the show and hide sets if they are still running; the null checks cover sets that have
     * not been built yet. Cancelling an Android animator also delivers its end callback, so a
     * cancelled hide still makes the container invisible.
     */
    public void cancelAnimations() {

        if (showSet != null && showSet.isRunning()) {
            showSet.cancel();
        }

        if (hideSet != null && hideSet.isRunning()) {
            hideSet.cancel();
        }

        if (resetSet != null && resetSet.isRunning()) {
            resetSet.cancel();
        }

    }

    /**
     * Colors the pill and sets the icon for the new state at once, then scales and fades the
     * collapsed pill in from nothing. Only when that finishes does updateForState carry out the
     * state change itself, which includes widening the pill with its text.
     */
    private void animateIn(final ConnectionState newState) {

        // A hide still running is ended first, so its end cannot make the shown pill invisible.
        if (hideSet != null && hideSet.isRunning()) {
            hideSet.cancel();
        }
        // applyState sets the icon and color but leaves state unchanged. The updateForState call
        // at the end of the scale-in therefore finds a different state and runs its telemetry,
        // overlay changes and expansion.
        applyState(newState);
        container.setVisibility(View.VISIBLE);
        setContainerVisibility(View.VISIBLE);

        // All three animators share the same start and end values, so the pill grows about its
        // center while it fades in.
        Collection<Animator> animations = new ArrayList<>(5);
        animations.add(ObjectAnimator.ofFloat(container, "scaleX", 0, 1));
        animations.add(ObjectAnimator.ofFloat(container, "scaleY", 0, 1));
        animations.add(ObjectAnimator.ofFloat(container, "alpha", 0, 1));

        showSet = new AnimatorSet();
        showSet.playTogether(animations);
        showSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                setContainerVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The captured newState is used even if setState delivered other states during the
                // scale-in. Those went straight to updateForState, because visible is already true
                // by then.
                updateForState(newState);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }) ;
        showSet.start();

        visible = true;
    }

    /**
     * Sets the pill's color and icon for a state without animation and without touching state. It
     * provides the starting look for a scale-in.
     */
    public void applyState(ConnectionState newState) {

        // The background is built once from the green color resource, with a corner radius of half
        // the icon drawable's intrinsic height (for example 24 for a 48-pixel drawable). Later
        // states only recolor this same drawable.
        if (background == null) {

            background = createRoundedBackground(fragment.getResources().getColor(ColorIds.green),
                    (icon.getDrawable().getIntrinsicHeight() / 2));

        }

        switch (newState) {

            case CONNECTED:

                currentColor = fragment.getResources().getColor(ColorIds.green);

                applyIcon(fragment.getResources().getDrawable(DrawableIds.ic_network_high),
                        currentColor);
                break;

            case BAD_CONNECTION:
                currentColor = fragment.getResources().getColor(ColorIds.orange);
                applyIcon(fragment.getResources().getDrawable(DrawableIds.ic_network_bad),
                        currentColor);

                break;

            case NOT_CONNECTED:
                currentColor = fragment.getResources().getColor(ColorIds.red);
                applyIcon(fragment.getResources().getDrawable(DrawableIds.ic_network_false),
                        currentColor);

                break;
        }


    }


    /**
     * Scales and fades the pill to nothing and hides it when done. visible becomes false at once,
     * so a non-CONNECTED report arriving during the fade goes to animateIn, which cancels this set
     * first.
     */
    public void animateOut() {

        Collection<Animator> animations = new ArrayList<>(5);
        animations.add(ObjectAnimator.ofFloat(container, "scaleX", 1, 0));
        animations.add(ObjectAnimator.ofFloat(container, "scaleY", 1, 0));
        animations.add(ObjectAnimator.ofFloat(container, "alpha", 1, 0));

        hideSet = new AnimatorSet();
        hideSet.playTogether(animations);
        hideSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setContainerVisibility(View.INVISIBLE);

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }) ;
        hideSet.start();

        visible = false;
    }

    /**
     * Recolors the shared background, attaches it again, and shows targetIcon drawn in flat white.
     */
    private void applyIcon(Drawable targetIcon, int color) {
        background.setColor(color);
        container.setBackgroundDrawable(background);
        // LightingColorFilter multiplies each RGB channel by the first color and then adds the
        // second, leaving alpha unchanged. The zero multiplier clears the drawable's own colors
        // and the addition sets every channel to white's, so only the icon's shape shows.
        targetIcon.setColorFilter(new LightingColorFilter(Color.TRANSPARENT, fragment.getResources().getColor(ColorIds.std_color_white)));
        icon.setImageDrawable(targetIcon);
    }


    /**
     * Acts on the difference between newState and the stored state. Each change sends telemetry,
     * updates scanning and the overlays, and records the new state before animating, so a repeated
     * BAD_CONNECTION or NOT_CONNECTED report does nothing. Trace: while a BAD_CONNECTION message
     * is shown, CONNECTED narrows the pill to a green icon. Once that finishes, textShown is false
     * and state is CONNECTED, so a second CONNECTED report hides the pill.
     */
    final void updateForState(ConnectionState newState) {


        if (newState == ConnectionState.CONNECTED) {
            // A state other than CONNECTED is left the same way while its text is still expanding.
            if ((textShown || state != ConnectionState.CONNECTED) && visible) {

                CoreWrapper.telemetryEventValue(
                        TelemetryEvent.A_NETWORK_STATE.toString(), "OK");

                // Removes the disconnect layout that a NOT_CONNECTED change added, together with
                // anything else in the connection overlay.
                fragment.connectionOverlay.removeAllViews();

                // Scanning was switched off when the connection was lost. It is switched back on
                // according to the analytics setting, and the scan is reset and restarted.
                if(state == ConnectionState.NOT_CONNECTED) {

                    fragment.setScanningEnabled(AVApplication.getInstance().isAnalyticsEnabled());

                    fragment.resetScan();
                    fragment.startScan();

                }

                // The state is recorded before the narrowing starts, so reports that arrive during
                // the animation already compare against CONNECTED.
                state =  newState;

                Drawable targetIcon = fragment.getResources().getDrawable(DrawableIds.ic_network_high);

                int color = fragment.getResources().getColor(ColorIds.green);

                // With null text and no repeat, the pill narrows to the icon and turns green
                // without showing a message.
                shrinkAndRecolor(color, null, targetIcon, false);

            } else if (!textShown && visible) {

                // Reached when the pill is already collapsed to the icon with state CONNECTED, so
                // this report hides it.
                animateOut();

            }
        } else if (newState == ConnectionState.BAD_CONNECTION) {

            if (this.state != newState) {

                CoreWrapper.telemetryEventValue(
                        TelemetryEvent.A_NETWORK_STATE.toString(), "BAD");

                fragment.connectionOverlay.removeAllViews();

                // This is the same recovery as in the CONNECTED branch when leaving NOT_CONNECTED.
                if(state == ConnectionState.NOT_CONNECTED) {

                    fragment.setScanningEnabled(AVApplication.getInstance().isAnalyticsEnabled());

                    fragment.resetScan();
                    fragment.startScan();

                }

                state =  newState;

                Drawable targetIcon = fragment.getResources().getDrawable(DrawableIds.ic_network_bad);

                int color = fragment.getResources().getColor(ColorIds.orange);

                String text = fragment.getResources().getString(ResourceIds.BadNetworkConnection);

                // If a message is already out, the pill narrows first and then widens again with
                // the new text (repeat is true). Otherwise it widens straight from the icon.
                if (textShown) {

                    shrinkAndRecolor(color, text, targetIcon, true);

                } else {

                    expandAndRecolor(color, text, targetIcon, false);

                }
            }

        } else if (newState == ConnectionState.NOT_CONNECTED) {

            if (this.state != newState) {

                CoreWrapper.telemetryEventValue(
                        TelemetryEvent.A_NETWORK_STATE.toString(), "NOT_CONNECTED");

                // Scanning stays off until a later CONNECTED or BAD_CONNECTION change switches it
                // back on.
                fragment.setScanningEnabled(false);

                LayoutInflater inflater =
                        LayoutInflater.from(fragment.getContext());

                // The layout is inflated without a parent, so its root gets no layout parameters
                // from the XML. Match-parent parameters are set before it fills the connection
                // overlay.
                RelativeLayout disconnectStateLayout = (RelativeLayout) inflater.inflate(LayoutRes.no_server_connection, null, false);

                disconnectStateLayout.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

                fragment.scanOverlay.removeAllViews();
                fragment.connectionOverlay.addView(disconnectStateLayout);
                // Frames stop being sent to the core while disconnected.
                fragment.scanController.setSendFramesToCore(false);

                state =  newState;

                Drawable targetIcon = fragment.getResources().getDrawable(DrawableIds.ic_network_false);

                int color = fragment.getResources().getColor(ColorIds.red);

                String text = fragment.getResources().getString(ResourceIds.NoNetworkConnection);

                // This is the same narrow-then-widen choice as for BAD_CONNECTION.
                if (textShown) {

                    shrinkAndRecolor(color, text, targetIcon, true);

                } else {

                    expandAndRecolor(color, text, targetIcon, false);

                }
            }
        }
    }


    /**
     * Narrows the pill from three quarters of the screen width to the icon width while fading the
     * background from currentColor to color over animationDuration. The end callback swaps the
     * icon, stores the color, clears textShown and, with repeat, widens the pill again with text.
     * An exception while building or starting the set is printed and swallowed, which leaves
     * textShown and currentColor as they were.
     */
    final void shrinkAndRecolor(final int color, final String text, final Drawable icon, final boolean repeat) {
        try {

            // The text is cleared before narrowing so that the shrinking container does not
            // squeeze it.
            statusText.setText("");

            ObjectAnimator backgroundColorAnimator = ObjectAnimator
                    .ofInt(background, "color", currentColor, color);
            // ArgbEvaluator blends each channel separately. Interpolating the two packed colors as
            // plain integers would pass through unrelated hues.
            backgroundColorAnimator.setEvaluator(new ArgbEvaluator());

            // The cast applies to the screen width before the integer arithmetic; for example,
            // 1080 * 3 / 4 gives 810 px. The narrowing starts from this width rather than from the
            // container's current width.
            widthAnimator = ValueAnimator.ofInt((int) ScreenMetrics.refreshScreenWidth() * 3 / 4, (int) iconWidth);
            widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    // Each frame writes the animated width into the container's layout parameters.
                    // Setting them again is what makes the container relayout at the new width.
                    int val = (Integer) animation.getAnimatedValue();
                    RelativeLayout.LayoutParams params
                            = (RelativeLayout.LayoutParams) container.getLayoutParams();
                    params.width = val;
                    container.setLayoutParams(params);

                }
            });

            colorWidthSet = new AnimatorSet();
            colorWidthSet.setDuration(animationDuration);
            colorWidthSet.playTogether(backgroundColorAnimator, widthAnimator);

            colorWidthSet.addListener(new AnimatorListenerAdapter() {

                public void onAnimationEnd(Animator animation) {

                    try {

                        // The final color is stored so that it becomes the start of the next color
                        // animation.
                        currentColor = color;

                        applyIcon(icon, currentColor);

                        textShown = false;

                        // The widening is chained with repeat set to false, so exactly one
                        // narrow-then-widen cycle runs.
                        if (repeat) {
                            expandAndRecolor(currentColor,
                                    text,
                                    icon, false);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            });

            colorWidthSet.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The mirror of shrinkAndRecolor: it widens the pill from the icon width to three quarters of
     * the screen width while recoloring. The text, icon, currentColor and textShown are set only
     * at the end, so the message appears once the pill has room for it. Every caller in this class
     * passes repeat as false.
     */
    final void expandAndRecolor(final int color, final String text, final Drawable icon, final boolean repeat) {

        try {

            ObjectAnimator backgroundColorAnimator = ObjectAnimator
                    .ofInt(background, "color", currentColor, color);
            backgroundColorAnimator.setEvaluator(new ArgbEvaluator());

            widthAnimator = ValueAnimator.ofInt((int) iconWidth, (int) ScreenMetrics.refreshScreenWidth() * 3 / 4);
            widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    int val = (Integer) animation.getAnimatedValue();
                    RelativeLayout.LayoutParams params
                            = (RelativeLayout.LayoutParams) container.getLayoutParams();
                    params.width = val;
                    container.setLayoutParams(params);

                }
            });

            colorWidthSet = new AnimatorSet();
            colorWidthSet.setDuration(animationDuration);
            colorWidthSet.playTogether(backgroundColorAnimator, widthAnimator);

            colorWidthSet.addListener(new AnimatorListenerAdapter() {

                public void onAnimationEnd(Animator animation) {

                    try {
                        statusText.setText(text);

                        currentColor = color;
                        applyIcon(icon, currentColor);

                        textShown = true;

                        if (repeat) {
                            shrinkAndRecolor(currentColor, text,
                                    icon, false);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            });

            colorWidthSet.start();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a plain rectangle filled with color, whose corners are rounded by cornerRadius
     * pixels.
     */
    private GradientDrawable createRoundedBackground(int color,
                                                     int cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }
}
