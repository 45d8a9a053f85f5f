/*
 * Stand-in for the Samsung camera SDK's API 23 torch helpers (a device SDK that no registry
 * serves), over the framework CameraManager.
 */
package com.samsung.android.sdk.camera;

import android.annotation.TargetApi;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Handler;

@TargetApi(23)
class SCameraManagerCompat23 {

    abstract static class TorchCallback23 extends CameraManager.TorchCallback {
    }

    static void registerTorchCallback(CameraManager manager, TorchCallback23 callback, Handler handler) {
        manager.registerTorchCallback(callback, handler);
    }

    static void unregisterTorchCallback(CameraManager manager, TorchCallback23 callback) {
        manager.unregisterTorchCallback(callback);
    }

    static void setTorchMode(CameraManager manager, String cameraId, boolean enabled) throws CameraAccessException {
        manager.setTorchMode(cameraId, enabled);
    }
}
