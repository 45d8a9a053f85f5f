/*
 * Depth-of-field processor that validates lists of images, sends them to a NativeProcessor and
 * delivers results through a user callback on a user Handler. The constructor creates the native
 * processor with the supported still sizes, sets camera id 0, and caches the parameters and the
 * allowed input count range. Use requires initialize first, which snapshots size and formats and
 * starts a background thread; then setEventCallback and requestMultiProcess; then deinitialize.
 * Native events reach NativeEventForwarder, which posts ProcessCompletedTask or ErrorTask, and
 * those tasks read the current callback only when they run.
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
import com.samsung.android.sdk.camera.processor.SCameraDepthOfFieldProcessor;
import com.samsung.android.sdk.camera.processor.SCameraProcessor;
import com.samsung.android.sdk.camera.processor.SCameraProcessorParameter;

import java.nio.ByteBuffer;
import java.util.List;

public final class DepthOfFieldProcessorImpl extends SCameraDepthOfFieldProcessor {
    static final String TAG = "SEC_SDK/" + DepthOfFieldProcessorImpl.class.getSimpleName();
    private final NativeProcessor mProcessor;
    private ProcessorParameterImpl mParameters;
    /**
     * Refreshed on every setParameters; bounds the number of images accepted per request.
     */
    private Range<Integer> mMaxCount;
    /**
     * Snapshot taken at initialize; it checks inputs and also sets the output image dimensions.
     */
    Size mInputSize;
    int mOutputFormat;
    /**
     * Written by setEventCallback and read by the forwarder and tasks on other threads.
     */
    Handler mUserHandler;
    private int mInputFormat;
    private ByteBufferHelper mBufferHelper;
    SCameraDepthOfFieldProcessor.EventCallback mUserCallback;
    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;

    private NativeProcessor.NativeEventCallback mNativeEventCallback = new NativeEventForwarder(this);

    public DepthOfFieldProcessorImpl(Context context, Size[] supportedSize) {
        super(context, supportedSize);
        NativeProcessorParameters params = new NativeProcessorParameters();
        // The supported sizes reach native code before the processor exists, so native parameters
        // can be limited to them.
        params.set(NativeProcessorParameters.STILL_SIZE_LIST, mSupportedSizes);

        mProcessor = new NativeProcessor("com.samsung.android.sdk.camera.processor.dof", params);
        mProcessor.setNativeEventCallback(mNativeEventCallback);

        // Parameter setup.
        mParameters = new ProcessorParameterImpl(
                mProcessor.getParameters(), getClass().getSuperclass());
        mParameters.set(SCameraProcessor.CAMERA_ID, 0);
        mProcessor.setParameters(mParameters.getNativeParameter());
        // Parameters are read back after setting them, so the cached copy shows what native code
        // accepted.
        mParameters = new ProcessorParameterImpl(mProcessor.getParameters(), getClass().getSuperclass());
        mMaxCount = mParameters.get(SCameraProcessor.MULTI_INPUT_COUNT_RANGE);
    }

    @Override
    public void initialize() {
        throwIfProcessorIsClosed();
        checkNotInitialized();

        // Parameters changed after this point don't affect input checks until the next initialize.
        mInputSize = mParameters.get(SCameraProcessor.STILL_SIZE);
        mInputFormat = mParameters.get(SCameraProcessor.STILL_INPUT_FORMAT);
        mOutputFormat = mParameters.get(SCameraProcessor.STILL_OUTPUT_FORMAT);
        mBufferHelper = new ByteBufferHelper();

        // The thread must exist before native initialize, because its Handler is passed in.
        startBackgroundThread();
        mProcessor.initialize(mBackgroundHandler);
        setInitialized(true);
    }

    @Override
    public synchronized void deinitialize() {
        throwIfProcessorIsClosed();
        checkInitialized();

        // Native work stops before its background thread is quit.
        mProcessor.deinitialize();
        stopBackgroundThread();
        mBufferHelper = null;
        setInitialized(false);
    }

    @Override
    public SCameraProcessorParameter getParameters() {
        throwIfProcessorIsClosed();
        return new ProcessorParameterImpl(mParameters.getNativeParameter(), getClass().getSuperclass());
    }

    @Override
    public void setParameters(SCameraProcessorParameter param) {
        throwIfProcessorIsClosed();
        Precondition.checkNotNull(param, "SCameraProcessorParameter must not null");
        // Only this implementation carries a native parameter object, so any other kind is
        // rejected.
        if (!(param instanceof ProcessorParameterImpl)) {
            throw new IllegalArgumentException("Malformed SCameraProcessorParameter.");
        }

        ProcessorParameterImpl p = (ProcessorParameterImpl) param;
        mProcessor.setParameters(p.getNativeParameter());
        // Read back from native, as in the constructor, and the count range is refreshed with it.
        mParameters = new ProcessorParameterImpl(mProcessor.getParameters(), getClass().getSuperclass());
        mMaxCount = mParameters.get(SCameraProcessor.MULTI_INPUT_COUNT_RANGE);
    }

    @Override
    public synchronized void requestMultiProcess(List<Image> data) {
        throwIfProcessorIsClosed();
        checkInitialized();

        Precondition.checkNotNull(data, "data must not null");
        // For example, with a range of 2 to 5, a list of 1 or 6 images throws here.
        Precondition.checkArgumentInRange(data.size(), mMaxCount.getLower(), mMaxCount.getUpper(), "List<Image> Size");
        Precondition.checkCollectionElementsNotNull(data, "data");

        // Every image is checked before any is sent, so one bad image means none reach native
        // code.
        for (Image i : data) {
            Size size = new Size(i.getWidth(), i.getHeight());
            if (i.getFormat() != mInputFormat || !size.equals(mInputSize)) {
                String reason;
                // When both size and format are wrong, the size is reported.
                if (size.equals(mInputSize)) {
                    reason = "format is invalid.";
                } else {
                    reason = "size is invalid";
                }

                SDKUtil.Log.e(TAG, String.format("Image with size (w=%d, h=%d) and format 0x%x is not valid, %s", size.getWidth(), size.getHeight(), i.getFormat(), reason));
                throw new IllegalArgumentException(String.format("Image with size (w=%d, h=%d) and format 0x%x is not valid, %s", size.getWidth(), size.getHeight(), i.getFormat(), reason));
            }
        }
        for (Image i : data) {
            try {
                // A runtime failure is logged and rethrown; images already sent in this loop are
                // not taken back.
                mProcessor.sendToNative(64,
                        mBufferHelper.getByteBuffer(i));
            } catch (RuntimeException e) {
                SDKUtil.Log.e(TAG, "Process image fail");
                throw e;
            }
        }
    }

    @Override
    public void setEventCallback(SCameraDepthOfFieldProcessor.EventCallback cb, Handler handler) {
        throwIfProcessorIsClosed();
        checkInitialized();

        handler = checkHandler(handler, cb);
        // A null callback clears the handler too, so the forwarder drops later events.
        if (cb != null) {
            this.mUserHandler = handler;
            this.mUserCallback = cb;
        } else {
            this.mUserHandler = null;
            this.mUserCallback = null;
        }
    }

    @Override
    protected void performClose() {
        // Releases the native processor.
        mProcessor.close();
    }

    private void startBackgroundThread() {
        mBackgroundThread = new HandlerThread("DOF_BG_Thread");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
    }

    private void stopBackgroundThread() {
        if (mBackgroundThread != null) {
            // quitSafely lets already queued messages run, and join waits for the thread to end.
            mBackgroundThread.quitSafely();

            try {
                // If interrupted, the thread and handler fields stay set.
                mBackgroundThread.join();
                mBackgroundThread = null;
                mBackgroundHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A static nested class holding an explicit reference to the processor whose callback fields
     * it reads.
     */
    static class NativeEventForwarder implements NativeProcessor.NativeEventCallback {
        final DepthOfFieldProcessorImpl processor;

        NativeEventForwarder(DepthOfFieldProcessorImpl processor) {
            this.processor = processor;
        }

        @Override
        public void onEvent(int what, int arg1, int arg2, final ByteBuffer buffer) {
            // Events arriving while no callback is registered are dropped. The handler is read once,
            // so a callback cleared meanwhile leaves no null to post to.
            final Handler handler = this.processor.mUserHandler;
            if (this.processor.mUserCallback != null && handler != null) {
                Runnable r;
                switch (what) {
                    // processed still image
                    case 64:
                        // The native buffer is passed on as is; the task wraps it as an Image on
                        // the user's thread.
                        r = new ProcessCompletedTask(this, buffer, arg1);
                        handler.post(r);
                        return;
                    // native error
                    case 1:
                        SDKUtil.Log.v(DepthOfFieldProcessorImpl.TAG, "Native error arg1:" + arg1 + " arg2:" + arg2);
                        r = new ErrorTask(this, arg1);
                        handler.post(r);
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Runs on the user's Handler and turns the native result buffer into an Image for the
     * callback.
     */
    static class ProcessCompletedTask implements Runnable {
        @Override
        public void run() {
            // A callback cleared after the post gets nothing.
            SCameraDepthOfFieldProcessor.EventCallback callback = listener.processor.mUserCallback;
            if (callback == null) {
                return;
            }
            // Output uses the configured output format with the input dimensions captured at
            // initialize.
            Image out = ProcessorImageUtil.createInstance(buffer, listener.processor.mOutputFormat, listener.processor.mInputSize.getWidth(), listener.processor.mInputSize.getHeight());
            callback.onProcessCompleted(out, arg1);
        }

        final NativeEventForwarder listener;

        private final int arg1;

        private final ByteBuffer buffer;

        ProcessCompletedTask(NativeEventForwarder wrapper, ByteBuffer buffer, int arg1) {
            this.listener = wrapper;
            this.arg1 = arg1;
            this.buffer = buffer;
        }
    }

    /**
     * Runs on the user's Handler and delivers a native error code to the callback.
     */
    static class ErrorTask implements Runnable {
        @Override
        public void run() {
            // A callback cleared after the post gets nothing.
            SCameraDepthOfFieldProcessor.EventCallback callback = listener.processor.mUserCallback;
            if (callback != null) {
                callback.onError(arg1);
            }
        }

        final NativeEventForwarder listener;

        /**
         * Error code as given by native code in arg1.
         */
        private final int arg1;

        ErrorTask(NativeEventForwarder wrapper, int arg1) {
            this.listener = wrapper;
            this.arg1 = arg1;
        }

    }
}
