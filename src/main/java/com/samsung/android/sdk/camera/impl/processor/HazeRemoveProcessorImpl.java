/*
 * Removes haze from camera images by handing them to a native processor. Preview frames arrive on
 * an ImageReader, are converted to NV21, sent to native as message 16, then drawn to the caller's
 * output surface. Still images are checked against the configured size and format, then sent as
 * message 64; native replies come back through the event callback, which posts finished images or
 * errors to the caller's handler. Calls go in this order: construct, optionally setParameters,
 * initialize, setOutputSurface, then start and stop streaming, and finally deinitialize.
 * deinitialize also stops streaming if it is still running.
 */
package com.samsung.android.sdk.camera.impl.processor;

import android.content.Context;
import android.graphics.ImageFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Surface;

import com.samsung.android.sdk.camera.impl.internal.ByteBufferHelper;
import com.samsung.android.sdk.camera.impl.internal.NativeProcessor;
import com.samsung.android.sdk.camera.impl.internal.NativeProcessorParameters;
import com.samsung.android.sdk.camera.impl.internal.NativeUtil;
import com.samsung.android.sdk.camera.impl.internal.ProcessorImageUtil;
import com.samsung.android.sdk.camera.impl.internal.Precondition;
import com.samsung.android.sdk.camera.internal.SDKUtil.Log;
import com.samsung.android.sdk.camera.processor.SCameraHazeRemoveProcessor;
import com.samsung.android.sdk.camera.processor.SCameraProcessor;
import com.samsung.android.sdk.camera.processor.SCameraProcessorParameter;

import java.nio.ByteBuffer;

public final class HazeRemoveProcessorImpl extends SCameraHazeRemoveProcessor {

    /**
     * Native engine created once in the constructor and shared by the caller's thread, the stream
     * thread and the event callback.
     */
    final NativeProcessor mProcessor;
    /**
     * Snapshot re-read from native after every write, so it holds the values native accepted
     * rather than the ones requested.
     */
    private ProcessorParameterImpl mParameters;

    /**
     * Both sizes are copied from the parameters only in initialize, so a later setParameters
     * leaves them unchanged until the processor is deinitialized and initialized again.
     */
    Size mStreamSize;
    Size mStillSize;
    SCameraHazeRemoveProcessor.EventCallback mUserCallback;
    Handler mUserHandler;

    /**
     * Allocated on the first preview frame and reused for every later frame. Its size is
     * width*height*3/2, so a 1920x1080 stream gives 3,110,400 bytes.
     */
    ByteBuffer mNV21StreamBuffer = null;

    private ByteBufferHelper mBufferHelper = null;

    /**
     * Surface that frames are actually written to. From native util version SURFACE_API_N on, it
     * is a private wrapper of the caller's surface; mOriginalUserSurface keeps the caller's own
     * object so a repeated call can be detected.
     */
    Surface mUserSurface = null;
    private Surface mOriginalUserSurface = null;

    private boolean mStream = false;

    /**
     * Minimum native util version at which output surfaces are wrapped, connected and
     * disconnected.
     */
    private static final int SURFACE_API_N = 2;

    private ImageReader mPreviewReader;

    /**
     * Format the user surface had before it was reconfigured to NV21; it is written back when the
     * surface is replaced or on deinitialize.
     */
    private int mUserSurfaceOrgFormat;
    int mOutputFormat;
    private int mInputFormat;

    /**
     * One thread is handed to the native processor and the other receives preview frames, so slow
     * stream work does not hold up native events.
     */
    private Handler mBackgroundHandler;
    private HandlerThread mBackgroundThread;
    private Handler mBackgroundStreamHandler;
    private HandlerThread mBackgroundStreamThread;

    static final String TAG = "SEC_SDK/" + HazeRemoveProcessorImpl.class.getSimpleName();

    public HazeRemoveProcessorImpl(Context context, Size[] supportedSizes) {
        super(context, supportedSizes);

        NativeProcessorParameters initParams = new NativeProcessorParameters();
        initParams.set(NativeProcessorParameters.STILL_SIZE_LIST, mSupportedSizes);
        initParams.set(NativeProcessorParameters.STREAM_SIZE_LIST, mSupportedSizes);
        // Still and stream sizes are both limited to the same supported-size list.
        mProcessor = new NativeProcessor("com.samsung.android.sdk.camera.processor.haze", initParams);
        mProcessor.setNativeEventCallback(mNativeEventCallback);

        mParameters = new ProcessorParameterImpl(mProcessor.getParameters(), getClass().getSuperclass());
        // Default setting
        mParameters.set(SCameraProcessor.CAMERA_ID, 0);
        mParameters.set(SCameraProcessor.STREAM_FORMAT, ImageFormat.NV21);
        // Defaults are pushed to native and read back, so mParameters starts out holding native's
        // view of the values.
        mProcessor.setParameters(mParameters.getNativeParameter());
        mParameters = new ProcessorParameterImpl(mProcessor.getParameters(), getClass().getSuperclass());
    }

