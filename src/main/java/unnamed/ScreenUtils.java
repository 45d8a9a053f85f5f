package unnamed;

import android.content.Context;
import android.util.TypedValue;

/**
 * Screen sizes in pixels for the newer screens' layouts.
 */
public class ScreenUtils {

    /** Height of a screen's top bar: 56 dp, as an action bar. */
    private static final float TOP_BAR_DP = 56f;

    /** Size in pixels of the preview that the scan page lays out, such as a video's. */
    static float previewWidth;
    static float previewHeight;

    public static float getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getTopBarHeight() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TOP_BAR_DP,
                AppConfigManager.getAppContext().getResources().getDisplayMetrics());
    }

    public static void setPreviewWidth(float width) {
        previewWidth = width;
    }

    public static void setPreviewHeight(float height) {
        previewHeight = height;
    }
}
