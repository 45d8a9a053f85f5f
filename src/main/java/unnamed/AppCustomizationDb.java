/*
 * Stores one AppCustomization in the private "AppCustomization" preferences file, with each logo
 * saved as Base64 text of its PNG bytes, and rebuilds it on load. A new save overwrites the same
 * four keys, and clear removes them all.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Keeps at most one AppCustomization in a preferences file, logos as PNG.
 */
public class AppCustomizationDb {

    private final SharedPreferences store;

    public AppCustomizationDb(Context context) {
        store = context.getSharedPreferences("AppCustomization", Context.MODE_PRIVATE);
    }

    public void save(AppCustomization customization) {
        store.edit()
                .putString("name", customization.name)
                .putString("actionBarLogo", encode(customization.actionBarLogo))
                .putString("mainLogo", encode(customization.mainLogo))
                .putString("primaryColor", customization.primaryColor)
                .apply();
    }

    /**
     * Returns null when none is stored.
     */
    public AppCustomization load() {
        // The name key marks a saved customization; putString with a null value removes the key,
        // so a customization saved with a null name loads as null.
        if (!store.contains("name")) {
            return null;
        }
        AppCustomization customization = new AppCustomization();
        customization.name = store.getString("name", null);
        customization.actionBarLogo = decode(store.getString("actionBarLogo", null));
        customization.mainLogo = decode(store.getString("mainLogo", null));
        customization.primaryColor = store.getString("primaryColor", null);
        return customization;
    }

    public void clear() {
        store.edit().clear().apply();
    }

    private static String encode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // NO_WRAP keeps the text on one line; decode uses the same flag.
        return Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
    }

    private static Bitmap decode(String text) {
        if (text == null) {
            return null;
        }
        byte[] png = Base64.decode(text, Base64.NO_WRAP);
        // Returns null when the bytes do not form a readable image.
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }
}
