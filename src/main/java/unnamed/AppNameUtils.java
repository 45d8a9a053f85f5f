package unnamed;

import android.content.Context;

/**
 * The name the app shows for itself, which a pushed customization can change.
 */
public class AppNameUtils {

    public static void setAppName(Context context, String name) {
        context.getSharedPreferences("AppCustomization", Context.MODE_PRIVATE).edit().putString("appName", name).apply();
    }
}
