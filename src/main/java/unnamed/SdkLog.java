/*
 * Static logging front end that writes to android.util.Log under one tag. Warnings depend on
 * DEBUG_ENABLED and errors on ERROR_ENABLED, while debug discards its message.
 */
package unnamed;

import android.util.Log;

public class SdkLog {

    private static final String TAG = "AV-SDK";

    private static final boolean DEBUG_ENABLED = true;
    private static final boolean ERROR_ENABLED = true;

    public static void debug(String msg) {
    }

    public static void warnWithThrowable(String msg, Throwable throwable) {
        if(DEBUG_ENABLED) {
            Log.w(TAG, msg, throwable);
        }
    }

    public static void warn(String msg) {
        if(DEBUG_ENABLED) {
            Log.w(TAG, msg);
        }
    }

    public static void errorWithThrowable(String msg, Throwable throwable) {
        if (ERROR_ENABLED) {
            Log.e(TAG, msg, throwable);
        }
    }

    public static void error(String msg) {
        if(ERROR_ENABLED) {
            Log.e(TAG, msg);
        }
    }
}
