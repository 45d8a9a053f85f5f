/*
 * Decides whether a device should leave the Camera1 backend, by case-insensitive substring match
 * of the device name against a fixed model list. Both checks return false below Lollipop or when
 * the camera-1 fallback preference is set, which sends every device to Camera1.
 */
package unnamed;

import android.os.Build;

import com.torroren.android.sdk.AVApplication;

import java.util.ArrayList;
import java.util.Locale;

public class CameraCompatibility {

    private static ArrayList<String> blockedModels;

    static {
        blockedModels = new ArrayList<String>();

        blockedModels.add("vtr-l29");
    }

    public static boolean isBlockedSamsungDevice(String deviceName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || AVApplication.getInstance().getPrefs().getCamera1FallbackField().get()) {
            return false;
        }

        for (int i = 0; i < blockedModels.size(); i++) {
            // Needs both a listed model and a fixed manufacturer substring; lowercasing with
            // Locale.ENGLISH keeps matching independent of the device locale.
            if (deviceName.toLowerCase(Locale.ENGLISH).contains(blockedModels.get(i).toLowerCase(Locale.ENGLISH)) && deviceName.toLowerCase(Locale.ENGLISH).contains("samsung")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBlockedDevice(String deviceName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || AVApplication.getInstance().getPrefs().getCamera1FallbackField().get()){
            return false;
        }

        for (int i = 0; i < blockedModels.size(); i++) {
            if (deviceName.toLowerCase(Locale.ENGLISH).contains(blockedModels.get(i).toLowerCase(Locale.ENGLISH))) {
                return true;
            }
        }

        return false;
    }
}
