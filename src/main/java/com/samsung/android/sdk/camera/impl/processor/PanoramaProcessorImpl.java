/*
 * Runs a panorama capture by feeding camera preview frames to a native processor and passing its
 * events on to an application callback. Once parameters are set, initialize reads the camera
 * characteristics, pushes orientation and view-angle values to native code, and opens a YUV
 * ImageReader whose surface the camera must target. start, stop and cancel send native commands
 * and move a three-state machine. While started, each preview frame is converted to NV21 in one
 * shared direct buffer on a background thread and sent to native code. Native events become jobs
 * posted on the application's handler, and the error and still-image jobs return the state to
 * IDLE.
 */
package com.samsung.android.sdk.camera.impl.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.util.SizeF;
import android.view.Surface;
import android.view.WindowManager;

import com.samsung.android.sdk.camera.impl.internal.ImageUtil;
import com.samsung.android.sdk.camera.impl.internal.NativeProcessor;
import com.samsung.android.sdk.camera.impl.internal.NativeProcessor.NativeEventCallback;
import com.samsung.android.sdk.camera.impl.internal.NativeProcessorParameters;
import com.samsung.android.sdk.camera.impl.internal.NativeUtil;
import com.samsung.android.sdk.camera.impl.internal.Precondition;
import com.samsung.android.sdk.camera.impl.internal.ProcessorImageUtil;
import com.samsung.android.sdk.camera.internal.SDKUtil.Log;
import com.samsung.android.sdk.camera.processor.SCameraPanoramaProcessor;
import com.samsung.android.sdk.camera.processor.SCameraPanoramaProcessor.EventCallback;
import com.samsung.android.sdk.camera.processor.SCameraProcessor;
import com.samsung.android.sdk.camera.processor.SCameraProcessorParameter;

import java.nio.ByteBuffer;

public class PanoramaProcessorImpl extends SCameraPanoramaProcessor {
    static final String TAG = "SEC_SDK/" + PanoramaProcessorImpl.class.getSimpleName();

    /**
     * Native engine created once in the constructor; every parameter push, command, frame and
     * event goes through it, and performClose closes it.
     */
    final NativeProcessor mProcessor;
    /**
     * Application callback and the handler its jobs are posted on; setEventCallback sets both or
     * clears both, and the native event callback reads them.
     */
    EventCallback mUserCallback;
    Handler mUserHandler;
    /* package */PANORAMA_STATE mState = PANORAMA_STATE.IDLE;
    /* package */final Object mLock = this;
    /* package */ByteBuffer mNV21StreamBuffer = null;

    /**
     * Background thread whose handler runs the preview listener and is handed to the native
     * processor in initialize; created there and stopped in deinitialize.
     */
    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;
    private ImageReader mPreviewReader;
    /**
     * Wrapper around the native parameters as last read back from the native processor; initialize
     * takes the camera id and stream size from it.
     */
    private ProcessorParameterImpl mParameters;

    private int mCameraId;
    private Size mStreamSize;

    private WindowManager mWindowManager;
    private CameraManager mCameraManager;
    private int mSensorOrientation;
    private int mLensFacing = CameraMetadata.LENS_FACING_BACK;
    /**
     * Horizontal and vertical field of view in whole degrees, at index 0 and 1, computed in
     * initialize.
     */
    private int [] mViewAngle;
    /**
     * IDLE accepts start; STARTED accepts stop (to PROCESSING) or cancel (to IDLE); PROCESSING
     * returns to IDLE only when the error or still-image job runs on the application's handler.
     */
    enum PANORAMA_STATE {
        IDLE, STARTED, PROCESSING
    }

