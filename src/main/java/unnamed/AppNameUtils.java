package unnamed;

import android.content.Context;

/**
 * The name the app shows for itself, which a pushed customization can change.
 */
public class AppNameUtils {

    public static void setAppName(Context context, String name) {
        context.getSharedPreferences("AppCustomization", Context.MODE_PRIVATE).edit().putString("appName", name).apply();
    }

    public static String getAppName(Context context) {
        return context.getSharedPreferences("AppCustomization", Context.MODE_PRIVATE)
                .getString("appName", context.getString(ResourceIds.application_name));
    }
}
