/*
 * A file of the Samsung camera SDK as the project holds it, moved here so that it compiles with
 * the SDK's stand-in types beside it.
 */
package com.samsung.android.sdk.camera.internal;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.media.Image;
import android.os.Build;

import com.samsung.android.sdk.camera.impl.internal.NativeUtil;
import com.samsung.android.sdk.camera.impl.internal.ProcessorImageUtil;
import com.samsung.android.sdk.camera.impl.internal.TypeReferenceForSDK;

import dalvik.system.PathClassLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

import unnamed.SamsungDevice;

/**
 * Static bridge to camera implementation classes that are resolved by reflection when the class
 * loads. Every handle stays null when isSamsung() is false or when resolution fails.
 */
public class SDKUtil {
    private static final String TAG = "SEC_SDK/" + SDKUtil.class.getSimpleName();
    private static final String PROCESSOR_IMAGE_IMPL_NAME =
            "com.samsung.android.sdk.camera.impl.internal.ProcessorImageImpl";
    private static final String EMBEDDED_PROCESSOR_IMAGE_IMPL_NAME =
            "com.samsung.android.sdk.camera.impl.internal.ProcessorImageEmbed";
    private static final String KEY_MAKER_NAME =
            "com.samsung.android.sdk.camera.impl.internal.KeyMaker";
    private static final String EMBEDDED_KEY_MAKE_NAME =
            "com.samsung.android.sdk.camera.impl.internal.KeyMakerEmbed";
    /**
     * Kind selector passed to createKey to pick which Key class the maker builds. It must agree
     * with the cast applied to the result.
     */
    private static final int KEY_CHARACTERISTIC = 0;
    private static final int KEY_CAPTURE_REQUEST = 1;
    private static final int KEY_CAPTURE_RESULT = 2;

    /**
     * Loader over the preloaded framework jar. Its parent is the SDK's own loader, so jar classes
     * can link against SDK types, and the parent wins when a class name exists in both.
     */
    private static ClassLoader mClassLoader = null;
    /**
     * Passed as the first argument to every reflective entry point, ahead of the packed Object[]
     * arguments.
     */
    private static int VERSION_CODE = 1;

    private static Constructor<?> mProcessorImageConstructor = null;
    private static Method mReleaseHeapMethod = null;

    private static Method mKeyMakerMethod = null;
    private static Method mKeyExistMethod = null;