    /**
     * Native message types handled by the event callback below, besides the generic types 1 and
     * 64.
     */
    private static final int NATIVE_PROCESSOR_MSG_PANORAMA_PROGRESS_STITCHING = 5011;
    private static final int NATIVE_PROCESSOR_MSG_PANORAMA_RECT_CENTER_POINT = 5010;
    private static final int NATIVE_PROCESSOR_MSG_PANORAMA_CAPTURED = 5012;
    private static final int NATIVE_PROCESSOR_MSG_PANORAMA_DIR = 5013;
    private static final int NATIVE_PROCESSOR_MSG_PANORAMA_LIVE_STITCHING_PREVIEW_DATA = 5014;
    private static final int NATIVE_PROCESSOR_MSG_PANORAMA_CAPTURED_MAX_FRAMES = 5015;
    private static final int NATIVE_PROCESSOR_MSG_PANORAMA_CAPTURED_MAX_STITCH = 5016;
    private static final int NATIVE_PROCESSOR_MSG_PANORAMA_WARN_MOVE_SLOWLY = 5020;

    /**
     * Camera id 0 and NV21 format are pushed as defaults, then the parameters are read back so
     * mParameters holds what the native side stored; callers choose another camera or size through
     * setParameters before initialize.
     */
    public PanoramaProcessorImpl(Context context, Size[] supportedSize) {
        super(context, supportedSize);
        NativeProcessorParameters params = new NativeProcessorParameters();
        params.set(NativeProcessorParameters.STREAM_SIZE_LIST, mSupportedSizes);
        mProcessor =
                new NativeProcessor("com.samsung.android.sdk.camera.processor.panorama", params);
        mParameters = new ProcessorParameterImpl(mProcessor.getParameters(), this.getClass()
                .getSuperclass());
        mParameters.set(SCameraProcessor.CAMERA_ID, 0);
        mParameters.set(SCameraProcessor.STREAM_FORMAT, ImageFormat.NV21);
        mProcessor.setParameters(mParameters.getNativeParameter());

        // Reading back again makes later get calls return the values stored natively rather than
        // the local defaults.
        mParameters = new ProcessorParameterImpl(mProcessor.getParameters(), this
                .getClass().getSuperclass());
        mCameraManager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

    }

    /**
     * Must come after any setParameters call that changes camera id or stream size, because both
     * are read once here and fix the buffer and reader sizes until deinitialize.
     */
    @Override
    public synchronized void initialize() {
        throwIfProcessorIsClosed();
        checkNotInitialized();

        mStreamSize = mParameters.get(SCameraProcessor.STREAM_SIZE);
        mCameraId = mParameters.get(SCameraProcessor.CAMERA_ID);

        try {
            // Any failure here, including a missing characteristic that fails when unboxed to int
            // or an empty focal-length array, becomes a RuntimeException before any thread or
            // reader is created.
            CameraCharacteristics cameraProperties = mCameraManager.getCameraCharacteristics(Integer.toString(mCameraId));
            Integer value = cameraProperties.get(CameraCharacteristics.SENSOR_ORIENTATION);
            mLensFacing = cameraProperties.get(CameraCharacteristics.LENS_FACING);
            mSensorOrientation = getSensorOrientationBaseDisplay(mLensFacing, value);

            SizeF physicalSize = cameraProperties.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
            float [] focusLengths = cameraProperties.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
            // Only the first listed focal length is used.
            mViewAngle = getSensorViewAngle(physicalSize, mStreamSize, focusLengths[0]);
        } catch (Exception e){
            Log.e(TAG, "camera characteristics read fail");
            throw new RuntimeException("camera characteristics read fail.");
        }
        mParameters.set(SCameraProcessor.LENS_FACING, mLensFacing);
        mParameters.set(SCameraProcessor.SENSOR_ORIENTATION, mSensorOrientation);
        mParameters.set(SCameraProcessor.SENSOR_VIEW_ANGLE, mViewAngle);
        // The derived values reach native code before the native processor is initialized below.
        mProcessor.setParameters(mParameters.getNativeParameter());

        // NV21 holds a full-size luma plane plus interleaved chroma at quarter resolution, so a
        // 1920x1080 stream needs 1920*1080*3/2 = 3,110,400 bytes.
        if (mNV21StreamBuffer == null) {
            mNV21StreamBuffer = ByteBuffer.allocateDirect(mStreamSize.getWidth()
                    * mStreamSize.getHeight() * 3 / 2);
        }

        // The thread must exist before the reader listener and the native processor are given its
        // handler.
        startBackgroundThread();

        // Up to three images can be held at once; the listener closes each one it takes so the
        // reader does not run out.
        mPreviewReader = ImageReader.newInstance(mStreamSize.getWidth(), mStreamSize.getHeight(),
                ImageFormat.YUV_420_888, 3);
        mPreviewReader.setOnImageAvailableListener(mPreviewListener, mBackgroundHandler);

        mProcessor.initialize(mBackgroundHandler);

        // Each new session begins idle, whatever state an earlier one ended in.
        mState = PANORAMA_STATE.IDLE;
        setInitialized(true);
    }

