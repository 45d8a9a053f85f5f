package unnamed;

import android.content.Context;
import android.util.TypedValue;

/**
 * Screen sizes in pixels for the newer screens' layouts.
 */
public class ScreenUtils {

    /** Height of a screen's top bar: 56 dp, as an action bar. */
    private static final float TOP_BAR_DP = 56f;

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
}
