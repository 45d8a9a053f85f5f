/*
 * Wraps an image held in native memory and referenced by a long handle, created from a file, a
 * Bitmap, a JPEG byte array, a raw pixel buffer or blank dimensions, and offers pixel access,
 * format conversion, resizing and saving. Each constructor asks SCameraImageInterface for a handle
 * and caches the width, height and format it reports. Nearly every public method first checks that
 * the SDK core is loaded and that the cached width is not the -1 sentinel, then passes the handle
 * to a native call. Work that needs another format goes through temporary native images that are
 * deleted before the method returns. release() frees the handle and resets the fields to -1, and
 * finalize() frees it only while the width is still valid.
 */
package com.samsung.android.sdk.camera.image;

import android.graphics.Bitmap;

import com.samsung.android.sdk.camera.impl.internal.NativeProcessor;
import com.samsung.android.sdk.camera.impl.internal.Precondition;
import com.samsung.android.sdk.camera.internal.SDKUtil;

import java.io.File;

public class SCameraImage
{
  /**
   * FORMAT_DEFAULT and FORMAT_NV21 share the value 3, so the default format is NV21.
   */
  public static final int FORMAT_DEFAULT = 3;
  public static final int FORMAT_NV21 = 3;
  public static final int FORMAT_RGB24 = 0;
  /**
   * Private, so callers cannot request it, but the Bitmap constructor and getBitmap use this value
   * internally as the ARGB working format.
   */
  private static final int FORMAT_RGBA32 = 2;
  public static final int FORMAT_YUYV = 4;
  static final int PROCESSING_MODE_AP = 0;
  static final int PROCESSING_MODE_CL_NEON = 1;
  /**
   * Resolves to "SEC_SDK/SCameraImage" and prefixes every log line this class writes.
   */
  protected static final String TAG = "SEC_SDK/" + SCameraImage.class.getSimpleName();
  /**
   * Formats accepted by isAvailableFormat; FORMAT_RGBA32 (2) is left out, so constructors that
   * take a format reject it.
   */
  protected static final int[] SUPPORTED_FORMAT = { 0, 3, 4 };

  /**
   * A width of -1 is the "no image" state that most methods check before they touch the handle;
   * release() and failed creations restore it.
   */
  private int mWidth = -1;
  private int mHeight = -1;
  private int mFormat = -1;
  /**
   * Handle to the native image; both -1 and 0 mean that no native image is held.
   */
  private long mNativeImageAddr = -1L;

  /**
   * Loads the file in NV21 (value 3), and the stored format is then read back from the native
   * image rather than assumed.
   */
  public SCameraImage(String filePath)
  {
    SDKUtil.Log.v(TAG, "SCameraImage from filePath");
    if (!NativeProcessor.checkCoreBaseLoaded()) {
      throw new UnsupportedOperationException("Camera SDK package is not initialized or Device does not support SCAMERA_IMAGE feature.");
    }
    SDKUtil.logImageUsage();
    if (filePath != null)
    {
      File file = new File(filePath);

      if (!file.exists())
        throw new IllegalArgumentException("file does not exist");
    }
    else {
      throw new IllegalArgumentException("filepath is null");
    }

    this.mNativeImageAddr = SCameraImageInterface.nativeCreateSIImagefromFile(filePath, 3);

    // The native loader signals failure with either 0 or -1, so both are rejected before any
    // getter runs on the handle.
    if ((this.mNativeImageAddr == 0L) || (this.mNativeImageAddr == -1L))
      throw new IllegalArgumentException("file is invalid");

    this.mWidth = SCameraImageInterface.nativeGetWidth(this.mNativeImageAddr);
    this.mHeight = SCameraImageInterface.nativeGetHeight(this.mNativeImageAddr);
    this.mFormat = SCameraImageInterface.nativeGetFormat(this.mNativeImageAddr);
  }

