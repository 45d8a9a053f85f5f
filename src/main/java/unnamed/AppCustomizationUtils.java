package unnamed;

import android.content.Context;

/**
 * Applies the stored customization: its name becomes the app's name, and ThemeColors picks up its
 * colour on the next read. Without one the app's own name returns.
 */
public class AppCustomizationUtils {

    public static void applyCustomization(Context context) {
        AppCustomization customization = new AppCustomizationDb(context).load();
        AppNameUtils.setAppName(context, customization != null ? customization.name : context.getString(ResourceIds.application_name));
    }
}
