package unnamed;

import android.graphics.Bitmap;

/**
 * A look for the app sent by push message: its name, two logos and a primary colour ("#RRGGBB").
 */
public class AppCustomization {
    public String name;
    public Bitmap actionBarLogo;
    public Bitmap mainLogo;
    public String primaryColor;
}
