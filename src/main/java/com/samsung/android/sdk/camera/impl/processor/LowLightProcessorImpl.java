/*
 * Wraps the native processor registered as com.samsung.android.sdk.camera.processor.lls: it feeds
 * it a batch of still images that all match one size and format, and delivers each output buffer
 * it reports through a user callback. The constructor creates the native processor, sets the
 * camera id to 0 and caches the parameters and allowed batch size the native side reports back.
 * initialize captures the input size and formats and starts a background thread for the native
 * side. requestMultiProcess first tells the native side the frame count, then sends the frames.
 * mNativeEventCallback re-posts results and errors to the user's handler.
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
import com.samsung.android.sdk.camera.processor.SCameraLowLightProcessor;
import com.samsung.android.sdk.camera.processor.SCameraProcessor;
import com.samsung.android.sdk.camera.processor.SCameraProcessorParameter;

import java.nio.ByteBuffer;
import java.util.List;

public final class LowLightProcessorImpl extends SCameraLowLightProcessor {
    static final String TAG = "SEC_SDK/" + LowLightProcessorImpl.class.getSimpleName();

    /**
     * Set and cleared together by setEventCallback; read by mNativeEventCallback.
     */
    Handler mUserHandler;
    SCameraLowLightProcessor.EventCallback mUserCallback;


    private final NativeProcessor mProcessor;
    private ProcessorParameterImpl mParameters;

    /**
     * Captured at initialize from STILL_SIZE; inputs must match it, and outputs are built at this
     * size.
     */
    Size mInputSize;
    /**
     * setParameters does not refresh this or mInputSize; they change only on the next initialize.
     */
    private int mInputFormat;
    int mOutputFormat;

    /**
     * Batch size limits, re-read each time the parameters are replaced.
     */
    private Range<Integer> mMaxCount;

    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;


    private ByteBufferHelper mBufferHelper;


    /**
     * Results and errors are not delivered on the calling thread but posted as Runnables to the
     * user's handler.
     */
    private NativeProcessor.NativeEventCallback mNativeEventCallback = new NativeProcessor.NativeEventCallback() {
        @Override
        public void onEvent(int what, int arg1, int arg2, ByteBuffer buffer) {
            // Without a registered callback the event is dropped.
            if (mUserCallback != null) {
                // 64: processed image buffer, 1: native error
                if (what == 64) {
                    Runnable resultCallback = new Runnable() {
                        @Override
                        public void run() {
                            // Built on the handler thread, with the output format and the input
                            // dimensions captured at initialize.
                            final Image image = ProcessorImageUtil.createInstance(buffer, mOutputFormat,
                                    mInputSize.getWidth(), mInputSize.getHeight());
                            mUserCallback.onProcessCompleted(image);
                        }
                    };
                    mUserHandler.post(resultCallback);
                } else if (what == 1) {
                    SDKUtil.Log.v(TAG, "Native error arg1:" + arg1 + " arg2:" + arg2);
                    Runnable errorCallback = new Runnable() {
                        @Override
                        public void run() {
                            mUserCallback.onError(arg1);
                        }
                    };
                    mUserHandler.post(errorCallback);
                }
            }
        }
    };


    public LowLightProcessorImpl(Context context, Size[] sizes) {
        super(context, sizes);
        NativeProcessorParameters nativeParameters = new NativeProcessorParameters();
        nativeParameters.set(NativeProcessorParameters.STILL_SIZE_LIST, mSupportedSizes);
        // The supported size list from the base class is given to the native side when it is
        // created.
        mProcessor = new NativeProcessor("com.samsung.android.sdk.camera.processor.lls", nativeParameters);
        mProcessor.setNativeEventCallback(mNativeEventCallback);

        mParameters = new ProcessorParameterImpl(mProcessor.getParameters(), SCameraLowLightProcessor.class);
        // Write the camera id, then read the parameters back so the cached copy reflects the
        // native side's accepted values.
        mParameters.set(SCameraProcessor.CAMERA_ID, Integer.valueOf("0"));
        mProcessor.setParameters(mParameters.getNativeParameter());
        mParameters = new ProcessorParameterImpl(mProcessor.getParameters(), SCameraLowLightProcessor.class);

        mMaxCount = mParameters.get(SCameraProcessor.MULTI_INPUT_COUNT_RANGE);
    }


    @Override
    public void initialize() {
        throwIfProcessorIsClosed();
        checkNotInitialized();

        mInputSize = mParameters.get(SCameraProcessor.STILL_SIZE);

        mInputFormat = mParameters.get(SCameraProcessor.STILL_INPUT_FORMAT);
        mOutputFormat = mParameters.get(SCameraProcessor.STILL_OUTPUT_FORMAT);

        // The thread starts first because its handler goes to the native processor; the buffer
        // helper is created only after native initialize returns.
        startBackgroundThread();
        mProcessor.initialize(mBackgroundHandler);

        mBufferHelper = new ByteBufferHelper();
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
        // A fresh wrapper over the cached native parameters; edits reach native only through
        // setParameters.
        return new ProcessorParameterImpl(mParameters.getNativeParameter(),
                SCameraLowLightProcessor.class);
    }

    @Override
    public void setParameters(SCameraProcessorParameter processorParameter) {
        throwIfProcessorIsClosed();
        Precondition.checkNotNull(processorParameter, "SCameraProcessorParameter must not null");
        // Only ProcessorParameterImpl holds the native parameter object mProcessor needs.
        if (!(processorParameter instanceof ProcessorParameterImpl)) {
            throw new IllegalArgumentException("Malformed SCameraProcessorParameter.");
        }

        ProcessorParameterImpl processorParameterImpl = (ProcessorParameterImpl) processorParameter;
        // Read back after writing so mParameters and mMaxCount match the native side.
        mProcessor.setParameters(processorParameterImpl.getNativeParameter());

        mParameters = new ProcessorParameterImpl(mProcessor.getParameters(),
                SCameraLowLightProcessor.class);
        mMaxCount = mParameters.get(SCameraProcessor.MULTI_INPUT_COUNT_RANGE);
    }

    @Override
    public synchronized void requestMultiProcess(List<Image> data) {
        throwIfProcessorIsClosed();
        checkInitialized();
        Precondition.checkNotNull(data, "data must not null");
        // Example: with a range of 2 to 10, an empty list or one of 11 images is rejected before
        // any image is checked.
        Precondition.checkArgumentInRange(data.size(), mMaxCount.getLower(), mMaxCount.getUpper(), "List<Image> Size");
        Precondition.checkCollectionElementsNotNull(data, "data");

        // All images pass validation before the count command is sent, so a bad image stops the
        // whole request with nothing sent.
        for (Image image : data) {
            Size size = new Size(image.getWidth(), image.getHeight());
            if (image.getFormat() != mInputFormat || !size.equals(mInputSize)) {
                // If both size and format are wrong, the message reports the size.
                String errorMsg = size.equals(mInputSize) ? "format is invalid." : "size is invalid";
                SDKUtil.Log.e(TAG,
                        String.format("Image with size (w=%d, h=%d) and format 0x%x is not valid, %s",
                                size.getWidth(), size.getHeight(), image.getFormat(), errorMsg));
                throw new IllegalArgumentException(
                        String.format("Image with size (w=%d, h=%d) and format 0x%x is not valid, %s",
                                size.getWidth(), size.getHeight(), image.getFormat(), errorMsg));
            }
        }

        // The count command and every frame share one try. Example: three images send the command
        // with 3, then three buffers in list order. A failure at any step is logged and rethrown,
        // and frames already sent stay sent.
        try {
            // 1000: tells the native side how many frames follow; 64: image buffer input
            mProcessor.sendCommand(1000, data.size(), 0);
            for (Image image : data) {
                mProcessor.sendToNative(64, mBufferHelper.getByteBuffer(image));
            }
        } catch (RuntimeException e) {
            SDKUtil.Log.e(TAG, "Process image fail");
            throw e;
        }
    }

    @Override
    public void setEventCallback(SCameraLowLightProcessor.EventCallback callback, Handler handler) {
        throwIfProcessorIsClosed();
        checkInitialized();
        // A null callback clears both fields, which stops delivery of native events.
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
        // Only the native processor is closed here.
        mProcessor.close();
    }

    private void startBackgroundThread() {
        mBackgroundThread = new HandlerThread("LLS_BG_Thread");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
    }

    private void stopBackgroundThread() {
        if (mBackgroundThread != null) {
            // quitSafely lets queued messages run before the looper stops, and join waits for the
            // thread to end.
            mBackgroundThread.quitSafely();
            try {
                mBackgroundThread.join();
                mBackgroundThread = null;
                mBackgroundHandler = null;
            } catch (InterruptedException e) {
                // On interruption only the stack trace is printed, and the thread and handler
                // references stay set.
                e.printStackTrace();
            }
        }
    }
}
