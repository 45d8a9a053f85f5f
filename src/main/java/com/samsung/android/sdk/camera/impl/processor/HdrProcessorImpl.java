/*
 * Wraps the native processor registered as com.samsung.android.sdk.camera.processor.hdr: it feeds
 * it a batch of still images that all match one size and format, and hands back each output buffer
 * it reports through a user callback. The constructor creates the native processor, sets the
 * camera id to 0 and caches the parameters the native side returns, along with the allowed batch
 * size. initialize captures the input size and formats and starts a background thread whose
 * handler goes to the native side. Native events arrive in mNativeEventCallback, which re-posts
 * them to the user's handler. The closed and initialized checks require initialize before
 * setEventCallback or requestMultiProcess, and deinitialize after them.
 */
package com.samsung.android.sdk.camera.impl.processor;

import android.content.Context;
import android.media.Image;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Range;
import android.util.Size;

import com.samsung.android.sdk.camera.impl.internal.ByteBufferHelper;
import com.samsung.android.sdk.camera.impl.internal.NativeProcessor;
import com.samsung.android.sdk.camera.impl.internal.NativeProcessorParameters;
import com.samsung.android.sdk.camera.impl.internal.Precondition;
import com.samsung.android.sdk.camera.impl.internal.ProcessorImageUtil;
import com.samsung.android.sdk.camera.internal.SDKUtil;
import com.samsung.android.sdk.camera.processor.SCameraHdrProcessor;
import com.samsung.android.sdk.camera.processor.SCameraProcessor;
import com.samsung.android.sdk.camera.processor.SCameraProcessorParameter;

import java.nio.ByteBuffer;
import java.util.List;

public final class HdrProcessorImpl extends SCameraHdrProcessor {
    static final String TAG = "SEC_SDK/" + HdrProcessorImpl.class.getSimpleName();
    /**
     * Set together by setEventCallback and cleared together when it gets a null callback;
     * mNativeEventCallback reads both to decide where events go.
     */
    Handler mUserHandler;
    SCameraHdrProcessor.EventCallback mUserCallback;
    private final NativeProcessor mProcessor;
    private ProcessorParameterImpl mParameters;

    /**
     * Captured in initialize; every input image must match it, and output images are built with
     * the same width and height.
     */
    Size mInputSize;
    /**
     * Also fixed at initialize; setParameters does not refresh this or mInputSize, so new size or
     * format values apply only after deinitialize and a new initialize.
     */
    private int mInputFormat;
    int mOutputFormat;

    /**
     * Allowed number of images per request, re-read whenever the parameters are replaced.
     */
    private Range<Integer> mMaxCount;

    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;

    private ByteBufferHelper mBufferHelper;