  /**
   * Validates the path and the format, then loads the file; RGB24 cannot be loaded directly and
   * takes a two-step route.
   */
  public SCameraImage(String filePath, int format)
  {
    SDKUtil.Log.v(TAG, "SCameraImage from Filepath");
    if (!NativeProcessor.checkCoreBaseLoaded()) {
      throw new UnsupportedOperationException("Camera SDK package is not initialized or Device does not support SCAMERA_IMAGE feature.");
    }
    SDKUtil.logImageUsage();
    if (filePath != null)
    {
      File file = new File(filePath);

      if (!file.exists())
        throw new IllegalArgumentException("file does not exist");
    }
    else {
      throw new IllegalArgumentException("filepath is null");
    }
    if (!isAvailableFormat(format)) {
      throw new IllegalArgumentException("Format is not supported");
    }
    long tempaddr;
    // For RGB24 (0) the file is first loaded as format 4, then converted to 0, and the
    // intermediate image is deleted so that only the converted handle is kept.
    if (format == 0) {
      tempaddr = SCameraImageInterface.nativeCreateSIImagefromFile(filePath, 4);

      if ((tempaddr == 0L) || (tempaddr == -1L))
        throw new IllegalArgumentException("file is invalid");
      // The intermediate handle is freed only after the conversion has produced a new one, because
      // the conversion reads from it.
      this.mNativeImageAddr = SCameraImageInterface.nativeConvertImageFormat(tempaddr, 0);

      SCameraImageInterface.nativeDeleteSIImage(tempaddr);

      this.mWidth = SCameraImageInterface.nativeGetWidth(this.mNativeImageAddr);
      this.mHeight = SCameraImageInterface.nativeGetHeight(this.mNativeImageAddr);
      this.mFormat = SCameraImageInterface.nativeGetFormat(this.mNativeImageAddr);
    }
    else {
      this.mNativeImageAddr = SCameraImageInterface.nativeCreateSIImagefromFile(filePath, format);

      if ((this.mNativeImageAddr == 0L) || (this.mNativeImageAddr == -1L)) {
        throw new IllegalArgumentException("file is invalid");
      }
      this.mWidth = SCameraImageInterface.nativeGetWidth(this.mNativeImageAddr);
      this.mHeight = SCameraImageInterface.nativeGetHeight(this.mNativeImageAddr);
      this.mFormat = SCameraImageInterface.nativeGetFormat(this.mNativeImageAddr);
    }
  }

  /**
   * The bitmap is imported as format 2 (RGBA32). Unlike the other constructors, a failed import
   * does not throw: the object stays in the -1 state, so pixel methods later throw "Null image."
   * and the getters return -1.
   */
  public SCameraImage(Bitmap bitmap)
  {
    SDKUtil.Log.v(TAG, "SCameraImage from Bitmap");
    if (!NativeProcessor.checkCoreBaseLoaded()) {
      throw new UnsupportedOperationException("Camera SDK package is not initialized or Device does not support SCAMERA_IMAGE feature.");
    }
    SDKUtil.logImageUsage();
    this.mNativeImageAddr = SCameraImageInterface.nativeCreateSIImagefromBitmap(bitmap, 2);

    if ((this.mNativeImageAddr == -1L) || (this.mNativeImageAddr == 0L))
    {
      this.mWidth = -1;
      this.mHeight = -1;
      this.mFormat = -1;
    } else {
      this.mWidth = SCameraImageInterface.nativeGetWidth(this.mNativeImageAddr);
      this.mHeight = SCameraImageInterface.nativeGetHeight(this.mNativeImageAddr);
      this.mFormat = SCameraImageInterface.nativeGetFormat(this.mNativeImageAddr);
    }
  }

