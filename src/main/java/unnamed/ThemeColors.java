/*
 * Reads the screens' colours once, when the object is built, and maps each screen element to one
 * of five stored values or to white. A primary colour given as a string by an app customization
 * replaces the resource colour, unless the string cannot be parsed.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.torroren.android.china.R;

/**
 * The colours of the newer screens, taken from the app's colour resources. A pushed app
 * customization replaces the primary colour.
 */
public class ThemeColors {

    /**
     * Most getters return this primary colour, so a customization restyles bars, buttons, links
     * and progress together.
     */
    private final int primary;
    private final int text;
    private final int subtext;
    private final int background;
    private final int highlight;

    public ThemeColors(Context context, AppCustomization customization) {
        // The resource colour stays in place when there is no customization, its primaryColor is
        // null, or it cannot be parsed.
        int color = ContextCompat.getColor(context, ColorIds.std_color_1);
        if (customization != null && customization.primaryColor != null) {
            try {
                // Color.parseColor accepts forms such as "#3366CC" or "#803366CC". A string it
                // rejects throws IllegalArgumentException, which is logged, and the resource
                // colour is kept.
                color = Color.parseColor(customization.primaryColor);
            } catch (IllegalArgumentException e) {
                SdkLog.warn("ThemeColors, not a colour: " + customization.primaryColor);
            }
        }
        primary = color;
        text = ContextCompat.getColor(context, R.color.text_dark);
        // This push-notification text colour also serves for cancel buttons, checkboxes and read
        // times.
        subtext = ContextCompat.getColor(context, ColorIds.push_notification_std_text);
        background = ContextCompat.getColor(context, R.color.page_background);
        // Used only by getHighlightColor().
        highlight = ContextCompat.getColor(context, ColorIds.av_red);
    }

    public int getAccentColor() {
        return primary;
    }

    public int getTopBarBackgroundColor() {
        return primary;
    }

    /**
     * White text stays readable on the primary-coloured bar.
     */
    public int getTopBarTextColor() {
        return Color.WHITE;
    }

    public int getNoNotificationIconColor() {
        return primary;
    }

    public int getNoNotificationTextColor() {
        return subtext;
    }

    /**
     * Unread times use the darker text colour and read times use the subtext colour, so the two
     * look different.
     */
    public int getUnreadTimeColor() {
        return text;
    }

    public int getReadTimeColor() {
        return subtext;
    }

    public int getTextColor() {
        return text;
    }

    public int getBackgroundColor() {
        return background;
    }

    public int getButtonColor() {
        return primary;
    }

    public int getButtonTextColor() {
        return Color.WHITE;
    }

    public int getContinueButtonColor() {
        return primary;
    }

    public int getContinueButtonTextColor() {
        return Color.WHITE;
    }

    /**
     * Cancel buttons use the subtext colour, which sets them apart from the primary-coloured
     * buttons that lead on.
     */
    public int getCancelButtonColor() {
        return subtext;
    }

    public int getCancelButtonTextColor() {
        return Color.WHITE;
    }

    public int getCheckboxColor() {
        return subtext;
    }

    public int getCheckboxCheckmarkColor() {
        return primary;
    }

    public int getCircleColor() {
        return primary;
    }

    public int getCircleGradientStartColor() {
        return Color.WHITE;
    }

    public int getCircleGradientEndColor() {
        // The gradient runs from white down to the page background.
        return background;
    }

    public int getTopBarColor() {
        return primary;
    }

    public int getTopBarTitleColor() {
        return Color.WHITE;
    }

    public int getToolbarColor() {
        return primary;
    }

    public int getStatusBarColor() {
        return primary;
    }

    /** Marks what still needs the user's input. */
    public int getHighlightColor() {
        return highlight;
    }

    public int getProgressColor() {
        return primary;
    }

    public int getSpinnerColor() {
        return primary;
    }

    public int getTabSelectedTextColor() {
        return primary;
    }

    public int[] getSelectedIndicatorColors() {
        // A new array is returned on each call, so a caller can change it without touching other
        // callers.
        return new int[]{primary};
    }

    public int getLicenseBackgroundColor() {
        return background;
    }

    public int getLicenseMainTextColor() {
        return text;
    }

    /** A picture behind the licence page; null keeps the plain colour. */
    public Integer getLicenseBackgroundResource() {
        // Always null here, so the licence page keeps its plain background colour.
        return null;
    }

    public int getLinkColor() {
        return primary;
    }

    public int getSecondaryColor() {
        return background;
    }

    public int getSubtextColor() {
        return subtext;
    }
}
