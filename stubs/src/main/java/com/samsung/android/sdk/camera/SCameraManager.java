/*
 * Stand-in for the Samsung camera SDK's camera manager type (a device SDK that no registry
 * serves). SCameraManagerImpl21/23 are the SDK's own implementations.
 */
package com.samsung.android.sdk.camera;

import android.hardware.camera2.CameraAccessException;
import android.os.Handler;

public abstract class SCameraManager {

    public abstract static class AvailabilityCallback {
        public void onCameraAvailable(String cameraId) {
        }

        public void onCameraUnavailable(String cameraId) {
        }
    }

    public abstract static class TorchCallback {
        public void onTorchModeUnavailable(String cameraId) {
        }

        public void onTorchModeChanged(String cameraId, boolean enabled) {
        }
    }

    public abstract String[] getCameraIdList() throws CameraAccessException;

    public abstract void registerAvailabilityCallback(AvailabilityCallback callback, Handler handler);

    public abstract void unregisterAvailabilityCallback(AvailabilityCallback callback);

    public abstract SCameraCharacteristics getCameraCharacteristics(String cameraId) throws CameraAccessException;

    public abstract void openCamera(String cameraId, SCameraDevice.StateCallback callback, Handler handler) throws CameraAccessException;

    public abstract void registerTorchCallback(TorchCallback callback, Handler handler);

    public abstract void unregisterTorchCallback(TorchCallback callback);

    public abstract void setTorchMode(String cameraId, boolean enabled) throws CameraAccessException;
}