  /**
   * Decodes a JPEG byte array into the requested format, using the same load-as-4-then-convert
   * route for RGB24 as the file constructor.
   */
  public SCameraImage(int format, byte[] jpegData)
  {
    long tempaddr;
    SDKUtil.Log.v(TAG, "SCameraImage from JpegBuffer");
    if (!NativeProcessor.checkCoreBaseLoaded()) {
      throw new UnsupportedOperationException("Camera SDK package is not initialized or Device does not support SCAMERA_IMAGE feature.");
    }
    SDKUtil.logImageUsage();
    if (jpegData == null) {
      throw new IllegalArgumentException("data does not exist");
    }
    if (!isAvailableFormat(format)) {
      throw new IllegalArgumentException("Format is not supported");
    }
    if (format == 0) {
      tempaddr = SCameraImageInterface.nativeCreateSIImagefromJpegBuffer(4, jpegData);

      if ((tempaddr == 0L) || (tempaddr == -1L))
        throw new IllegalArgumentException("file is invalid");
      this.mNativeImageAddr = SCameraImageInterface.nativeConvertImageFormat(tempaddr, 0);

      SCameraImageInterface.nativeDeleteSIImage(tempaddr);

      this.mWidth = SCameraImageInterface.nativeGetWidth(this.mNativeImageAddr);
      this.mHeight = SCameraImageInterface.nativeGetHeight(this.mNativeImageAddr);
      this.mFormat = SCameraImageInterface.nativeGetFormat(this.mNativeImageAddr);
    }
    else {
      this.mNativeImageAddr = SCameraImageInterface.nativeCreateSIImagefromJpegBuffer(format, jpegData);

      if ((this.mNativeImageAddr == 0L) || (this.mNativeImageAddr == -1L)) {
        // Only this branch reports a decode failure as a non-JPEG buffer; the RGB24 branch above
        // reports it as an invalid file.
        throw new IllegalArgumentException("Buffer is not Jpeg format");
      }
      this.mWidth = SCameraImageInterface.nativeGetWidth(this.mNativeImageAddr);
      this.mHeight = SCameraImageInterface.nativeGetHeight(this.mNativeImageAddr);
      this.mFormat = SCameraImageInterface.nativeGetFormat(this.mNativeImageAddr);
    }
  }

  /**
   * Allocates an empty native image of the given size, accepted only for a supported format and
   * strictly positive dimensions; for example, width 0 or format 2 throws before any native call.
   */
  public SCameraImage(int width, int height, int format)
  {
    SDKUtil.Log.v(TAG, "SCameraImage Null buffer");
    if (!NativeProcessor.checkCoreBaseLoaded()) {
      throw new UnsupportedOperationException("Camera SDK package is not initialized or Device does not support SCAMERA_IMAGE feature.");
    }
    SDKUtil.logImageUsage();
    if ((isAvailableFormat(format)) && (width > 0) && (height > 0))
    {
      this.mNativeImageAddr = SCameraImageInterface.nativeCreateSIImage(width, height, format);

      this.mWidth = SCameraImageInterface.nativeGetWidth(this.mNativeImageAddr);
      this.mHeight = SCameraImageInterface.nativeGetHeight(this.mNativeImageAddr);
      this.mFormat = SCameraImageInterface.nativeGetFormat(this.mNativeImageAddr);
    }
    else
    {
      throw new IllegalArgumentException("error while create SCameraImage width : " + width + ", height : " + height + ", format : " + format);
    }
  }

  /**
   * Wraps a caller-supplied raw buffer in a native image, then checks that the buffer length
   * matches width * height * bpp / 8.
   */
  public SCameraImage(int width, int height, int format, byte[] dataBuffer)
  {
    SDKUtil.Log.v(TAG, "SCameraImage from YuvBuffer");
    if (!NativeProcessor.checkCoreBaseLoaded()) {
      throw new UnsupportedOperationException("Camera SDK package is not initialized or Device does not support SCAMERA_IMAGE feature.");
    }
    SDKUtil.logImageUsage();
    if (dataBuffer != null) {
      if ((isAvailableFormat(format)) && (width > 0) && (height > 0))
      {
        this.mNativeImageAddr = SCameraImageInterface.nativeCreateSIImagefromYuvBuffer(width, height, format, dataBuffer);
        // The fields come from the arguments rather than from the native image, and they must be
        // set before getBpp() is called, because getBpp() throws while mFormat is -1.
        this.mWidth = width;
        this.mHeight = height;
        this.mFormat = format;
        // Example: if the native side reports 12 bpp, a 640x480 image needs 640*480*12/8 = 460800
        // bytes. Any other length frees the just-created native image through release() before the
        // exception is thrown, so nothing is left allocated.
        if (width * height * getBpp() / 8 != dataBuffer.length) {
          release();
          throw new IllegalArgumentException("yuvbuffer size is not fit for given format");
        }
      }
      else {
        throw new IllegalArgumentException("error while create SCameraImage width : " + width + ", height : " + height + ", format : " + format);
      }
    }
    else
      throw new IllegalArgumentException("data does not exist");
  }