    /**
     * Never calls user code directly: each result or error is wrapped in a Runnable and posted to
     * the user's handler, so user code runs on that handler's thread. Other event codes are
     * ignored.
     */
    private NativeProcessor.NativeEventCallback mNativeEventCallback = new NativeProcessor.NativeEventCallback() {
        @Override
        public void onEvent(int what, int arg1, int arg2, ByteBuffer buffer) {
            // Read once, so a callback cleared meanwhile leaves no null here or in the posted jobs.
            final SCameraHdrProcessor.EventCallback callback = mUserCallback;
            final Handler handler = mUserHandler;
            // With no callback registered, events are dropped and nothing is queued.
            if (callback != null && handler != null) {
                // 64: processed image buffer, 1: native error
                if (what == 64) {
                    Runnable resultCallback = new Runnable() {
                        @Override
                        public void run() {
                            // The Image is built on the handler thread from the native buffer,
                            // using the output format and the input size captured at initialize.
                            final Image image = ProcessorImageUtil.createInstance(buffer, mOutputFormat,
                                    mInputSize.getWidth(), mInputSize.getHeight());
                            callback.onProcessCompleted(image);
                        }
                    };
                    handler.post(resultCallback);
                } else if (what == 1) {
                    SDKUtil.Log.v(TAG, "Native error arg1:" + arg1 + " arg2:" +arg2);
                    Runnable errorCallback = new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(arg1);
                        }
                    };
                    handler.post(errorCallback);
                }
            }
        }
    };


    public HdrProcessorImpl(Context context, Size[] sizes) {
        super(context, sizes);
        // The supported sizes held by the base class are part of the native processor's creation
        // parameters.
        NativeProcessorParameters nativeParameters = new NativeProcessorParameters();
        nativeParameters.set(NativeProcessorParameters.STILL_SIZE_LIST, mSupportedSizes);
        mProcessor = new NativeProcessor("com.samsung.android.sdk.camera.processor.hdr", nativeParameters);
        mProcessor.setNativeEventCallback(mNativeEventCallback);

        mParameters = new ProcessorParameterImpl(mProcessor.getParameters(), SCameraHdrProcessor.class);
        // The camera id is written to native and the parameters are then read back, so mParameters
        // holds what the native side accepted rather than the local edit.
        mParameters.set(SCameraProcessor.CAMERA_ID, Integer.valueOf("0"));
        mProcessor.setParameters(mParameters.getNativeParameter());
        mParameters = new ProcessorParameterImpl(mProcessor.getParameters(), SCameraHdrProcessor.class);

        mMaxCount = mParameters.get(SCameraProcessor.MULTI_INPUT_COUNT_RANGE);
    }


    @Override
    public void initialize() {
        throwIfProcessorIsClosed();
        checkNotInitialized();
        mInputSize = mParameters.get(SCameraProcessor.STILL_SIZE);

        mInputFormat = mParameters.get(SCameraProcessor.STILL_INPUT_FORMAT);
        mOutputFormat = mParameters.get(SCameraProcessor.STILL_OUTPUT_FORMAT);

        mBufferHelper = new ByteBufferHelper();

        // The thread must be running before native initialize, because its handler is passed in.
        startBackgroundThread();
        mProcessor.initialize(mBackgroundHandler);
        setInitialized(true);
    }

    @Override
    public synchronized void deinitialize() {
        throwIfProcessorIsClosed();
        checkInitialized();
        mProcessor.deinitialize();
        stopBackgroundThread();
        mBufferHelper = null;
        setInitialized(false);
    }

    @Override
    public SCameraProcessorParameter getParameters() {
        throwIfProcessorIsClosed();
        // Gives a new wrapper around the cached native parameters; they reach the processor only
        // when passed to setParameters.
        return new ProcessorParameterImpl(mParameters.getNativeParameter(),
                SCameraHdrProcessor.class);
    }

    @Override
    public void setParameters(SCameraProcessorParameter processorParameter) {
        throwIfProcessorIsClosed();
        Precondition.checkNotNull(processorParameter, "SCameraProcessorParameter must not null");
        // Only ProcessorParameterImpl carries the native parameter object that mProcessor can
        // take.
        if (!(processorParameter instanceof ProcessorParameterImpl)) {
            throw new IllegalArgumentException("Malformed SCameraProcessorParameter.");
        }

        ProcessorParameterImpl processorParameterImpl = (ProcessorParameterImpl) processorParameter;
        mProcessor.setParameters(processorParameterImpl.getNativeParameter());

        mParameters = new ProcessorParameterImpl(mProcessor.getParameters(),
                SCameraHdrProcessor.class);
        mMaxCount = mParameters.get(SCameraProcessor.MULTI_INPUT_COUNT_RANGE);
    }

    @Override
    public synchronized void requestMultiProcess(List<Image> data) {
        throwIfProcessorIsClosed();
        checkInitialized();
        Precondition.checkNotNull(data, "data must not null");
        // Example: with a range of 3 to 5, a list of 2 or 6 images is rejected here, before any
        // image is examined.
        Precondition.checkArgumentInRange(data.size(), mMaxCount.getLower(), mMaxCount.getUpper(), "List<Image> Size");
        Precondition.checkCollectionElementsNotNull(data, "data");
        // Every image is checked before any is sent, so one bad image anywhere in the list means
        // nothing reaches the native side.
        for (Image image : data) {
            Size size = new Size(image.getWidth(), image.getHeight());
            if (image.getFormat() != mInputFormat || !size.equals(mInputSize)) {
                // The format is blamed only when the size matches, so an image wrong in both is
                // reported as a size error. Example: with 4000x3000 expected and the right format,
                // a 1920x1080 image gives "size is invalid".
                String errorMsg = size.equals(mInputSize) ? "format is invalid." : "size is invalid";
                SDKUtil.Log.e(TAG,
                        String.format("Image with size (w=%d, h=%d) and format 0x%x is not valid, %s",
                                size.getWidth(), size.getHeight(), image.getFormat(), errorMsg));
                throw new IllegalArgumentException(
                        String.format("Image with size (w=%d, h=%d) and format 0x%x is not valid, %s",
                                size.getWidth(), size.getHeight(), image.getFormat(), errorMsg));
            }
        }

        // Images go to the native side one buffer each, in list order; if a send fails, the images
        // already sent stay sent and the exception reaches the caller.
        for (Image image : data) {
            try {
                // 64: image buffer input
                mProcessor.sendToNative(64, mBufferHelper.getByteBuffer(image));
            } catch (RuntimeException e) {
                SDKUtil.Log.e(TAG, "Process image fail");
                throw e;
            }
        }

    }

    @Override
    public void setEventCallback(EventCallback callback, Handler handler) {
        throwIfProcessorIsClosed();
        checkInitialized();
        // With a null callback, both fields are cleared and native events stop being delivered.
        Handler newHandler = checkHandler(handler, callback);
        if (callback != null) {
            mUserHandler = newHandler;
            mUserCallback = callback;
        } else {
            mUserHandler = null;
            mUserCallback = null;
        }
    }

    @Override
    protected void performClose() {
        mProcessor.close();
    }

    private void startBackgroundThread() {
        mBackgroundThread = new HandlerThread("HDR_BG_Thread");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
    }

    private void stopBackgroundThread() {
        if(mBackgroundThread!=null) {
            // quitSafely lets already queued messages run, and join waits for the thread to end.
            // If interrupted, the thread and handler references are kept and the caller's thread
            // keeps its interrupt.
            mBackgroundThread.quitSafely();
            try {
                mBackgroundThread.join();
                mBackgroundThread = null;
                mBackgroundHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
    }
}
