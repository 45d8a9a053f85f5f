package com.samsung.android.sdk.camera.impl.processor;

/**
 * Declares no members or behavior.
 */
final class CameraProcessorManagerImpl$1 {
}