    @Override
    public void initialize() {
        throwIfProcessorIsClosed();
        checkNotInitialized();

        // Sizes and formats are fixed here for the whole initialized period; requestProcess and
        // the preview path compare against these copies.
        mStreamSize = mParameters.get(SCameraProcessor.STREAM_SIZE);
        mStillSize = mParameters.get(SCameraProcessor.STILL_SIZE);
        mInputFormat = mParameters.get(SCameraProcessor.STILL_INPUT_FORMAT);
        mOutputFormat = mParameters.get(SCameraProcessor.STILL_OUTPUT_FORMAT);

        startBackgroundThread();
        startBackgroundStreamThread();

        // Holds at most three YUV_420_888 frames at the stream size; each frame is converted to
        // NV21 before native sees it.
        mPreviewReader = ImageReader.newInstance(
                mStreamSize.getWidth(), mStreamSize.getHeight(), ImageFormat.YUV_420_888, 3);

        // The background thread must already be running, because its handler is passed in here.
        mProcessor.initialize(mBackgroundHandler);

        mBufferHelper = new ByteBufferHelper();

        setInitialized(true);
    }

    @Override
    public void deinitialize() {
        throwIfProcessorIsClosed();
        checkInitialized();

        // Streaming is stopped first, so the frame listener is detached before native and the
        // threads go away.
        if (mStream) {
            stopStreamProcessing();
        }

        mProcessor.deinitialize();

        // Native is deinitialized before its threads stop.
        stopBackgroundStreamThread();
        stopBackgroundThread();
        // No thread is left to deliver frames, so the reader and its buffers can go.
        mPreviewReader.close();

        mBufferHelper = null;
        mNV21StreamBuffer = null;

        // Each restore step logs its failure instead of throwing, so teardown always reaches
        // setInitialized(false).
        if (mUserSurface != null) {
            try {
                NativeUtil.setSurfaceFormat(mUserSurface, mUserSurfaceOrgFormat);
            } catch (NativeUtil.BufferQueueAbandonedException e) {
                Log.e(TAG, "BufferQueueAbandoned", e);
            }

            try {
                if (NativeUtil.getNativeUtilVersion() >= SURFACE_API_N) {
                    NativeUtil.disconnectSurface(mUserSurface);
                }
            } catch (Exception e) {
                Log.e(TAG, "Fail to disconnect.", e);
            }
            // Forgotten, so the next setOutputSurface configures the surface again.
            mUserSurface = null;
            mOriginalUserSurface = null;
        }

        setInitialized(false);
    }

    @Override
    public SCameraProcessorParameter getParameters() {
        throwIfProcessorIsClosed();
        // return copied parameter value
        return new ProcessorParameterImpl(mParameters.getNativeParameter(), getClass().getSuperclass());
    }

    @Override
    public void setParameters(SCameraProcessorParameter parameters) {
        throwIfProcessorIsClosed();
        Precondition.checkNotNull(parameters, "SCameraProcessorParameter must not null");

        // Only this SDK's own parameter type carries a native parameter set, so any other
        // implementation is rejected.
        if (parameters instanceof ProcessorParameterImpl) {
            ProcessorParameterImpl impl = ((ProcessorParameterImpl) parameters);
            mProcessor.setParameters(impl.getNativeParameter());
            // Read back from native so later getParameters calls reflect what was actually
            // applied.
            mParameters = new ProcessorParameterImpl(mProcessor.getParameters(), getClass().getSuperclass());
        } else {
            throw new IllegalArgumentException("Malformed SProcessorParameter.");
        }
    }

    @Override
    public Surface getInputSurface() {
        throwIfProcessorIsClosed();
        checkInitialized();
        // The camera should target this surface; frames are only processed while streaming is on.
        return mPreviewReader.getSurface();
    }

