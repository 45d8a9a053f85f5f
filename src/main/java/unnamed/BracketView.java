/*
 * Draws a square, tinted bracket on screen and keeps its geometry. The constructor sizes and
 * places it from ScreenMetrics, updateBounds writes an area around it back into ScreenMetrics, and
 * reportPosition hands its centre to the fragment's listener. left, top and size are set only in
 * the constructor and read by both other methods, so neither method reflects later moves or scale
 * animations.
 */
package unnamed;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public class BracketView extends View {

    final ScanBracketController controller;


    public float left, top;

    /**
     * Side length in pixels; for a 1080-wide screen, (1080 - 10) / 2.6 ≈ 411.5.
     */
    public float size = (ScreenMetrics.refreshScreenWidth() - 10) / 2.6f;


    public BracketView(ScanBracketController c, Context context) {
        super(context);
        controller = c;
        left = 0;
        top = 0;

        // Centres the bracket horizontally and puts its centre at a quarter of the height above
        // the bottom inset; with 1080×1920 and no inset, left ≈ 334.2 and top ≈ 274.2.
        left = (ScreenMetrics.refreshScreenWidth() / 2f) - (size / 2f);
        top = ((ScreenMetrics.refreshScreenHeight() - ScreenMetrics.getBottomInset()) / 4f) - (size / 2f);

        Drawable d = getResources().getDrawable(DrawableIds.bracket_1);
        // A zero multiplier with the colour as the added term replaces every pixel's RGB with the
        // bracket colour and keeps the drawable's alpha, so only its shape shows.
        d.setColorFilter(new LightingColorFilter(0,
                getResources().getColor(ColorIds.bracket_color_1)));

        setBackgroundDrawable(d);

        setLayoutParams(new ViewGroup.LayoutParams((int) size, (int) size));
        setX(left);
        setY(top);
    }

    public void updateBounds() {
        reportPosition();
        // publish an area 1.5 times the bracket size, centred on the bracket
        float width = (float) (size * 1.5);
        float height = (float) (size * 1.5);

        float x = left + (size / 2f);
        float y = top + (size / 2f);

        // on a display rotated by 270 degrees the y offset is measured from the bottom
        if (ScreenMetrics.selectedDisplay == 270) {
            ScreenMetrics.setXOffset(x - (width / 2));
            ScreenMetrics.setYOffset((ScreenMetrics.refreshScreenHeight() - ScreenMetrics.getBottomInset()) - (y + (height / 2)));
            ScreenMetrics.setXScale(width);
            ScreenMetrics.setYScale(height);
        } else {
            ScreenMetrics.setXOffset(x - (width / 2));
            ScreenMetrics.setYOffset(y - (height / 2));
            ScreenMetrics.setXScale(width);
            ScreenMetrics.setYScale(height);
        }
    }

    /**
     * Sends the bracket centre as integers, with x measured from the right edge; with left ≈ 334.2
     * and size ≈ 411.5 on a 1080-wide screen, x = 540. Nothing is sent while no listener is set.
     */
    public void reportPosition() {
        if (controller.fragment.bracketPositionListener != null) {
            if (ScreenMetrics.selectedDisplay == 270) {
                controller.fragment.bracketPositionListener.onBracketPosition(
                        (int) ((ScreenMetrics.refreshScreenWidth() - left) - (size / 2f)),
                        (int) ((ScreenMetrics.refreshScreenHeight() - ScreenMetrics.getBottomInset()) - (top + (size / 2f)))
                );
            } else {

                controller.fragment.bracketPositionListener.onBracketPosition(
                        (int) ((ScreenMetrics.refreshScreenWidth() - left) - (size / 2f)),
                        (int) (top + (size / 2f))
                );
            }
        }
    }

}