    /**
     * A running session is cancelled first; cancel throws when the state is PROCESSING, and that
     * exception is swallowed so teardown still goes ahead.
     */
    @Override
    public synchronized void deinitialize() {
        throwIfProcessorIsClosed();
        checkInitialized();

        try {
            if (mState != PANORAMA_STATE.IDLE) {
                cancel();
            }
        } catch (Exception e) {
        }
        // The native side is torn down before the thread stops; quitSafely in stopBackgroundThread
        // lets messages already due run, and the thread is then joined.
        mProcessor.deinitialize();
        stopBackgroundThread();
        // No thread is left to deliver frames, so the reader and its buffers can go.
        mPreviewReader.close();

        // Dropping the buffer makes the next initialize allocate one sized for the stream size
        // current at that time.
        mNV21StreamBuffer = null;

        setInitialized(false);
    }

    /**
     * Returns a new wrapper over the native parameters; edits to it take effect only once passed
     * to setParameters.
     */
    @Override
    public SCameraProcessorParameter getParameters() {
        throwIfProcessorIsClosed();

        return new ProcessorParameterImpl(mParameters.getNativeParameter(), this.getClass()
                .getSuperclass());
    }

    /**
     * Only ProcessorParameterImpl instances are accepted; after the push, mParameters is reloaded
     * from native. Camera id or stream size changed after initialize is not applied until the next
     * initialize.
     */
    @Override
    public void setParameters(SCameraProcessorParameter parameters) {
        throwIfProcessorIsClosed();

        Precondition.checkNotNull(parameters, "SCameraProcessorParameter must not null");
        if (!(parameters instanceof ProcessorParameterImpl)) {
            throw new IllegalArgumentException("Malformed SCameraProcessorParameter.");
        }

        ProcessorParameterImpl panoramaProcessorParams = (ProcessorParameterImpl) parameters;
        mProcessor.setParameters(panoramaProcessorParams.getNativeParameter());
        mParameters = new ProcessorParameterImpl(mProcessor.getParameters(), this
                .getClass().getSuperclass());
    }

    /**
     * Requires an initialized processor. A non-null callback installs the native event listener;
     * null removes it, so native events stop reaching this class at all.
     */
    @Override
    public void setEventCallback(EventCallback callback, Handler handler) {
        throwIfProcessorIsClosed();
        checkInitialized();

        // The handler stored below is the one returned by checkHandler, not the argument itself.
        Handler handlerInternal = checkHandler(handler, callback);

        if (callback != null) {
            mUserHandler = handlerInternal;
            mUserCallback = callback;
            mProcessor.setNativeEventCallback(mNativeEventCallback);
        } else {
            mUserHandler = null;
            mUserCallback = null;
            mProcessor.setNativeEventCallback(null);
        }
    }

    private void startBackgroundThread() {
        mBackgroundThread = new HandlerThread("PANORAMA_BG_Thread");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
    }