    @Override
    public void setOutputSurface(Surface output) {
        throwIfProcessorIsClosed();
        checkInitialized();
        Precondition.checkNotNull(output, "output must not null");
        if (!output.isValid()) {
            throw new IllegalArgumentException("Output surface must valid");
        }

        try {
            // Compared by reference against the caller's surface, so passing the same surface
            // twice does nothing.
            if (mOriginalUserSurface != output) {
                // The size must equal the stream size exactly; for example, a 1280x720 surface is
                // rejected while the stream is 1920x1080.
                if (NativeUtil.getSurfaceSize(output).equals(mStreamSize)) {
                    Surface surface = output;
                    if (NativeUtil.getNativeUtilVersion() >= SURFACE_API_N) {
                        try {
                            // Any failure to wrap or connect is turned into
                            // IllegalArgumentException, and no field has been changed yet.
                            surface = NativeUtil.createPrivateSurface(output);
                            NativeUtil.connectSurface(surface);
                        } catch (Exception e) {
                            throw new IllegalArgumentException("Surface invalid: Unable to connect to given output surface");
                        }
                    }

                    // The original format is read before the surface is reconfigured to NV21, so
                    // it can be restored later.
                    int originFormat = NativeUtil.detectSurfaceType(surface);
                    NativeUtil.configureSurface(
                            surface, mStreamSize.getWidth(), mStreamSize.getHeight(), ImageFormat.NV21, true);

                    // The previous surface is restored and disconnected only after the new one has
                    // been configured.
                    if (mUserSurface != null) {
                        NativeUtil.setSurfaceFormat(mUserSurface, mUserSurfaceOrgFormat);

                        if (NativeUtil.getNativeUtilVersion() >= SURFACE_API_N) {
                            NativeUtil.disconnectSurface(mUserSurface);
                        }
                    }

                    mUserSurface = surface;
                    mOriginalUserSurface = output;
                    mUserSurfaceOrgFormat = originFormat;
                } else {
                    throw new IllegalArgumentException("Surface invalid: size must same with streamSize:" +
                            NativeUtil.getSurfaceSize(output).toString());
                }
            }
        } catch (NativeUtil.BufferQueueAbandonedException e) {
            // An abandoned buffer queue, from any of the calls above, is reported as an invalid
            // argument.
            throw new IllegalArgumentException("Surface invalid: BufferQueueAbandoned");
        }
    }

    @Override
    public void startStreamProcessing() {
        throwIfProcessorIsClosed();
        checkInitialized();

        // Frames are drawn to mUserSurface, so setOutputSurface must have succeeded first.
        Precondition.checkNotNull(mUserSurface, "Set OutputSurface first.");

        if (mStream) {
            throw new IllegalStateException("don't invoke startStreamProcessing() in the Streamming state.");
        }

        mStream = true;
        // Attaching the listener is what starts the preview pipeline; its callbacks run on the
        // stream thread.
        mPreviewReader.setOnImageAvailableListener(mPreviewListener, mBackgroundStreamHandler);
    }

    @Override
    public void stopStreamProcessing() {
        throwIfProcessorIsClosed();
        checkInitialized();

        if (!mStream) {
            throw new IllegalStateException("don't invoke stopStreamProcessing() in the Stop state.");
        }

        mStream = false;
        // Clearing the listener is the only stop signal; no other stream state is torn down here.
        mPreviewReader.setOnImageAvailableListener(null, null);
    }

    @Override
    public void requestProcess(Image data) {
        throwIfProcessorIsClosed();
        checkInitialized();

        Precondition.checkNotNull(data, "data must not null");
        String reason;
        Size imgSize = new Size(data.getWidth(), data.getHeight());
        // The reason is "format" only when the size matches. A wrong size is reported as a size
        // error even if the format is also wrong.
        if ((data.getFormat() != mInputFormat) || !(imgSize.equals(mStillSize))) {
            if (imgSize.equals(mStillSize)) {
                reason = "format is invalid.";
            } else {
                reason = "size is invalid";
            }
            Log.e(TAG, String.format(
                    "Image with size (w=%d, h=%d) and format 0x%x is not valid, %s", imgSize.getWidth(), imgSize.getHeight(),
                    data.getFormat(), reason));
            throw new IllegalArgumentException(String.format(
                    "Image with size (w=%d, h=%d) and format 0x%x is not valid, %s", imgSize.getWidth(), imgSize.getHeight(),
                    data.getFormat(), reason));
        }

        // 64: still image message
        mProcessor.sendToNative(64, mBufferHelper.getByteBuffer(data));
    }

    @Override
    public void setEventCallback(SCameraHazeRemoveProcessor.EventCallback callback, Handler handler) {
        throwIfProcessorIsClosed();
        checkInitialized();

        // The handler from checkHandler is stored only together with a non-null callback. A null
        // callback clears both fields, and the native event callback then drops every event.
        Handler cbHandler = checkHandler(handler, callback);

        if (callback != null) {
            mUserHandler = cbHandler;
            mUserCallback = callback;
        } else {
            mUserHandler = null;
            mUserCallback = null;
        }
    }

