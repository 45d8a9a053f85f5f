/*
 * A file of the Samsung camera SDK as the project holds it, moved here so that it compiles with
 * the SDK's stand-in types beside it.
 */
package com.samsung.android.sdk.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a platform CameraCaptureSession. Every public call except close checks mClosed first and
 * throws IllegalStateException once the session has been closed.
 */
class SCameraCaptureSessionImpl21 extends SCameraCaptureSession {
    protected final AtomicBoolean mClosed = new AtomicBoolean();

    protected final SCameraDevice mDevice;
    protected final CameraCaptureSession mCameraCaptureSession;

    SCameraCaptureSessionImpl21(SCameraDevice device, CameraCaptureSession cameraCaptureSession) {
        mDevice = device;
        mCameraCaptureSession = cameraCaptureSession;
    }

    @Override
    public SCameraDevice getDevice() {
        checkIfClosed();
        return mDevice;
    }

    @Override
    public synchronized int capture(SCaptureRequest request, SCameraCaptureSession.CaptureCallback listener, Handler handler) throws CameraAccessException {
        checkIfClosed();
        if (request == null) {
            throw new IllegalArgumentException("request must not be null");
        }
        // A handler is resolved only when a callback is given. With no callback, a null handler
        // passes through unchanged.
        handler = checkHandler(handler, listener);

        // A single request is sent as a one-element burst so both paths share validation and
        // request mapping. The lock is reentrant, so the nested synchronized call does not block.
        List<SCaptureRequest> requestList = new ArrayList<SCaptureRequest>();
        requestList.add(request);
        return captureBurst(requestList, listener, handler);
    }

    @Override
    public synchronized int captureBurst(List<SCaptureRequest> requests, SCameraCaptureSession.CaptureCallback listener, Handler handler) throws CameraAccessException {
        checkIfClosed();
        if (requests == null) {
            throw new IllegalArgumentException("requests must not be null");
        } else if (requests.isEmpty()) {
            throw new IllegalArgumentException("requests must have at least one element");
        }
        handler = checkHandler(handler, listener);
        // The proxy converts each SCaptureRequest to its platform request and maps platform
        // callbacks back to the caller's requests.
        SessionCaptureCallbackProxy listenerProxy = new SessionCaptureCallbackProxy(this, listener, handler, requests);
        // Without a listener the platform session gets null, so no callbacks are delivered at all.
        // The return value is the platform sequence id.
        return mCameraCaptureSession.captureBurst(listenerProxy.getGoogleRequestList(), listener == null ? null : listenerProxy, handler);
    }

    @Override
    public synchronized int setRepeatingRequest(SCaptureRequest request, SCameraCaptureSession.CaptureCallback listener, Handler handler) throws CameraAccessException {
        checkIfClosed();
        if (request == null) {
            throw new IllegalArgumentException("request must not be null");
        }
        handler = checkHandler(handler, listener);
        List<SCaptureRequest> requestList = new ArrayList<SCaptureRequest>();
        requestList.add(request);
        return setRepeatingBurst(requestList, listener, handler);
    }

    @Override
    public synchronized int setRepeatingBurst(List<SCaptureRequest> requests, SCameraCaptureSession.CaptureCallback listener, Handler handler) throws CameraAccessException {
        checkIfClosed();
        if (requests == null) {
            throw new IllegalArgumentException("requests must not be null");
        } else if (requests.isEmpty()) {
            throw new IllegalArgumentException("requests must have at least one element");
        }
        handler = checkHandler(handler, listener);
        SessionCaptureCallbackProxy listenerProxy = new SessionCaptureCallbackProxy(this, listener, handler, requests);
        return mCameraCaptureSession.setRepeatingBurst(listenerProxy.getGoogleRequestList(), listener == null ? null : listenerProxy, handler);
    }

    @Override
    public synchronized void stopRepeating() throws CameraAccessException {
        checkIfClosed();
        mCameraCaptureSession.stopRepeating();
    }

    @Override
    public synchronized void abortCaptures() throws CameraAccessException {
        checkIfClosed();
        mCameraCaptureSession.abortCaptures();
    }

    @Override
    public synchronized void close() {
        // getAndSet makes close idempotent: only the first call closes the platform session. Later
        // calls, including the one from finalize, do nothing.
        if (!mClosed.getAndSet(true)) {
            mCameraCaptureSession.close();
        }
    }

    /**
     * Closes a session that was never closed explicitly. super.finalize still runs if close
     * throws.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            close();
        } finally {
            super.finalize();
        }
    }

    /**
     * With no handler, this falls back to the calling thread's looper, so callbacks run on that
     * thread. A thread without a looper gets IllegalArgumentException.
     */
    static Handler checkHandler(Handler handler) {
        if (handler == null) {
            Looper looper = Looper.myLooper();
            if (looper == null) {
                throw new IllegalArgumentException(
                        "No handler given, and current thread has no looper!");
            }
            handler = new Handler(looper);
        }
        return handler;
    }

    static <T> Handler checkHandler(Handler handler, T callback) {
        if (callback != null) {
            return checkHandler(handler);
        }
        return handler;
    }

    protected void checkIfClosed() {
        if (mClosed.get()) {
            throw new IllegalStateException(
                    "Session has been closed; further changes are illegal.");
        }
    }

    @Override
    public void prepare(Surface surface) throws CameraAccessException {
        checkIfClosed();

        // Not supported by this implementation; always throws.
        throw new UnsupportedOperationException(
                "Pre-allocation all buffers for an output Surface is not supported in this device");
    }

    /**
     * Reprocessing is not offered here, so this is always false and getInputSurface always returns
     * null.
     */
    @Override
    public boolean isReprocessable() {
        checkIfClosed();
        return false;
    }

    @Override
    public Surface getInputSurface() {
        checkIfClosed();
        return null;
    }
}