    /**
     * If join is interrupted, the thread and handler fields stay set.
     */
    private void stopBackgroundThread() {
        if (mBackgroundThread != null) {
            mBackgroundThread.quitSafely();
            try {
                mBackgroundThread.join();
                mBackgroundThread = null;
                mBackgroundHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Converts the display rotation to degrees and combines it with the sensor orientation. Back
     * lens, sensor 90, display ROTATION_90: (90 - 90 + 360) % 360 = 0. Front lens, sensor 270,
     * ROTATION_0: (270 + 0) % 360 = 270, then (360 - 270) % 360 = 90, turning the other way.
     */
    private int getSensorOrientationBaseDisplay(int lens_facing, final int sensor_orientation) {
        int display_rotation = mWindowManager.getDefaultDisplay().getRotation();

        switch (display_rotation) {
            case Surface.ROTATION_0:
                display_rotation = 0;
                break;
            case Surface.ROTATION_90:
                display_rotation = 90;
                break;
            case Surface.ROTATION_180:
                display_rotation = 180;
                break;
            case Surface.ROTATION_270:
                display_rotation = 270;
                break;
        }
        int result;
        if (lens_facing == CameraMetadata.LENS_FACING_FRONT) {
            result = (sensor_orientation + display_rotation) % 360;
            result = (360 - result) % 360;
        } else {
            result = (sensor_orientation - display_rotation + 360) % 360;
        }

        Log.v(TAG, "sensor orientation base display: " + result);
        return result;
    }

    /**
     * Crops the sensor to the stream's aspect ratio, then takes 2*atan(size / (2*focal length)) in
     * degrees, truncated to int. For a 6.4x4.8 mm sensor, a 1920x1080 stream and a 4.2 mm lens,
     * the height becomes 4.8*0.75 = 3.6 mm, giving 74 degrees horizontally and 46 vertically.
     */
    private int[] getSensorViewAngle(SizeF sensor_size, Size stream_size, float focus_length) {
        int result[] = new int[2];
        float ratioSensor = sensor_size.getWidth()/ sensor_size.getHeight();
        float ratioStream = (float)stream_size.getWidth() / (float)stream_size.getHeight();
        float sensorWidth = sensor_size.getWidth();
        float sensorHeight = sensor_size.getHeight();

        // A sensor wider than the stream loses width, a narrower one loses height, and equal
        // ratios keep both.
        if(ratioSensor > ratioStream) {
            sensorWidth *= (ratioStream / ratioSensor);
        } else if (ratioSensor < ratioStream) {
            // (1/ratioStream)/(1/ratioSensor) equals ratioSensor/ratioStream, which is below 1 in
            // this branch.
            sensorHeight *= ( (1/ratioStream) / (1/ratioSensor) );
        }
        result[0] = (int)((Math.atan((float)sensorWidth/focus_length/2) * 2 * 180) / Math.PI);
        result[1] = (int)((Math.atan((float)sensorHeight/focus_length/2) * 2 * 180) / Math.PI);
        Log.v(TAG, "sensor horizontal angle: " + result[0] + ", vertical angle: " +result[1]);

        return result;
    }


    /**
     * The camera session must send preview frames to this surface; its size and YUV_420_888 format
     * are fixed in initialize.
     */
    @Override
    public synchronized Surface getInputSurface() {
        throwIfProcessorIsClosed();
        checkInitialized();
        return mPreviewReader.getSurface();
    }

    /**
     * Only allowed from IDLE, so a second start before stop or cancel throws.
     */
    @Override
    public synchronized void start() {
        throwIfProcessorIsClosed();
        checkInitialized();

        if (mState != PANORAMA_STATE.IDLE) {
            throw new IllegalStateException("SCameraPanoramaProcessor is already started");
        }

        Log.v(TAG, "start");

        // native start command
        mProcessor.sendCommand(1000, 0, 0);
        // From here on the preview listener forwards frames to native code.
        mState = PANORAMA_STATE.STARTED;
    }

    /**
     * Moves to PROCESSING; frames stop being forwarded, and the state stays there until a
     * still-image or error event returns it to IDLE.
     */
    @Override
    public synchronized void stop() {
        throwIfProcessorIsClosed();
        checkInitialized();

        if (mState == PANORAMA_STATE.STARTED) {
            Log.v(TAG, "stop");
            // native stop command
            mProcessor.sendCommand(1001, 0, 0);
            mState = PANORAMA_STATE.PROCESSING;
        } else if (mState == PANORAMA_STATE.IDLE) {
            throw new IllegalStateException("SCameraPanoramaProcessor is not started");
        } else if (mState == PANORAMA_STATE.PROCESSING) {
            throw new IllegalStateException("SCameraPanoramaProcessor is already stopped");
        }
    }

    /**
     * Only a STARTED session can be cancelled; once stop has run, the session ends only through
     * the native still-image or error event.
     */
    @Override
    public synchronized void cancel() {
        throwIfProcessorIsClosed();
        checkInitialized();

        if (mState == PANORAMA_STATE.STARTED) {
            Log.v(TAG, "cancel");
            // native cancel command
            mProcessor.sendCommand(1002, 0, 0);
            mState = PANORAMA_STATE.IDLE;
        } else if (mState == PANORAMA_STATE.IDLE) {
            throw new IllegalStateException("SCameraPanoramaProcessor is not started");
        } else if (mState == PANORAMA_STATE.PROCESSING) {
            throw new IllegalStateException("SCameraPanoramaProcessor is already stopped");
        }
    }

    /**
     * Called on close; only the native processor is released here.
     */
    @Override
    protected void performClose() {
        mProcessor.close();
    }

    /**
     * Runs on the background thread. acquireLatestImage skips older queued frames, so native work
     * does not fall behind the camera.
     */
    private ImageReader.OnImageAvailableListener mPreviewListener =
            new ImageReader.OnImageAvailableListener() {
                @Override
                public void onImageAvailable(ImageReader reader) {

                    Log.d(TAG, "onImageAvailable..");

                    Image image = null;
                    try {
                        image = reader.acquireLatestImage();
                        if (image != null) {
                            synchronized (this) {
                                // Frames arriving in any other state are dropped, and the same
                                // direct buffer is refilled for every frame.
                                if (mState == PANORAMA_STATE.STARTED) {
                                    NativeUtil.convertFlexibleToNV21(image, mNV21StreamBuffer);
                                    // 16: NV21 video input
                                    mProcessor.sendToNative(16, mNV21StreamBuffer);
                                }
                            }
                        }
                    } finally {
                        // Closing in finally returns the image to the reader even when conversion
                        // or sending throws.
                        if (image != null) {
                            image.close();
                        }
                    }
                }
            };

    /**
     * Each case logs the event and, when both a callback and a handler are set, posts a job that
     * calls the matching EventCallback method on that handler, with the values copied into final
     * locals first.
     */
    NativeEventCallback mNativeEventCallback = new NativeEventCallback() {
        @Override
        public void onEvent(int msgType, int ext1, int ext2, ByteBuffer buffer) {
            // Read once, so a callback cleared meanwhile leaves no null here or in the posted jobs.
            final EventCallback callback = mUserCallback;
            final Handler handler = mUserHandler;
            switch (msgType) {
                // The error code arrives in ext1; the job resets the state before notifying, so
                // the application may call start again from onError.
                case 1: { // error
                    Log.d(TAG, "NATIVE_PROCESSOR_MSG_ERROR: " + ext1);
                    if (callback != null && handler != null) {
                        final int error = ext1;

                        Runnable job = new Runnable() {
                            @Override
                            public void run() {
                                // mLock is this processor, the same monitor the synchronized
                                // start, stop and cancel hold.
                                synchronized (mLock) {
                                    mState = PANORAMA_STATE.IDLE;
                                }
                                callback.onError(error);
                            }
                        };
                        handler.post(job);
                    }
                    break;
                }
                case NATIVE_PROCESSOR_MSG_PANORAMA_RECT_CENTER_POINT: {

                    Log.d(TAG, "NATIVE_PROCESSOR_MSG_PANORAMA_RECT_CENTER_POINT: " + "x(" +
                            ext1 + "), y(" + ext2 + ")");
                    if (callback != null && handler != null) {
                        final int x = ext1;
                        final int y = ext2;

                        Runnable job = new Runnable() {
                            @Override
                            public void run() {
                                callback.onRectChanged(x, y);
                            }
                        };
                        handler.post(job);
                    }
                    break;
                }
                // ext1 is passed on as the percentage; ext2 is only logged.
                case NATIVE_PROCESSOR_MSG_PANORAMA_PROGRESS_STITCHING: {
                    Log.d(TAG, "NATIVE_PROCESSOR_MSG_PANORAMA_PROGRESS_STITCHING: " + ext1
                            + "/" + ext2);
                    if (callback != null && handler != null) {
                        final int percentage = ext1;

                        Runnable job = new Runnable() {
                            @Override
                            public void run() {
                                callback.onStitchingProgressed(percentage);
                            }
                        };
                        handler.post(job);
                    }
                    break;
                }
                // The buffer, ext1 and ext2 go to ProcessorImageUtil.createInstance even when no
                // callback is set. The job sets IDLE, ending a session that stop moved to
                // PROCESSING.
                case 64: { // still image
                    Log.d(TAG, "NATIVE_PROCESSOR_MSG_STILL_IMAGE");

                    final Image image = ProcessorImageUtil.createInstance(
                            buffer, ImageFormat.JPEG, ext1, ext2);
                    if (callback != null && handler != null) {
                        Runnable job = new Runnable() {
                            @Override
                            public void run() {
                                synchronized (mLock) {
                                    mState = PANORAMA_STATE.IDLE;
                                }
                                callback.onProcessCompleted(image);
                            }
                        };
                        handler.post(job);
                    }
                    break;
                }

                case NATIVE_PROCESSOR_MSG_PANORAMA_DIR: {
                    Log.d(TAG, "NATIVE_PROCESSOR_MSG_PANORAMA_DIR: direction(" + ext1 + ")");
                    if (callback != null && handler != null) {
                        final int direction = ext1;

                        Runnable job = new Runnable() {
                            @Override
                            public void run() {
                                callback.onDirectionChanged(direction);
                            }
                        };
                        handler.post(job);
                    }
                    break;
                }
                // Only logged; nothing reaches the application.
                case NATIVE_PROCESSOR_MSG_PANORAMA_CAPTURED: {
                    Log.d(TAG, "NATIVE_PROCESSOR_MSG_PANORAMA_CAPTURED");
                    break;
                }
                // The native buffer is decoded into a Bitmap and released right away, so the
                // posted job uses only the Bitmap; a null decode result is not delivered.
                case NATIVE_PROCESSOR_MSG_PANORAMA_LIVE_STITCHING_PREVIEW_DATA: {
                    Log.d(TAG, "NATIVE_PROCESSOR_MSG_PANORAMA_LIVE_STITCHING_PREVIEW_DATA");
                    final Bitmap bitmap = ImageUtil.decodeRgbaBitmap(buffer, null);
                    NativeUtil.releaseNativeHeap(buffer);

                    if (callback != null && handler != null && bitmap != null) {

                        Runnable job = new Runnable() {
                            @Override
                            public void run() {
                                callback.onLivePreviewDataStitched(bitmap);
                            }
                        };
                        handler.post(job);
                    }
                    break;
                }
                // Reaches the application as onMaxFramesCaptured.
                case NATIVE_PROCESSOR_MSG_PANORAMA_CAPTURED_MAX_FRAMES: {
                    Log.d(TAG, "NATIVE_PROCESSOR_MSG_PANORAMA_CAPTURED_MAX_FRAMES");
                    if (callback != null && handler != null) {

                        Runnable job = new Runnable() {
                            @Override
                            public void run() {
                                callback.onMaxFramesCaptured();
                            }
                        };
                        handler.post(job);
                    }
                    break;
                }
                // Delivered through onMaxFramesCaptured, the same method as the max-frames message
                // above.
                case NATIVE_PROCESSOR_MSG_PANORAMA_CAPTURED_MAX_STITCH: {
                    Log.d(TAG, "NATIVE_PROCESSOR_MSG_PANORAMA_CAPTURED_MAX_STITCH");
                    if (callback != null && handler != null) {

                        Runnable job = new Runnable() {
                            @Override
                            public void run() {
                                callback.onMaxFramesCaptured();
                            }
                        };
                        handler.post(job);
                    }
                    break;
                }
                // Reaches the application as onMovingTooFast.
                case NATIVE_PROCESSOR_MSG_PANORAMA_WARN_MOVE_SLOWLY: {
                    Log.d(TAG, "NATIVE_PROCESSOR_MSG_PANORAMA_WARN_MOVE_SLOWLY");
                    if (callback != null && handler != null) {

                        Runnable job = new Runnable() {
                            @Override
                            public void run() {
                                callback.onMovingTooFast();
                            }
                        };
                        handler.post(job);
                    }
                    break;
                }
            }
        }
    };
}
