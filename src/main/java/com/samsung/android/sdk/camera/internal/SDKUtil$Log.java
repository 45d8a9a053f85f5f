package com.samsung.android.sdk.camera.internal;

/**
 * Gates debug, info and verbose output on one fixed SDK-wide tag rather than the caller's tag.
 * Errors and warnings are always emitted.
 */
public class SDKUtil$Log {

    public static void d(String tag, String message) {
        if (isLoggable(android.util.Log.DEBUG)) {
            android.util.Log.d(tag, message);
        }
    }

    public static void d(String tag, String message, Throwable tr) {
        if (isLoggable(android.util.Log.DEBUG)) {
            android.util.Log.d(tag, message, tr);
        }
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable tr) {
        android.util.Log.e(tag, message, tr);
    }

    public static void i(String tag, String message) {
        if (isLoggable(android.util.Log.INFO)) {
            android.util.Log.i(tag, message);
        }
    }

    public static void i(String tag, String message, Throwable tr) {
        if (isLoggable(android.util.Log.INFO)) {
            android.util.Log.i(tag, message, tr);
        }
    }

    public static void v(String tag, String message) {
        if (isLoggable(android.util.Log.VERBOSE)) {
            android.util.Log.v(tag, message);
        }
    }

    public static void v(String tag, String message, Throwable tr) {
        if (isLoggable(android.util.Log.VERBOSE)) {
            android.util.Log.v(tag, message, tr);
        }
    }

    public static void w(String tag, String message) {
        android.util.Log.w(tag, message);
    }

    public static void w(String tag, String message, Throwable tr) {
        android.util.Log.w(tag, message, tr);
    }

    /**
     * The platform default for an unset tag is INFO, so debug and verbose stay silent unless that
     * tag's level is lowered.
     */
    private static boolean isLoggable(int level) {
        return android.util.Log.isLoggable("SAMSUNG_CAMERA_SDK", level);
    }

}
