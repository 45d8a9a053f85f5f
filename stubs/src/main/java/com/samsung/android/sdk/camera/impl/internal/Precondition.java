/*
 * Stand-in for the Samsung camera SDK's argument checks (a device SDK that no registry serves).
 */
package com.samsung.android.sdk.camera.impl.internal;

public class Precondition {

    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }
}