  /**
   * Package-private: adopts an existing native handle, for example one returned by a native
   * operation. From then on this object frees the handle in release() or finalize(). A handle of 0
   * leaves the fields at -1, so the object behaves as an empty image.
   */
  SCameraImage(long imageaddr)
  {
    SDKUtil.logImageUsage();
    SDKUtil.Log.v(TAG, "SCameraImage copied");
    if (imageaddr == 0L) {
      this.mNativeImageAddr = imageaddr;
      this.mWidth = -1;
      this.mHeight = -1;
      this.mFormat = -1;
    } else {
      this.mNativeImageAddr = imageaddr;
      this.mWidth = SCameraImageInterface.nativeGetWidth(this.mNativeImageAddr);
      this.mHeight = SCameraImageInterface.nativeGetHeight(this.mNativeImageAddr);
      this.mFormat = SCameraImageInterface.nativeGetFormat(this.mNativeImageAddr);
    }
  }

  /**
   * Returns the cached value and does not query the native image, so after release() it returns
   * -1.
   */
  public int getWidth() {
    SDKUtil.Log.v(TAG, "getWidth " + this.mWidth);

    if (!NativeProcessor.checkCoreBaseLoaded()) {
      throw new UnsupportedOperationException("Camera SDK package is not initialized or Device does not support SCAMERA_IMAGE feature.");
    }
    return this.mWidth;
  }

  public int getHeight() {
    SDKUtil.Log.v(TAG, "getHeight " + this.mHeight);

    if (!NativeProcessor.checkCoreBaseLoaded()) {
      throw new UnsupportedOperationException("Camera SDK package is not initialized or Device does not support SCAMERA_IMAGE feature.");
    }
    return this.mHeight;
  }

  public int getFormat() {
    SDKUtil.Log.v(TAG, "getFormat " + this.mFormat);

    if (!NativeProcessor.checkCoreBaseLoaded()) {
      throw new UnsupportedOperationException("Camera SDK package is not initialized or Device does not support SCAMERA_IMAGE feature.");
    }

    return this.mFormat;
  }

  /**
   * Returns the native pixel value at (x, y). The empty-image check comes first, so a released
   * image reports "Null image." rather than "wrong point".
   */
  public int getPixel(int x, int y) {
    SDKUtil.Log.v(TAG, "getPixel " + x + " " + y);
    if (!NativeProcessor.checkCoreBaseLoaded()) {
      throw new UnsupportedOperationException("Camera SDK package is not initialized or Device does not support SCAMERA_IMAGE feature.");
    }

    int pixel;
    if (this.mWidth == -1)
      throw new IllegalArgumentException("Null image.");
    // The valid ranges are 0 <= x < width and 0 <= y < height; for example, on a 100x50 image,
    // (100, 0) is rejected.
    if ((x < 0) || (x >= this.mWidth) || (y < 0) || (y >= this.mHeight))
      throw new IllegalArgumentException("wrong point");
    pixel = SCameraImageInterface.nativeGetPixel(this.mNativeImageAddr, x, y);
    return pixel;
  }

  public void setPixel(int x, int y, int color) {
    SDKUtil.Log.v(TAG, "setPixel " + x + " " + y);
    if (!NativeProcessor.checkCoreBaseLoaded()) {
      throw new UnsupportedOperationException("Camera SDK package is not initialized or Device does not support SCAMERA_IMAGE feature.");
    }

    // Writing single pixels is allowed only on RGB24 images; any other format, including an empty
    // image (-1), is rejected here before the empty-image check runs.
    if (this.mFormat != 0) {
      throw new IllegalArgumentException("Format is not supported");
    }
    if (this.mWidth == -1)
      throw new IllegalArgumentException("Null image.");
    if ((x < 0) || (x >= this.mWidth) || (y < 0) || (y >= this.mHeight))
      throw new IllegalArgumentException("wrong point");
    SCameraImageInterface.nativeSetPixel(this.mNativeImageAddr, x, y, color);
  }

