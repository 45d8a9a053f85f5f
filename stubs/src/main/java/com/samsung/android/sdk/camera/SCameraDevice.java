/*
 * Stand-in for the Samsung camera SDK's camera device (a device SDK that no registry serves): it
 * wraps the framework CameraDevice; its sessions are the SDK's SCameraCaptureSessionImpl21.
 */
package com.samsung.android.sdk.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.List;

public abstract class SCameraDevice {

    public abstract static class StateCallback {
        public abstract void onOpened(SCameraDevice camera);

        public void onClosed(SCameraDevice camera) {
        }

        public abstract void onDisconnected(SCameraDevice camera);

        public abstract void onError(SCameraDevice camera, int error);
    }

    static SCameraDevice createImpl(CameraDevice device) {
        return new Impl(device);
    }

    public abstract String getId();

    public abstract SCaptureRequest.Builder createCaptureRequest(int templateType) throws CameraAccessException;

    public abstract void createCaptureSession(List<Surface> outputs, SCameraCaptureSession.StateCallback callback, Handler handler) throws CameraAccessException;

    public abstract void close();

    private static final class Impl extends SCameraDevice {
        private final CameraDevice mDevice;

        Impl(CameraDevice device) {
            mDevice = device;
        }

        @Override
        public String getId() {
            return mDevice.getId();
        }

        @Override
        public SCaptureRequest.Builder createCaptureRequest(int templateType) throws CameraAccessException {
            return new SCaptureRequest.Builder(mDevice.createCaptureRequest(templateType));
        }

        @Override
        public void createCaptureSession(List<Surface> outputs, final SCameraCaptureSession.StateCallback callback, Handler handler) throws CameraAccessException {
            // as in the framework, no handler means the calling thread's looper
            mDevice.createCaptureSession(outputs, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    callback.onConfigured(new SCameraCaptureSessionImpl21(Impl.this, session));
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    callback.onConfigureFailed(new SCameraCaptureSessionImpl21(Impl.this, session));
                }
            }, handler != null ? handler : new Handler(Looper.myLooper()));
        }

        @Override
        public void close() {
            mDevice.close();
        }
    }
}