    @Override
    protected void performClose() {
        // Only the native processor is closed here; threads, the reader and the surfaces are
        // released in deinitialize.
        mProcessor.close();
    }

    private void startBackgroundThread() {
        mBackgroundThread = new HandlerThread("Haze_BG_Thread");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
    }

    private void stopBackgroundThread() {
        if (mBackgroundThread != null) {
            // quitSafely lets already-queued messages run, and join waits without a time limit. If
            // the wait is interrupted, both fields keep their old values.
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

    private void startBackgroundStreamThread() {
        mBackgroundStreamThread = new HandlerThread("Haze_Stream_BG_Thread");
        mBackgroundStreamThread.start();
        mBackgroundStreamHandler = new Handler(mBackgroundStreamThread.getLooper());
    }

    private void stopBackgroundStreamThread() {
        if (mBackgroundStreamThread != null) {
            mBackgroundStreamThread.quitSafely();
            try {
                // Waits at most 50 ms, then clears both fields whether or not the thread has
                // ended.
                mBackgroundStreamThread.join(50);
                mBackgroundStreamThread = null;
                mBackgroundStreamHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Routes native replies to the user callback. Message 64 carries a processed still; message 1
     * is an error.
     */
    private NativeProcessor.NativeEventCallback mNativeEventCallback = new NativeProcessor.NativeEventCallback() {
        @Override
        public void onEvent(int msg, final int arg1, final int arg2, final ByteBuffer buffer) {
            // Read once, so a callback cleared meanwhile leaves no null here or in the posted jobs.
            final SCameraHazeRemoveProcessor.EventCallback callback = mUserCallback;
            final Handler handler = mUserHandler;
            if (callback == null || handler == null) {
                return;
            }

            // 64: processed still image, 1: processing error
            if (msg == 64) {
                // The Image is built on the user's handler thread from the native buffer, using
                // the output format and still size captured in initialize.
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        Image img = ProcessorImageUtil.createInstance(
                                buffer, mOutputFormat, mStillSize.getWidth(), mStillSize.getHeight());
                        callback.onProcessCompleted(img);
                    }
                };
                handler.post(r);
            } else if (msg == 1) {
                // An arg2 of 1 marks a preview-side error, which is only logged. Any other error
                // passes arg1 to onError.
                if (arg2 == 1) {
                    Log.e(TAG, "Error processing preview haze remove(" + arg2 + ")");
                } else {
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(arg1);
                        }
                    };
                    handler.post(r);
                }
            }
        }
    };

    /**
     * For each frame: set the transform, convert to NV21, send to native, then draw the same
     * buffer to the user surface.
     */
    private ImageReader.OnImageAvailableListener mPreviewListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            Log.v(TAG, "onImageAvailable");
            Image img = null;

            try {
                // Takes the newest frame and drops older queued ones, so the stream keeps up
                // rather than lagging.
                img = reader.acquireLatestImage();
                if (img != null) {
                    if (mNV21StreamBuffer == null) {
                        mNV21StreamBuffer = ByteBuffer.allocateDirect(
                                mStreamSize.getWidth() * mStreamSize.getHeight() * 3 / 2);
                    }
                    try {
                        // The transform is set before produceFrame, so it applies to the frame
                        // drawn below.
                        NativeUtil.setTransformImage(mUserSurface, img, false);
                    } catch (NativeUtil.BufferQueueAbandonedException e) {
                        Log.e(TAG, "Skip set transform: BufferQueueAbandoned");
                    }
                    NativeUtil.convertFlexibleToNV21(img, mNV21StreamBuffer);
                    // A native failure is logged, and the frame is still drawn to the user
                    // surface.
                    try {
                        // 16: stream image message
                        mProcessor.sendToNative(16, mNV21StreamBuffer);
                    } catch (RuntimeException e) {
                        Log.e(TAG, "Failed to process preview image");
                    }
                    try {
                        NativeUtil.produceFrame(
                                mUserSurface, mNV21StreamBuffer, mStreamSize.getWidth(), mStreamSize.getHeight(), ImageFormat.NV21);
                    } catch (NativeUtil.BufferQueueAbandonedException e) {
                        Log.e(TAG, "Skip update to user surface: BufferQueueAbandoned");
                    }
                }
            } finally {
                // Closing in finally returns the slot to the three-image reader even when a step
                // above throws.
                if (img != null) {
                    img.close();
                }
            }
        }
    };
}