  /**
   * Writes the image as a JPEG file. Quality must lie between 1 and 100, and it is checked before
   * the path and the image.
   */
  public void saveAsJpeg(String pathname, int quality) {
    SDKUtil.Log.v(TAG, "saveAsJpeg");
    if (!NativeProcessor.checkCoreBaseLoaded()) {
      throw new UnsupportedOperationException("Camera SDK package is not initialized or Device does not support SCAMERA_IMAGE feature.");
    }

    Precondition.checkArgumentInRange(quality, 1, 100, "quality");
    if (pathname != null) {
      if (this.mWidth == -1) {
        throw new IllegalArgumentException("Data is null");
      }
      // RGB24 images are converted to a temporary format-4 copy before encoding; the copy is
      // deleted on both the success path and the failure path, and in the failure path this
      // happens before the exception is thrown.
      if (this.mFormat == 0) {
        long tempaddr = SCameraImageInterface.nativeConvertImageFormat(this.mNativeImageAddr, 4);

        int result = SCameraImageInterface.nativeSaveAsJpeg(tempaddr, pathname, quality);
        if (result != -1) {
          SCameraImageInterface.nativeDeleteSIImage(tempaddr);
        } else {
          SCameraImageInterface.nativeDeleteSIImage(tempaddr);
          throw new IllegalArgumentException("Can not make file from given path");
        }
      }
      else if (SCameraImageInterface.nativeSaveAsJpeg(this.mNativeImageAddr, pathname, quality) == -1)
        throw new IllegalArgumentException("Can not make file from given path");
    }
    else
    {
      throw new IllegalArgumentException("pathname is null");
    }
  }

  /**
   * Writes the native image's data unchanged to the given path; a native result of -1 is reported
   * as an IllegalArgumentException.
   */
  public void saveAsRaw(String pathname) {
    SDKUtil.Log.v(TAG, "saveAsRaw");
    if (!NativeProcessor.checkCoreBaseLoaded()) {
      throw new UnsupportedOperationException("Camera SDK package is not initialized or Device does not support SCAMERA_IMAGE feature.");
    }

    if (pathname != null) {
      if (this.mWidth == -1) {
        throw new IllegalArgumentException("Data is null");
      }
      if (SCameraImageInterface.nativeSaveAsRaw(this.mNativeImageAddr, pathname) == -1)
        throw new IllegalArgumentException("Can not make file from given path");
    }
    else
    {
      throw new IllegalArgumentException("pathname is null");
    }
  }

  /**
   * Returns the native image's data as the native layer lays it out for the current format; no
   * conversion is done on this side.
   */
  public byte[] getPixels() {
    byte[] r;
    SDKUtil.Log.v(TAG, "getPixels");
    if (!NativeProcessor.checkCoreBaseLoaded()) {
      throw new UnsupportedOperationException("Camera SDK package is not initialized or Device does not support SCAMERA_IMAGE feature.");
    }

    if (this.mWidth == -1)
      throw new IllegalArgumentException("Null image.");
    r = SCameraImageInterface.nativeReadData(this.mNativeImageAddr);
    return r;
  }

  /**
   * Overwrites the native pixel data. The array length must equal width * height * bpp / 8
   * exactly, and a shorter or longer array is refused with a different message for each case.
   */
  public void setPixels(byte[] array) {
    SDKUtil.Log.v(TAG, "setPixels");
    if (!NativeProcessor.checkCoreBaseLoaded()) {
      throw new UnsupportedOperationException("Camera SDK package is not initialized or Device does not support SCAMERA_IMAGE feature.");
    }

    if (this.mWidth == -1)
      throw new IllegalArgumentException("Null image.");
    if (array == null)
      throw new IllegalArgumentException("null buffer");
    if (array.length < this.mWidth * this.mHeight * getBpp() / 8)
      throw new IllegalArgumentException("too short buffer");
    if (array.length > this.mWidth * this.mHeight * getBpp() / 8) {
      throw new IllegalArgumentException("too long buffer");
    }
    SCameraImageInterface.nativeWriteData(this.mNativeImageAddr, array);
  }

