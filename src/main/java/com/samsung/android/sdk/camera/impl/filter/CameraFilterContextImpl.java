/*
 * Applies a native image effect to bitmaps, JPEG files and JPEG camera Images, with a beauty mode
 * that first runs face detection and sends the face box and skin tone to the native effect as a
 * parameter string. initialize must run before setFilter or any processImage, and deinitialize
 * reverses it; the isInitialized flag enforces this order in both directions. setFilter sets
 * mProcessingMode and mBeautyParameter, and each processImage reads them. mVersion is read from
 * native code during initialize and decides whether an image goes straight to native processing or
 * is first decoded to a bitmap and re-encoded.
 */
package com.samsung.android.sdk.camera.impl.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.media.Image;
import android.media.Image.Plane;

import com.samsung.android.sdk.camera.filter.SCameraFilterInfo;
import com.samsung.android.sdk.camera.image.SCameraImage;
import com.samsung.android.sdk.camera.impl.internal.NativeProcessor;
import com.samsung.android.sdk.camera.impl.internal.NativeProcessorFaceDetector;
import com.samsung.android.sdk.camera.impl.internal.Precondition;
import com.samsung.android.sdk.camera.impl.internal.ProcessorImageUtil;
import com.samsung.android.sdk.camera.internal.SDKUtil.Log;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public final class CameraFilterContextImpl {

    static {
        // Runs once when the class loads, so native_init precedes every instance's native_setup.
        CameraFilterContextImpl.native_init();
    }
    private static final String TAG = "SEC_SDK/" + CameraFilterContextImpl.class.getSimpleName();
    /**
     * Each processImage variant rejects an image whose width or height exceeds this, so 8192x8192
     * passes and 8193x10 fails.
     */
    private static final int MAX_IMAGE_SIZE = 8192;
    /**
     * Chosen by setFilter; only the beauty mode makes processImage run face detection before the
     * effect.
     */
    private static final int MODE_BASIC_EFFECT = 0;
    private static final int MODE_BEAUTY_EFFECT = 1;

    private long mNativeContext;
    private boolean isInitialized = false;
    private CameraFilterManagerImpl.FilterInfoImpl mFilterInfo = null;
    private String mFilterParameter = null;
    /**
     * Sent to native code only inside processImage, appended after the face data, and only when at
     * least one face was found.
     */
    private String mBeautyParameter;
    /**
     * Null when the core base library is not loaded; in beauty mode every image then gets
     * "face=0".
     */
    private final NativeProcessorFaceDetector mFaceProcessor;
    private int mProcessingMode = MODE_BASIC_EFFECT;
    /**
     * Set from native_getVersion in initialize; before that the default 1 applies.
     */
    private int mVersion = 1; // 1:16 align, 2:2 align

    protected void setInitialized(boolean isInitialized) {
        this.isInitialized = isInitialized;
    }

    protected void checkInitialized() {
        if (!isInitialized)
            throw new IllegalStateException("SCameraFilterContext is not initialized.");
    }

    protected void checkNotInitialized() {
        if (isInitialized)
            throw new IllegalStateException("SCameraFilterContext is already initialized.");
    }

    protected boolean isInitialized() {
        return isInitialized;
    }

    /**
     * Face detection is only available if the core base library was already loaded when this
     * object is built.
     */
    public CameraFilterContextImpl() {
        if (!NativeProcessor.checkCoreBaseLoaded())
            mFaceProcessor = null;
        else
            mFaceProcessor = new NativeProcessorFaceDetector();
    }

    /**
     * Throws if already initialized; the weak reference goes to native_setup before
     * native_initialize, and the version is read only after both.
     */
    public void initialize() {
        checkNotInitialized();
        native_setup(new WeakReference<CameraFilterContextImpl>(this));
        native_initialize();
        if (mFaceProcessor != null) {
            mFaceProcessor.initialize();
        }
        mVersion = native_getVersion();
        setInitialized(true);
    }

    /**
     * Clearing mFilterInfo makes the next setFilter after re-initialization send the effect to
     * native code again; mProcessingMode and mBeautyParameter are kept.
     */
    public void deinitialize() {
        checkInitialized();
        if (mFaceProcessor != null) {
            mFaceProcessor.deinitialize();
        }
        native_release();
        mFilterInfo = null;
        setInitialized(false);
    }

    /**
     * The cast means any SCameraFilterInfo not built as CameraFilterManagerImpl.FilterInfoImpl
     * fails with ClassCastException.
     */
    public void setFilter(SCameraFilterInfo filterInfoImpl, String parameter) {
        checkInitialized();
        Precondition.checkNotNull(filterInfoImpl, "filterInfoImpl must not null");

        final CameraFilterManagerImpl.FilterInfoImpl filter = (CameraFilterManagerImpl.FilterInfoImpl) filterInfoImpl;
        // The effect counts as changed unless both package name and name match the current filter,
        // so setting the same filter again only updates its parameter.
        boolean isEffectChanged = true;
        if (mFilterInfo == null) {
            mFilterInfo = filter;
            isEffectChanged = true;
        } else {
            if (mFilterInfo.getPackageName().equals(filter.getPackageName())
                    && mFilterInfo.getName().equals(filter.getName())) {
                isEffectChanged = false;
            } else {
                mFilterInfo = filter;
                isEffectChanged = true;
            }
        }
        boolean isBeautyPackage = false;
        if (filter.getPackageName().equals("com.samsung.android.provider.filterprovider")
                && filter.getName().equals("Beauty"))
            isBeautyPackage = true;

        if (isEffectChanged) {
            String id = filter.getFilterIdentifier();
            boolean isSystemEffect = true;
            // An identifier shorter than 8 characters throws StringIndexOutOfBoundsException here,
            // and one shorter than 11 throws at the next substring.
            if (!id.substring(0, 8).equals("internal"))
                isSystemEffect = false;

            // Everything after the first 11 characters is the effect id; for internal effects it
            // must parse as an integer or Integer.valueOf throws NumberFormatException.
            id = id.substring(11);
            Log.v(TAG, "CameraFilterContextImpl setEffect(" + id + ")");
            if (isBeautyPackage)
                mProcessingMode = MODE_BEAUTY_EFFECT;
            else
                mProcessingMode = MODE_BASIC_EFFECT;

            if (isSystemEffect)
                native_setEffect_internal(Integer.valueOf(id));
            else
                native_setEffect_external(id);
        }

        // Beauty parameters are held for processImage rather than sent now; a null parameter
        // becomes "intensity=0".
        if (isBeautyPackage) {
            mBeautyParameter = parameter;
            if (mBeautyParameter == null)
                mBeautyParameter = "intensity=0";
        } else {
            Log.v(TAG, "CameraFilterContextImpl Parameter(" + parameter + ")");
            // A null parameter is stored but not sent, so the native effect keeps whatever
            // parameter it had before.
            mFilterParameter = parameter;
            if (mFilterParameter != null)
                native_setEffect_parameter(mFilterParameter);
        }
    }

    public Bitmap processImage(Bitmap src) {
        checkInitialized();
        Precondition.checkNotNull(src, "data must not null.");
        if (src.getWidth() > MAX_IMAGE_SIZE || src.getHeight() > MAX_IMAGE_SIZE)
            throw new IllegalArgumentException(String.format(
                    "Image resolution(w=%d, h=%d) is is greater than the %dx%d", src.getWidth(),
                    src.getHeight(), MAX_IMAGE_SIZE, MAX_IMAGE_SIZE));
        // The detected face becomes a key=value string, for example
        // "face=1,width=...,tonemax=...,intensity=0"; with no face only "face=0" is sent, which
        // replaces any earlier face data.
        if (mProcessingMode == MODE_BEAUTY_EFFECT) {
            NativeProcessorFaceDetector.FaceInfo faceInfo = null;
            if (mFaceProcessor != null)
                faceInfo = mFaceProcessor.processImage(src);

            String info = "face=0";
            if (faceInfo != null && faceInfo.mFaceNum > 0) {
                info = "face=" + faceInfo.mFaceNum + ",width=" + faceInfo.mWidth + ",height="
                        + faceInfo.mHeight + ",left=" + faceInfo.mFaceLeft + ",top="
                        + faceInfo.mFaceTop + ",right=" + faceInfo.mFaceRight + ",bottom="
                        + faceInfo.mFaceBottom + ",tonemin=" + faceInfo.mSkinToneMin + ",tonemax="
                        + faceInfo.mSkinToneMax;
                info += "," + mBeautyParameter;
            }
            native_setEffect_parameter(info);
        }
        // The native result is cast to Bitmap and may be null.
        return (Bitmap) native_process_bitmap(src);
    }

    /**
     * Reads a JPEG from src and writes the filtered result to dest; both paths are checked before
     * any decoding.
     */
    public void processImage(String src, String dest) {
        checkInitialized();
        Precondition.checkNotNull(src, "inputFileName must not null.");
        Precondition.checkNotNull(dest, "outputFileName must not null.");

        if (!checkInputFilePermission(src))
            throw new IllegalArgumentException("input file does not exist.");

        if (!checkOutputFilePermission(dest))
            throw new IllegalArgumentException("output file is invalid.");

        BitmapFactory.Options option = new BitmapFactory.Options();
        // Decodes only the header to get the size; an unreadable image leaves outWidth and
        // outHeight below 1 and is rejected.
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, option);
        if (option.outWidth < 1 || option.outHeight < 1)
            throw new IllegalArgumentException(String.format(
                    "Image with size (w=%d, h=%d) is not valid.", option.outWidth, option.outHeight));

        if (option.outWidth > MAX_IMAGE_SIZE || option.outHeight > MAX_IMAGE_SIZE)
            throw new IllegalArgumentException(String.format(
                    "Image resolution(w=%d, h=%d) is is greater than the %dx%d", option.outWidth,
                    option.outHeight, MAX_IMAGE_SIZE, MAX_IMAGE_SIZE));
        if (mProcessingMode == MODE_BEAUTY_EFFECT) {
            try {
                NativeProcessorFaceDetector.FaceInfo faceInfo = null;
                if (mFaceProcessor != null)
                    faceInfo = mFaceProcessor.processImage(src);

                String info = "face=0";
                if (faceInfo != null && faceInfo.mFaceNum > 0) {
                    info = "face=" + faceInfo.mFaceNum + ",width=" + faceInfo.mWidth + ",height="
                            + faceInfo.mHeight + ",left=" + faceInfo.mFaceLeft + ",top="
                            + faceInfo.mFaceTop + ",right=" + faceInfo.mFaceRight + ",bottom="
                            + faceInfo.mFaceBottom + ",tonemin=" + faceInfo.mSkinToneMin + ",tonemax="
                            + faceInfo.mSkinToneMax;
                    info += "," + mBeautyParameter;
                }
                native_setEffect_parameter(info);
            } catch (IOException e1) {
                e1.printStackTrace();
                // As with no face found, so the previous image's face data is not used.
                native_setEffect_parameter("face=0");
            }
        }

        // Version 1 takes the bitmap path unless both sides are multiples of 16 (1000x768 goes
        // there because 1000 % 16 = 8). Version 2 takes it only for an even width with an odd
        // height, such as 1000x751. Everything else goes to native_process_file.
        if (((mVersion == 1) && (option.outWidth % 16 != 0 || option.outHeight % 16 != 0) ||

        (mVersion == 2) && (option.outWidth % 2 == 0 && option.outHeight % 2 != 0)
        )) {
            // Decodes through SCameraImage, filters the bitmap and saves it as JPEG at quality 98,
            // recycling each bitmap as soon as it has been copied. If any step gives null, nothing
            // is written and no exception is thrown.
            SCameraImage sdkImage = new SCameraImage(src, 3);
            Bitmap srcBitmap = null;
            if (sdkImage != null) {
                srcBitmap = sdkImage.getBitmap();
                sdkImage.release();
                if (srcBitmap != null) {
                    Bitmap resultBitmap = (Bitmap) native_process_bitmap(srcBitmap);
                    srcBitmap.recycle();
                    srcBitmap = null;
                    if (resultBitmap != null) {
                        SCameraImage resultImage;
                        resultImage = new SCameraImage(resultBitmap);
                        resultBitmap.recycle();
                        resultBitmap = null;
                        if (resultImage != null) {
                            resultImage.saveAsJpeg(dest, 98);
                            resultImage.release();
                            resultImage = null;
                        }
                    }
                }
            }

        } else
            native_process_file(src, dest);
    }

    /**
     * Existence is the only check; a null or empty path fails before File is built.
     */
    private boolean checkInputFilePermission(String file) {
        if (file == null || file.length() < 1) {
            return false;
        }

        File src = new File(file);
        if (src == null || !src.exists()) {
            return false;
        }

        return true;
    }

    /**
     * Needs a slash, a .jpg or .jpeg ending in any letter case, and an existing writable parent
     * directory; "/a/b/out.JPG" checks "/a/b", while "out.jpg" fails for lack of a slash.
     */
    private boolean checkOutputFilePermission(String file) {
        if (file == null || file.length() < 1)
            return false;

        int last_slash = file.lastIndexOf("/");
        if (last_slash < 0)
            return false;

        if (!(file.toLowerCase().endsWith(".jpeg") || file.toLowerCase().endsWith(".jpg"))) {
            return false;
        }

        String destDir = file.substring(0, last_slash);
        File dest = new File(destDir);
        if (dest == null || !dest.exists() || !dest.isDirectory() || !dest.canWrite())
            return false;

        return true;
    }

    /**
     * Accepts only JPEG-format Images with positive size and returns a new JPEG Image, or null if
     * processing produced nothing.
     */
    public Image processImage(Image src) {
        checkInitialized();
        Precondition.checkNotNull(src, "data must not null.");
        // The message names whichever check failed, reporting the format before the size.
        if (src.getFormat() != ImageFormat.JPEG || src.getHeight() < 1 || src.getWidth() < 1) {
            String message = String.format(
                    "Image with size (w=%d, h=%d) and format 0x%x is not valid, %s", src.getWidth(),
                    src.getHeight(), src.getFormat(), (src.getFormat() != ImageFormat.JPEG)
                            ? "format is invalid."
                            : "size is not valid");
            Log.e(TAG, message);
            throw new IllegalArgumentException(message);
        }

        if (src.getWidth() > MAX_IMAGE_SIZE || src.getHeight() > MAX_IMAGE_SIZE)
            throw new IllegalArgumentException(String.format(
                    "Image resolution(w=%d, h=%d) is is greater than the %dx%d", src.getWidth(),
                    src.getHeight(), MAX_IMAGE_SIZE, MAX_IMAGE_SIZE));

        if (mProcessingMode == MODE_BEAUTY_EFFECT) {
            NativeProcessorFaceDetector.FaceInfo faceInfo = null;
            if (mFaceProcessor != null) {
                faceInfo = mFaceProcessor.processImage(src);
            }

            String info = "face=0";
            if (faceInfo != null && faceInfo.mFaceNum > 0) {
                info = "face=" + faceInfo.mFaceNum + ",width=" + faceInfo.mWidth + ",height="
                        + faceInfo.mHeight + ",left=" + faceInfo.mFaceLeft + ",top="
                        + faceInfo.mFaceTop + ",right=" + faceInfo.mFaceRight + ",bottom="
                        + faceInfo.mFaceBottom + ",tonemin=" + faceInfo.mSkinToneMin + ",tonemax="
                        + faceInfo.mSkinToneMax;
                info += "," + mBeautyParameter;
            }
            native_setEffect_parameter(info);
        }

        // The whole compressed JPEG is read from plane 0; resetting the position makes remaining()
        // cover every byte.
        final Plane[] srcPlane = src.getPlanes();
        ByteBuffer buf = srcPlane[0].getBuffer();
        buf.position(0);
        // Uses the same version and alignment rule as the file variant, here applied to the Image
        // size.
        if (((mVersion == 1) && (src.getWidth() % 16 != 0 || src.getHeight() % 16 != 0) ||

        (mVersion == 2) && (src.getWidth() % 2 == 0 && src.getHeight() % 2 != 0)
        )) {
            // Copies the JPEG bytes to a heap array for SCameraImage, which moves buf's position
            // to its end.
            byte[] srcBuf = new byte[buf.remaining()];
            buf.get(srcBuf);
            SCameraImage sdkImage = new SCameraImage(3, srcBuf);
            Bitmap srcBitmap = null;
            if (sdkImage != null) {
                srcBitmap = sdkImage.getBitmap();
                sdkImage.release();
                if (srcBitmap != null) {
                    Bitmap resultBitmap = (Bitmap) native_process_bitmap(srcBitmap);
                    srcBitmap.recycle();
                    srcBitmap = null;
                    if (resultBitmap != null) {
                        SCameraImage resultImage;
                        resultImage = new SCameraImage(resultBitmap);
                        resultBitmap.recycle();
                        resultBitmap = null;
                        if (resultImage != null) {
                            final byte[] dstBytes = resultImage.getJpegStream();
                            resultImage.release();
                            resultImage = null;
                            if (dstBytes != null) {
                                // The re-encoded JPEG is copied into a direct buffer rewound to 0
                                // before it is wrapped, with the source Image's width and height.
                                ByteBuffer byteBuffer = ByteBuffer.allocateDirect(dstBytes.length);
                                byteBuffer.put(dstBytes);
                                byteBuffer.position(0);
                                return ProcessorImageUtil.createInstance(byteBuffer,
                                        ImageFormat.JPEG, src.getWidth(), src.getHeight(), true);
                            }
                        }
                    }
                }
            }
        } else {
            // The direct path hands the buffer and its byte count to native code with no copy in
            // Java.
            ByteBuffer dst = native_process_image(buf, buf.remaining());
            if (dst != null)
                return ProcessorImageUtil.createInstance(dst, ImageFormat.JPEG, src.getWidth(),
                        src.getHeight());
        }
        // Reached when decoding, filtering or encoding on the bitmap path returned null, or the
        // native path returned no buffer.
        return null;
    }

    private static final native void native_init();

    private final native void native_setup(Object module_this);

    private native boolean native_initialize();

    private native boolean native_setEffect_internal(int filterId);

    private native boolean native_setEffect_external(String filterName);

    private native boolean native_setEffect_parameter(String param);

    private native boolean native_release();

    /**
     * Takes and returns Object, so processImage casts the result to Bitmap.
     */
    private native Object native_process_bitmap(Object src);

    private native ByteBuffer native_process_image(Object src, int length);

    private native void native_process_file(String src, String dest);

    private native int native_getVersion();
}
