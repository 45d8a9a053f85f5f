/*
 * Draws a 270-degree arc whose start angle follows the uptime clock, so it turns one full circle
 * each second. While running, every draw asks for the next one; stop() ends that loop after the
 * current frame.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * A turning arc in one colour, for a progress bar that waits without a known end.
 */
public class SpinnerDrawable extends Drawable implements Animatable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean running;

    public SpinnerDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // The stroke is a tenth of the shorter side: bounds of 100 by 60 pixels give a 6-pixel
        // line.
        float stroke = Math.min(getBounds().width(), getBounds().height()) / 10f;
        paint.setStrokeWidth(stroke);
        bounds.set(getBounds());
        // Insetting by the whole stroke width keeps the line and its round caps inside the
        // drawable's bounds.
        bounds.inset(stroke, stroke);
        // one turn a second
        float start = (SystemClock.uptimeMillis() % 1000) * 0.36f;
        // At an uptime of 250 ms past the second, the arc starts at 90 degrees and sweeps to 360.
        canvas.drawArc(bounds, start, 270, false, paint);
        // Calling invalidateSelf() from draw() schedules the next frame, and this is what makes
        // the arc turn.
        if (running) {
            invalidateSelf();
        }
    }

    @Override
    public void start() {
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent, because the arc covers only part of the bounds and the paint's alpha can be
        // changed.
        return PixelFormat.TRANSLUCENT;
    }
}
