/*
 * Stand-in for the Samsung camera SDK's capture session type (a device SDK that no registry
 * serves). SCameraCaptureSessionImpl21 is the SDK's own implementation.
 */
package com.samsung.android.sdk.camera;

import android.hardware.camera2.CameraAccessException;
import android.os.Handler;
import android.view.Surface;

import java.util.List;

public abstract class SCameraCaptureSession {

    public abstract static class StateCallback {
        public abstract void onConfigured(SCameraCaptureSession session);

        public abstract void onConfigureFailed(SCameraCaptureSession session);
    }

    public abstract static class CaptureCallback {
        public void onCaptureStarted(SCameraCaptureSession session, SCaptureRequest request, long timestamp, long frameNumber) {
        }

        public void onCaptureProgressed(SCameraCaptureSession session, SCaptureRequest request, SCaptureResult partialResult) {
        }

        public void onCaptureCompleted(SCameraCaptureSession session, SCaptureRequest request, STotalCaptureResult result) {
        }

        public void onCaptureFailed(SCameraCaptureSession session, SCaptureRequest request, SCaptureFailure failure) {
        }

        public void onCaptureSequenceCompleted(SCameraCaptureSession session, int sequenceId, long frameNumber) {
        }

        public void onCaptureSequenceAborted(SCameraCaptureSession session, int sequenceId) {
        }
    }

    public abstract SCameraDevice getDevice();

    public abstract int capture(SCaptureRequest request, CaptureCallback listener, Handler handler) throws CameraAccessException;

    public abstract int captureBurst(List<SCaptureRequest> requests, CaptureCallback listener, Handler handler) throws CameraAccessException;

    public abstract int setRepeatingRequest(SCaptureRequest request, CaptureCallback listener, Handler handler) throws CameraAccessException;

    public abstract int setRepeatingBurst(List<SCaptureRequest> requests, CaptureCallback listener, Handler handler) throws CameraAccessException;

    public abstract void stopRepeating() throws CameraAccessException;

    public abstract void abortCaptures() throws CameraAccessException;

    public abstract void close();

    public abstract void prepare(Surface surface) throws CameraAccessException;

    public abstract boolean isReprocessable();

    public abstract Surface getInputSurface();
}