    // Resolve implementations from the preloaded framework jar, falling back to the embedded ones on older releases.
    static {
        // Nothing is resolved off isSamsung() devices, so each caller must check isSamsung() or
        // cope with null handles.
        if (SamsungDevice.isSamsung()) {
            mClassLoader = new PathClassLoader("/system/framework/scamera_sdk_util.jar",
                    ProcessorImageUtil.class.getClassLoader());

            // Resolved first. createImage refuses to build any image without it, because the image
            // receives this method alongside its buffer.
            try {
                mReleaseHeapMethod = NativeUtil.class.getMethod("releaseNativeHeap", ByteBuffer.class);
            } catch (NoSuchMethodException e) {
                Log.e(TAG, "No Native Heap Release Method,", e);
                mReleaseHeapMethod = null;
            }

            // API 23 and later use only the preloaded jar. The embedded class is tried only on 22
            // and earlier, so a missing jar on 23+ leaves the handle null.
            if (Build.VERSION.SDK_INT >= 23) {
                try {
                    // With initialize set to true, forName runs the class's static initializer
                    // through the jar loader.
                    mProcessorImageConstructor =
                            Class.forName(PROCESSOR_IMAGE_IMPL_NAME, true, mClassLoader).getConstructor(int.class, Object[].class);
                    Log.v(TAG, "Processor Image Impl. from preloaded jar.");
                } catch (NoSuchMethodException | ClassNotFoundException e) {
                    Log.v(TAG, "No Processor Image Impl. Fallback to embedded one.");
                    mProcessorImageConstructor = null;
                }
            }

            if (mProcessorImageConstructor == null) {
                if (Build.VERSION.SDK_INT <= 22) {
                    try {
                        mProcessorImageConstructor = Class.forName(EMBEDDED_PROCESSOR_IMAGE_IMPL_NAME)
                                .getConstructor(int.class, Object[].class);
                        Log.v(TAG, "Processor Image Impl. from embedded jar.");
                    } catch (NoSuchMethodException | ClassNotFoundException e) {
                        Log.e(TAG, "No Processor Image Embed. This should not be happend.", e);
                        mProcessorImageConstructor = null;
                    }
                } else {
                    // Stays null because on API 23+ the embedded class is never tried.
                    Log.e(TAG, "No preloaded sdk util and non-compatible embeded sdk util. (IMAGE_IMPL)");
                    mProcessorImageConstructor = null;
                }
            }

            // createKey and isKeyExist are looked up separately, so either one can be present
            // while the other is null.
            if (Build.VERSION.SDK_INT >= 23) {
                try {
                    mKeyMakerMethod = Class.forName(KEY_MAKER_NAME, true, mClassLoader)
                            .getMethod("createKey", int.class, Object[].class);
                    Log.v(TAG, "Key Maker createKey Impl. from preloaded jar.");
                } catch (NoSuchMethodException | ClassNotFoundException e) {
                    Log.v(TAG, "No Key Maker createKey Impl. Fallback to embedded one.");
                    mKeyMakerMethod = null;
                }
            }

            if (mKeyMakerMethod == null) {
                if (Build.VERSION.SDK_INT <= 22) {
                    try {
                        mKeyMakerMethod = Class.forName(EMBEDDED_KEY_MAKE_NAME)
                                .getMethod("createKey", int.class, Object[].class);
                        Log.v(TAG, "Key Maker createKey Impl. from embedded jar.");
                    } catch (NoSuchMethodException | ClassNotFoundException e) {
                        Log.e(TAG, "No Key Maker createKey Impl Embed. This should not be happend.", e);
                        mKeyMakerMethod = null;
                    }
                } else {
                    Log.e(TAG, "No preloaded sdk util and non-compatible embeded sdk util. (createKey)");
                    mKeyMakerMethod = null;
                }
            }

            if (Build.VERSION.SDK_INT >= 23) {
                try {
                    mKeyExistMethod = Class.forName(KEY_MAKER_NAME, true, mClassLoader)
                            .getMethod("isKeyExist", int.class, Object[].class);
                    Log.v(TAG, "Key Maker isKeyExist Impl. from preloaded jar.");
                } catch (NoSuchMethodException | ClassNotFoundException e) {
                    Log.v(TAG, "No Key Maker isKeyExist Impl. Fallback to embedded one.");
                    mKeyExistMethod = null;
                }
            }

            if (mKeyExistMethod == null) {
                if (Build.VERSION.SDK_INT <= 22) {
                    try {
                        mKeyExistMethod = Class.forName(EMBEDDED_KEY_MAKE_NAME)
                                .getMethod("isKeyExist", int.class, Object[].class);
                        Log.v(TAG, "Key Maker isKeyExist Impl. from embedded jar.");
                    } catch (NoSuchMethodException | ClassNotFoundException e) {
                        Log.e(TAG, "No Key Maker isKeyExist Impl Embed. This should not be happend.", e);
                        mKeyExistMethod = null;
                    }
                } else {
                    Log.e(TAG, "No preloaded sdk util and non-compatible embeded sdk util. (isKeyExist)");
                    mKeyExistMethod = null;
                }
            }
        }
    }

    private SDKUtil() { }

    /**
     * Returns true on any non-isSamsung device even though nothing was resolved. On isSamsung()
     * devices, all four handles must be non-null.
     */
    public static boolean isInitialized() {
        return !SamsungDevice.isSamsung()
                    || (mKeyExistMethod != null
                    && mKeyMakerMethod != null
                    && mProcessorImageConstructor != null
                    && mReleaseHeapMethod != null);
    }

