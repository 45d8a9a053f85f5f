package com.samsung.android.sdk.camera.internal;

/**
 * Called by logImageUsage while SDKUtil holds its logger lock, so keep it brief.
 */
public interface SDKUtil$UsageLogger {
    void logUsage();
}
