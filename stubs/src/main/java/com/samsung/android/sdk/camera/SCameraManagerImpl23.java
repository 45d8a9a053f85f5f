/*
 * A file of the Samsung camera SDK as the project holds it, moved here so that it compiles with
 * the SDK's stand-in types beside it.
 */
package com.samsung.android.sdk.camera;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.os.Handler;
import android.util.ArrayMap;

/**
 * Adds torch control on top of the base manager, routed through SCameraManagerCompat23 in place of
 * the throwing base methods.
 */
class SCameraManagerImpl23 extends SCameraManagerImpl21 {

    /**
     * Maps each SDK torch callback to its forwarding framework callback. It is guarded by the
     * inherited mLock.
     */
    private final ArrayMap<SCameraManager.TorchCallback, SCameraManagerCompat23.TorchCallback23> mTorchCallbackMap =
            new ArrayMap<SCameraManager.TorchCallback, SCameraManagerCompat23.TorchCallback23>();

    SCameraManagerImpl23(Context context) {
        super(context);
    }

    @Override
    public void registerTorchCallback(final SCameraManager.TorchCallback callback, Handler handler) {
        synchronized (mLock) {
            // Same rule as availability registration: a callback already present is skipped, and
            // the new handler is ignored.
            if (!mTorchCallbackMap.containsKey(callback)) {
                SCameraManagerCompat23.TorchCallback23 frameworkCallback =
                        new SCameraManagerCompat23.TorchCallback23() {
                            @Override
                            public void onTorchModeUnavailable(String cameraId) {
                                callback.onTorchModeUnavailable(cameraId);
                            }

                            @Override
                            public void onTorchModeChanged(String cameraId, boolean enabled) {
                                callback.onTorchModeChanged(cameraId, enabled);
                            }
                        };

                SCameraManagerCompat23.registerTorchCallback(mCameraManager,
                        (callback != null) ? frameworkCallback : null, handler);

                mTorchCallbackMap.put((callback != null) ? callback : null,
                        (callback != null) ? frameworkCallback : null);
            }
        }
    }

    @Override
    public void unregisterTorchCallback(SCameraManager.TorchCallback callback) {
        SCameraManagerCompat23.TorchCallback23 frameworkCallback;
        synchronized (mLock) {
            // Only the removal is locked. An unknown callback gives null and no framework call.
            frameworkCallback = mTorchCallbackMap.remove(callback);
        }

        if (frameworkCallback != null) {
            SCameraManagerCompat23.unregisterTorchCallback(mCameraManager, frameworkCallback);
        }
    }

    @Override
    public void setTorchMode(String cameraId, boolean enabled)
            throws CameraAccessException {
        SCameraManagerCompat23.setTorchMode(mCameraManager,  cameraId, enabled);
    }
}