    /**
     * Fails fast with a RuntimeException when either handle is missing. The order of the packed
     * array must match what the implementation unpacks.
     */
    public static Image createImage(ByteBuffer data, int width, int height, int format, boolean canReproc) {
        if (mReleaseHeapMethod == null) {
            throw new RuntimeException("Fail to find Native Heap Release.");
        }

        if (mProcessorImageConstructor == null) {
            throw new RuntimeException("Fail to find Image instance constructor.");
        }

        // Reflective failures are logged with their cause, then rethrown as a RuntimeException
        // that carries only the message.
        try {
            return (Image) mProcessorImageConstructor.newInstance(VERSION_CODE,
                    new Object[]{data, width, height, format, canReproc, mReleaseHeapMethod});
        } catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            Log.e(TAG, "Fail to create Image Instance.", e);
            throw new RuntimeException("Fail to create Image Instance.");
        }
    }

    /**
     * Looks up a static Key field by its Java field name. Returns null when the field is absent or
     * inaccessible.
     */
    public static <T> CameraCharacteristics.Key<T> acquireCameraCharacteristicsKey(String keyname) {
        CameraCharacteristics.Key<T> vendorKey = null;
        Field keyObject = null;

        try {
            keyObject = CameraCharacteristics.class.getDeclaredField(keyname);
        } catch (NoSuchFieldException e) {
            Log.v(TAG, "No CameraCharacteristics.Key defined with name : " + keyname);
            return vendorKey;
        }

        try {
            // T is not checked here. A wrong T surfaces as a ClassCastException where the value is
            // read.
            @SuppressWarnings("unchecked")
            CameraCharacteristics.Key<T> key = (CameraCharacteristics.Key<T>)keyObject.get(null);
            vendorKey = key;
        } catch (IllegalAccessException | IllegalArgumentException e) {
            Log.v(TAG, "Unable to access CameraCharacteristics.Key defined with name : " + keyname);
        }

        return vendorKey;
    }

    /**
     * Same lookup as acquireCameraCharacteristicsKey, against CaptureRequest.
     */
    public static <T> CaptureRequest.Key<T> acquireCaptureRequestKey(String keyname) {
        CaptureRequest.Key<T> vendorKey = null;
        Field keyObject = null;

        try {
            keyObject = CaptureRequest.class.getDeclaredField(keyname);
        } catch (NoSuchFieldException e) {
            Log.v(TAG, "No CaptureRequest.Key defined with name : " + keyname);
            return vendorKey;
        }

        try {
            @SuppressWarnings("unchecked")
            CaptureRequest.Key<T> key = (CaptureRequest.Key<T>)keyObject.get(null);
            vendorKey = key;
        } catch (IllegalAccessException | IllegalArgumentException e) {
            Log.v(TAG, "Unable to access CaptureRequest.Key defined with name : " + keyname);
        }

        return vendorKey;
    }

    /**
     * Same lookup as acquireCameraCharacteristicsKey, against CaptureResult.
     */
    public static <T> CaptureResult.Key<T> acquireCaptureResultKey(String keyname) {
        CaptureResult.Key<T> vendorKey = null;
        Field keyObject = null;

        try {
            keyObject = CaptureResult.class.getDeclaredField(keyname);
        } catch (NoSuchFieldException e) {
            Log.v(TAG, "No CaptureResult.Key defined with name : " + keyname);
            return vendorKey;
        }

        try {
            @SuppressWarnings("unchecked")
            CaptureResult.Key<T> key = (CaptureResult.Key<T>)keyObject.get(null);
            vendorKey = key;
        } catch (IllegalAccessException | IllegalArgumentException e) {
            Log.v(TAG, "Unable to access CaptureResult.Key defined with name : " + keyname);
        }

        return vendorKey;
    }

    /**
     * Returns null off isSamsung() devices and when the maker call fails, but throws when
     * createKey was never resolved.
     */
    public static <T> CameraCharacteristics.Key<T> createCameraCharacteristicsKey(String keyname, TypeReferenceForSDK<T> typeReference) {
        if (!SamsungDevice.isSamsung()) {
            return null;
        }

        if (mKeyMakerMethod == null) {
            throw new RuntimeException("Fail to create key.");
        }

        CameraCharacteristics.Key<T> vendorKey = null;
        // KEY_CHARACTERISTIC must pair with the CameraCharacteristics.Key cast. A mismatched kind
        // would fail only at the cast or at later use.
        try {
            @SuppressWarnings("unchecked")
            CameraCharacteristics.Key<T> key = (CameraCharacteristics.Key<T>)mKeyMakerMethod.invoke(null, VERSION_CODE,
                    new Object[]{keyname, typeReference.getType(), KEY_CHARACTERISTIC});
            vendorKey = key;
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            Log.e(TAG, "Fail to create Camera Key.", e);
        }

        return vendorKey;
    }

    /**
     * Same null and throw rules as createCameraCharacteristicsKey, using KEY_CAPTURE_RESULT.
     */
    public static <T> CaptureResult.Key<T> createCaptureResultKey(String keyname, TypeReferenceForSDK<T> typeReference) {
        if (!SamsungDevice.isSamsung()) {
            return null;
        }

        if (mKeyMakerMethod == null) {
            throw new RuntimeException("Fail to create key.");
        }

        CaptureResult.Key<T> vendorKey = null;
        try {
            @SuppressWarnings("unchecked")
            CaptureResult.Key<T> key = (CaptureResult.Key<T>)mKeyMakerMethod.invoke(null, VERSION_CODE,
                    new Object[]{keyname, typeReference.getType(), KEY_CAPTURE_RESULT});
            vendorKey = key;
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            Log.e(TAG, "Fail to create Camera Key.", e);
        }

        return vendorKey;
    }

    /**
     * Same null and throw rules as createCameraCharacteristicsKey, using KEY_CAPTURE_REQUEST.
     */
    public static <T> CaptureRequest.Key<T> createCaptureRequestKey(String keyname, TypeReferenceForSDK<T> typeReference) {
        if (!SamsungDevice.isSamsung()) {
            return null;
        }

        if (mKeyMakerMethod == null) {
            throw new RuntimeException("Fail to create key.");
        }

        CaptureRequest.Key<T> vendorKey = null;
        try {
            @SuppressWarnings("unchecked")
            CaptureRequest.Key<T> key = (CaptureRequest.Key<T>)mKeyMakerMethod.invoke(null, VERSION_CODE,
                    new Object[]{keyname, typeReference.getType(), KEY_CAPTURE_REQUEST});
            vendorKey = key;
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            Log.e(TAG, "Fail to create Camera Key.", e);
        }

        return vendorKey;
    }

    /**
     * Returns false when the tag is absent, when isKeyExist is unresolved (always the case off
     * isSamsung() devices), and when the call fails. So false does not prove the tag is absent.
     */
    public static boolean isVendorTagExist(Object key) {
        boolean exist = false;

        if (mKeyExistMethod != null) {
            try {
                exist = (boolean)mKeyExistMethod.invoke(null, VERSION_CODE, new Object[]{key});
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                Log.e(TAG, "Fail to check Camera Key.", e);
            }
        }

        return exist;
    }

    /**
     * Guards sLogger, so replacing it in setUsageLogger waits for any logUsage call already in
     * flight.
     */
    private static final Object sLoggerLock = new Object();
    private static UsageLogger sLogger = null;

    /**
     * Pass null to stop usage logging.
     */
    public static void setUsageLogger(UsageLogger logger) {
        synchronized (sLoggerLock) {
            sLogger = logger;
        }
    }

    /**
     * No-op when no logger is set. The callback runs while the lock is held, so a slow logger
     * blocks setUsageLogger and other callers.
     */
    public static void logImageUsage() {
        synchronized (sLoggerLock) {
            if (sLogger != null) {
                sLogger.logUsage();
            }
        }
    }

    /**
     * Gates debug, info and verbose output on one fixed SDK-wide tag rather than the caller's tag.
     * Errors and warnings are always emitted.
     */
    public static class Log {

        public static void d(String tag, String message) {
            if (isLoggable(android.util.Log.DEBUG)) {
                android.util.Log.d(tag, message);
            }
        }

        public static void d(String tag, String message, Throwable tr) {
            if (isLoggable(android.util.Log.DEBUG)) {
                android.util.Log.d(tag, message, tr);
            }
        }

        public static void e(String tag, String message) {
            android.util.Log.e(tag, message);
        }

        public static void e(String tag, String message, Throwable tr) {
            android.util.Log.e(tag, message, tr);
        }

        public static void i(String tag, String message) {
            if (isLoggable(android.util.Log.INFO)) {
                android.util.Log.i(tag, message);
            }
        }

        public static void i(String tag, String message, Throwable tr) {
            if (isLoggable(android.util.Log.INFO)) {
                android.util.Log.i(tag, message, tr);
            }
        }

        public static void v(String tag, String message) {
            if (isLoggable(android.util.Log.VERBOSE)) {
                android.util.Log.v(tag, message);
            }
        }

        public static void v(String tag, String message, Throwable tr) {
            if (isLoggable(android.util.Log.VERBOSE)) {
                android.util.Log.v(tag, message, tr);
            }
        }

        public static void w(String tag, String message) {
            android.util.Log.w(tag, message);
        }

        public static void w(String tag, String message, Throwable tr) {
            android.util.Log.w(tag, message, tr);
        }

        /**
         * The platform default for an unset tag is INFO, so debug and verbose stay silent unless that
         * tag's level is lowered.
         */
        private static boolean isLoggable(int level) {
            return android.util.Log.isLoggable("SAMSUNG_CAMERA_SDK", level);
        }

    }

    /**
     * Called by logImageUsage while SDKUtil holds its logger lock, so keep it brief.
     */
    public interface UsageLogger {
        void logUsage();
    }
}