  /**
   * Bits per pixel as reported by the native image. This method checks mFormat rather than mWidth,
   * which is why the raw-buffer constructor sets the format before calling it.
   */
  public int getBpp() {
    SDKUtil.Log.v(TAG, "getBpp");
    if (!NativeProcessor.checkCoreBaseLoaded()) {
      throw new UnsupportedOperationException("Camera SDK package is not initialized or Device does not support SCAMERA_IMAGE feature.");
    }

    if (this.mFormat == -1)
      throw new IllegalArgumentException("Null image.");
    int bpp = SCameraImageInterface.nativeGetBpp(this.mNativeImageAddr);
    return bpp;
  }

  /**
   * Frees the native image at most once: after the first call the handle is -1 and is skipped. All
   * fields return to -1, which also stops finalize() from deleting the image again.
   */
  public void release() {
    SDKUtil.Log.v(TAG, "release");
    if (!NativeProcessor.checkCoreBaseLoaded()) {
      throw new UnsupportedOperationException("Camera SDK package is not initialized or Device does not support SCAMERA_IMAGE feature.");
    }

    if ((this.mNativeImageAddr != -1L) && (this.mNativeImageAddr != 0L)) {
      SCameraImageInterface.nativeDeleteSIImage(this.mNativeImageAddr);
      this.mNativeImageAddr = -1L;
    }
    this.mWidth = -1;
    this.mHeight = -1;
    this.mFormat = -1;
  }

  /**
   * Gives package code the raw handle. The handle stays owned by this object, so callers must not
   * delete it.
   */
  long getImageAddr() {
    return this.mNativeImageAddr;
  }

  /**
   * Linear scan of SUPPORTED_FORMAT; for example, 0, 3 and 4 return true, while 2 and -1 return
   * false.
   */
  static boolean isAvailableFormat(int format) {
    boolean result = false;
    for (int i = 0; i < SUPPORTED_FORMAT.length; i++) {
      if (SUPPORTED_FORMAT[i] == format) {
        result = true;
        break;
      }
    }
    return result;
  }

  /**
   * Builds a full-size ARGB_8888 Bitmap. The path depends on the stored format, and every
   * temporary native image is deleted after use.
   */
  public Bitmap getBitmap()
  {
    Bitmap bitmap;
    SDKUtil.Log.v(TAG, "getBitmap");
    if (!NativeProcessor.checkCoreBaseLoaded()) {
      throw new UnsupportedOperationException("Camera SDK package is not initialized or Device does not support SCAMERA_IMAGE feature.");
    }
    if (this.mWidth == -1) {
      throw new IllegalArgumentException("Null image.");
    }

    int[] bmp;
    long tempaddr;
    // Format 2 already holds ARGB data, so it is read directly with no temporary copy.
    if (this.mFormat == 2) {
      bmp = SCameraImageInterface.nativeGetArgb(this.mNativeImageAddr);
      bitmap = Bitmap.createBitmap(bmp, this.mWidth, this.mHeight, Bitmap.Config.ARGB_8888);
    }
    else if (this.mFormat == 0) {
      long tempaddrjpeg = SCameraImageInterface.nativeConvertImageFormat(this.mNativeImageAddr, 4);

      tempaddr = SCameraImageInterface.nativeConvertImageFormat(tempaddrjpeg, 2);

      SCameraImageInterface.nativeDeleteSIImage(tempaddrjpeg);

      bmp = SCameraImageInterface.nativeGetArgb(tempaddr);
      bitmap = Bitmap.createBitmap(bmp, this.mWidth, this.mHeight, Bitmap.Config.ARGB_8888);

      SCameraImageInterface.nativeDeleteSIImage(tempaddr);
    }
    else {
      tempaddr = SCameraImageInterface.nativeConvertImageFormat(this.mNativeImageAddr, 2);

      bmp = SCameraImageInterface.nativeGetArgb(tempaddr);
      bitmap = Bitmap.createBitmap(bmp, this.mWidth, this.mHeight, Bitmap.Config.ARGB_8888);

      SCameraImageInterface.nativeDeleteSIImage(tempaddr);
    }

    return bitmap;
  }

