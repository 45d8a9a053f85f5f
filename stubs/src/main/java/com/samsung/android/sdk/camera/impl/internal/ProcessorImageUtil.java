/*
 * Stand-in for the Samsung camera SDK's processor image helper (its native layer is not
 * available). SDKUtil only uses its class loader.
 */
package com.samsung.android.sdk.camera.impl.internal;

public class ProcessorImageUtil {
}
