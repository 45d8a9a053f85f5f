/*
 * Stand-in for the Samsung camera SDK's native helper class (its native library is not
 * available). SDKUtil looks its methods up by reflection and copes with their absence.
 */
package com.samsung.android.sdk.camera.impl.internal;

public class NativeUtil {
}
