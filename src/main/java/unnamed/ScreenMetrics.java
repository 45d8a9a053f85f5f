/*
 * Process-wide static store of screen size, frame divisors, insets and normalized preview offsets
 * and scales. The setters divide by the screen size cached by the last refreshScreenWidth or
 * refreshScreenHeight call, and the vertical ones also subtract bottomInset, so those calls must
 * come first. focusAt and PreviewFrameHandler read the results.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.torroren.android.sdk.AVApplication;

@SuppressWarnings("deprecation")
public class ScreenMetrics {

    public static int selectedDisplay = 0;
    /**
     * Written only by updateNavigationBarHeight; getNavigationBarHeight reads system resources and
     * leaves it untouched.
     */
    public static float navigationBarHeight;
    private static float screenWidth;
    private static float screenHeight;
    private static float widthScale;
    private static float heightScale;
    private static float heightDivisor;
    private static float widthDivisor;

    private static double xOffset = 0;
    private static double yOffset = 0;
    private static double xScale = 1;
    private static double yScale = 1;
    private static float bottomInset = 0;
    private static DisplayMetrics displayMetrics;

    static {
        // Runs at class load, so the stored application context must exist before any member is
        // used.
        displayMetrics = AVApplication.getStoredContext().getResources().getDisplayMetrics();
    }

    public static float refreshScreenWidth() {
        displayMetrics = AVApplication.getStoredContext().getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        return screenWidth;
    }

    public static float refreshScreenHeight() {
        displayMetrics = AVApplication.getStoredContext().getResources().getDisplayMetrics();
        screenHeight = displayMetrics.heightPixels;
        return screenHeight;
    }

    static public void setHeightDivisor(int divisor) {
        heightDivisor = divisor;
        // Screen pixels per divisor unit, for example 1920 / 480 = 4.0; this is float division, so
        // a zero divisor gives Infinity.
        heightScale = refreshScreenHeight() / divisor;
    }

    static public void setWidthDivisor(int divisor) {
        widthDivisor = divisor;
        widthScale = refreshScreenWidth() / divisor;
    }

    static public float getHeightDivisor() {
        return heightDivisor;
    }

    static public float getWidthDivisor() {
        return widthDivisor;
    }

    static public float getWidthScale() {
        return widthScale;
    }

    static public float getHeightScale() {
        return heightScale;
    }

    static public double getYOffset() {
        return yOffset;
    }

    static public double getXScale() {
        return xScale;
    }

    static public double getYScale() {
        return yScale;
    }

    static public double getXOffset() {
        return xOffset;
    }

    static public void setXOffset(double inset) {
        // Fraction of the cached width: 108 px on a 1080 px screen gives 0.1. screenWidth stays 0
        // until refreshScreenWidth runs.
        xOffset = inset / screenWidth;
    }

    static public void setYOffset(double inset) {
        // Fraction of the height above the bottom inset: a 1920 px screen with inset 120 leaves
        // 1800, so 180 px gives 0.1.
        yOffset = inset / (screenHeight - bottomInset);
    }

    static public void setXScale(double scale) {
        xScale = scale / screenWidth;
    }

    static public void setYScale(double scale) {
        yScale = scale / (screenHeight - bottomInset);
    }

    static public void setBottomInset(float inset) {
        bottomInset = inset;
    }

    static public float getBottomInset() {
        return bottomInset;
    }

    static public DisplayMetrics getDisplayMetrics2(){
        return displayMetrics;
    }

    // Height of the navigation bar as defined by the system resources
    public static float getNavigationBarHeight() {
        Resources resources = AVApplication.getStoredContext().getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource does not exist, which maps to a height of 0.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    @SuppressLint("NewApi")
    public static void updateNavigationBarHeight(Activity activity){
        // Below API 17 getRealMetrics is unavailable, and the previous value is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics metrics = new DisplayMetrics();

            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int usableHeight = metrics.heightPixels;
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            int realHeight = metrics.heightPixels;
            // Real height minus usable height is the space taken by the bar, for example 2340 -
            // 2220 = 120; with no gap the height is 0.
            if (realHeight > usableHeight)
                navigationBarHeight = realHeight - usableHeight;
            else
                navigationBarHeight = 0;
        }
    }
}
