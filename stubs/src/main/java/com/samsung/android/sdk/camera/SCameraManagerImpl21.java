/*
 * A file of the Samsung camera SDK as the project holds it, moved here so that it compiles with
 * the SDK's stand-in types beside it.
 */
package com.samsung.android.sdk.camera;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.util.ArrayMap;

import com.samsung.android.sdk.camera.impl.internal.Precondition;

/**
 * Camera manager backed by the framework CameraManager. Torch control is not offered at this
 * level, so the three torch methods always throw UnsupportedOperationException.
 */
class SCameraManagerImpl21 extends SCameraManager {

    /**
     * Guards the availability map here and the torch map in subclasses, so the contains check and
     * the put happen as one step.
     */
    protected final Object mLock = new Object();
    /**
     * Maps each SDK availability callback to the framework callback that forwards to it, so
     * unregister can hand the framework the same object it registered.
     */
    protected final ArrayMap<SCameraManager.AvailabilityCallback,
            CameraManager.AvailabilityCallback> mAvailabilityCallbackMap =
            new ArrayMap<SCameraManager.AvailabilityCallback,
                    CameraManager.AvailabilityCallback>();
    protected CameraManager mCameraManager;
    protected Context mContext;

    /**
     * context must not be null. The camera service is looked up once, here.
     */
    SCameraManagerImpl21(final Context context) {
        Precondition.checkNotNull(context, "context must not be null");

        mContext = context;
        mCameraManager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
    }

    public String[] getCameraIdList() throws CameraAccessException {
        return mCameraManager.getCameraIdList();
    }

    public void registerAvailabilityCallback(final SCameraManager.AvailabilityCallback callback,
            Handler handler) {
        synchronized (mLock) {
            // A callback that is already registered is skipped, so registering twice gives no
            // duplicate events, and the second handler is ignored.
            if (!mAvailabilityCallbackMap.containsKey(callback)) {
                CameraManager.AvailabilityCallback frameworkCallback =
                        new CameraManager.AvailabilityCallback() {
                            @Override
                            public void onCameraAvailable(String cameraId) {
                                callback.onCameraAvailable(cameraId);
                            }

                            @Override
                            public void onCameraUnavailable(String cameraId) {
                                callback.onCameraUnavailable(cameraId);
                            }
                        };
                // The framework call comes before the map insert. If it throws, nothing is stored
                // and a later retry is not skipped.
                mCameraManager.registerAvailabilityCallback(
                        (callback != null) ? frameworkCallback : null, handler);
                mAvailabilityCallbackMap.put((callback != null) ? callback : null,
                        (callback != null) ? frameworkCallback : null);
            }
        }
    }

    public void unregisterAvailabilityCallback(SCameraManager.AvailabilityCallback callback) {
        CameraManager.AvailabilityCallback frameworkCallback;
        synchronized (mLock) {
            // Only the map removal is locked. An unknown or already removed callback gives null,
            // and the framework is not called.
            frameworkCallback = mAvailabilityCallbackMap.remove(callback);
        }

        if (frameworkCallback != null) {
            mCameraManager.unregisterAvailabilityCallback(frameworkCallback);
        }
    }

    public SCameraCharacteristics getCameraCharacteristics(String cameraId)
            throws CameraAccessException {
        return new SCameraCharacteristics(
                mCameraManager.getCameraCharacteristics(cameraId));
    }

    public void openCamera(String cameraId,
            final SCameraDevice.StateCallback callback, Handler handler)
            throws CameraAccessException {

        // The framework device is wrapped once and the same wrapper is passed on every state change.
        CameraDevice.StateCallback stateCallback =
                new CameraDevice.StateCallback() {
                    // Each openCamera call gets its own holder. Whichever event comes first
                    // creates the wrapper, so onError before onOpened still yields a device, and
                    // later events reuse it.
                    SCameraDevice mDevice = null;

                    @Override
                    public void onOpened(CameraDevice frameworkCameraDevice) {
                        if (mDevice == null) {
                            mDevice = SCameraDevice.createImpl(frameworkCameraDevice);
                        }
                        callback.onOpened(mDevice);
                    }

                    @Override
                    public void onClosed(CameraDevice frameworkCameraDevice) {
                        if (mDevice == null) {
                            mDevice = SCameraDevice.createImpl(frameworkCameraDevice);
                        }
                        callback.onClosed(mDevice);
                    }

                    @Override
                    public void onDisconnected(CameraDevice frameworkCameraDevice) {
                        if (mDevice == null) {
                            mDevice = SCameraDevice.createImpl(frameworkCameraDevice);
                        }
                        callback.onDisconnected(mDevice);
                    }

                    @Override
                    public void onError(CameraDevice frameworkCameraDevice, int error) {
                        if (mDevice == null) {
                            mDevice = SCameraDevice.createImpl(frameworkCameraDevice);
                        }
                        callback.onError(mDevice, error);
                    }
                };

        // A null SDK callback is passed to the framework as null.
        mCameraManager.openCamera(cameraId,
                (callback != null) ? stateCallback : null, handler);
    }

    public void registerTorchCallback(SCameraManager.TorchCallback callback, Handler handler) {
        throw new UnsupportedOperationException("This device does not support the torch " +
                "mode control");
    }

    public void unregisterTorchCallback(SCameraManager.TorchCallback callback) {
        throw new UnsupportedOperationException("This device does not support the torch " +
                "mode control");
    }

    public void setTorchMode(String cameraId, boolean enabled)
            throws CameraAccessException {
        throw new UnsupportedOperationException("This device does not support the torch " +
                "mode control");
    }
}