  /**
   * Returns a downscaled Bitmap. Each side must be at least 100 and no larger than the image, so a
   * 1920x1080 source accepts sizes from 100x100 up to 1920x1080.
   */
  public Bitmap getBitmap(int width, int height)
  {
    SDKUtil.Log.v(TAG, "getBitmap witdh : " + width + " height " + height);

    if (!NativeProcessor.checkCoreBaseLoaded()) {
      throw new UnsupportedOperationException("Camera SDK package is not initialized or Device does not support SCAMERA_IMAGE feature.");
    }
    if (this.mWidth == -1)
      throw new IllegalArgumentException("Null image.");
    if ((width < 100) || (height < 100)) {
      throw new IllegalArgumentException("Too small to resize.");
    }
    if ((width > this.mWidth) || (height > this.mHeight)) {
      throw new IllegalArgumentException("Too Big to resize.");
    }
    // The resize target is a new NV21 (3) image of the requested size. Its dimensions are read
    // back from the native image and used to size the Bitmap.
    long tempaddr = SCameraImageInterface.nativeCreateSIImage(width, height, 3);

    int nwidth = SCameraImageInterface.nativeGetWidth(tempaddr);
    int nheight = SCameraImageInterface.nativeGetHeight(tempaddr);

    // The source must be NV21 for the resize; only when a converted copy was made does the address
    // differ from the stored handle, and only then is that copy deleted.
    long resizeAddr = this.mNativeImageAddr;
    if (this.mFormat != 3) {
      resizeAddr = SCameraImageInterface.nativeConvertImageFormat(this.mNativeImageAddr, 3);
    }
    SCameraImageInterface.nativeResize(resizeAddr, tempaddr);
    if (resizeAddr != this.mNativeImageAddr) {
      SCameraImageInterface.nativeDeleteSIImage(resizeAddr);
    }
    // The resized NV21 image is converted to format 2 so that its ARGB data can be read. The NV21
    // target is freed at once, and the ARGB copy is freed after the Bitmap is built.
    long tempaddr2 = SCameraImageInterface.nativeConvertImageFormat(tempaddr, 2);

    SCameraImageInterface.nativeDeleteSIImage(tempaddr);

    int[] bmp = SCameraImageInterface.nativeGetArgb(tempaddr2);
    Bitmap bitmap = Bitmap.createBitmap(bmp, nwidth, nheight, Bitmap.Config.ARGB_8888);

    SCameraImageInterface.nativeDeleteSIImage(tempaddr2);

    return bitmap;
  }

  /**
   * Returns the image encoded as JPEG bytes, converting RGB24 to a temporary format-4 copy first,
   * as saveAsJpeg does.
   */
  public byte[] getJpegStream()
  {
    SDKUtil.Log.v(TAG, "getJpegStream");
    if (!NativeProcessor.checkCoreBaseLoaded()) {
      throw new UnsupportedOperationException("Camera SDK package is not initialized or Device does not support SCAMERA_IMAGE feature.");
    }

    if (this.mWidth == -1)
      throw new IllegalArgumentException("Null image.");
    byte[] jpegStream;
    if (this.mFormat == 0) {
      long tempaddr = SCameraImageInterface.nativeConvertImageFormat(this.mNativeImageAddr, 4);

      jpegStream = SCameraImageInterface.nativeGetJpeg(tempaddr);

      SCameraImageInterface.nativeDeleteSIImage(tempaddr);
    }
    else {
      jpegStream = SCameraImageInterface.nativeGetJpeg(this.mNativeImageAddr);
    }

    return jpegStream;
  }

  /**
   * Frees the native image if release() was never called; the width check, not the handle, decides
   * this, and release() resets the width to -1 so the image is not deleted twice.
   */
  @Override
  protected void finalize()
    throws Throwable
  {
    try
    {
      if (this.mWidth != -1)
        SCameraImageInterface.nativeDeleteSIImage(this.mNativeImageAddr);
    }
    finally {
      super.finalize();
    }
  }
}
