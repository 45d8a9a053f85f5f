/*
 * A file of the Samsung camera SDK as the project holds it, moved here so that it compiles with
 * the SDK's stand-in types beside it.
 */
package unnamed;

import android.os.Build;

public class SamsungDevice {

    /**
     * Read once when the class loads.
     */
    private static String brand = Build.BRAND;
    private static String manufacturer = Build.MANUFACTURER;

    private SamsungDevice() {

    }

    /**
     * Case-insensitive exact match on either field, so "Samsung Electronics" would not match.
     */
    public static boolean isSamsung() {

        return brand != null && manufacturer != null &&
                (brand.compareToIgnoreCase("Samsung") == 0 ||
                        manufacturer.compareToIgnoreCase("Samsung") == 0);
    }
}
