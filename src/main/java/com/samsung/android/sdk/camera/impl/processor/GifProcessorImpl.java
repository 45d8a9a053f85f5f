/*
 * Encodes a list of equally sized ARGB_8888 bitmaps into an animated GIF byte array and delivers
 * it to a user callback. initialize starts a background HandlerThread and a fixed thread pool
 * sized to the processor count. requestMultiProcess checks the frames against the stored
 * STILL_SIZE, then posts a job to the background thread that prepares frames in parallel on the
 * pool and writes them to the encoder in list order. mIsProcessing, guarded by
 * mProcessingStateLock, allows one job at a time and lets deinitialize wait for a running job
 * before the threads are torn down.
 */
package com.samsung.android.sdk.camera.impl.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;

import com.samsung.android.sdk.camera.impl.internal.AnimatedGifEncoder;
import com.samsung.android.sdk.camera.impl.internal.NativeProcessorParameters;
import com.samsung.android.sdk.camera.impl.internal.Precondition;
import com.samsung.android.sdk.camera.internal.SDKUtil;
import com.samsung.android.sdk.camera.processor.SCameraGifProcessor;
import com.samsung.android.sdk.camera.processor.SCameraProcessor;
import com.samsung.android.sdk.camera.processor.SCameraProcessorParameter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class GifProcessorImpl extends SCameraGifProcessor {

    static final String TAG = "SEC_SDK/" + GifProcessorImpl.class.getSimpleName();
    /**
     * Guards mIsProcessing and is the monitor that the job's finally block and deinitialize use
     * for notifyAll and wait.
     */
    final Object mProcessingStateLock = new Object();
    /**
     * Set by setEventCallback and read once by each job when it finishes or fails.
     */
    SCameraGifProcessor.EventCallback mUserCallback;
    /**
     * Created in initialize and runs the per-frame preparation tasks.
     */
    ExecutorService mThreadPool;
    Handler mUserHandler;
    /**
     * True from the moment a request is accepted until its job's finally block runs.
     */
    boolean mIsProcessing = false;
    private static final int MAX_DIMENSION = 1024;
    /**
     * Lower bound for GIF_FRAME_DURATION, in milliseconds.
     */
    private static final int TEN_MILLI = 10;
    /**
     * Upper bound for GIF_FRAME_DURATION: 60000 ms.
     */
    private static final int ONE_MIN_MILLI = 60 * 1000;
    private Handler mBackgroundHandler;
    private HandlerThread mBackgroundThread;

    /**
     * Holds the current frame duration and still size, which requestMultiProcess reads and checks
     * frames against.
     */
    private ProcessorParameterImpl mParameters ;


    /**
     * Defaults are 100 ms per frame and 320x240 frames. AVAILABLE_KEY_LIST names the two keys a
     * caller may set.
     */
    public GifProcessorImpl(Context context, Size[] inputSize) {
        super(context, inputSize);
        mParameters = new ProcessorParameterImpl(SCameraGifProcessor.class);
        mParameters.set(SCameraGifProcessor.GIF_FRAME_DURATION, 100);
        mParameters.set(SCameraProcessor.STILL_SIZE, new Size(320, 240));
        mParameters.getNativeParameter().set(NativeProcessorParameters.AVAILABLE_KEY_LIST,
                new String[]{SCameraGifProcessor.GIF_FRAME_DURATION.getName(), SCameraGifProcessor.STILL_SIZE.getName()});
    }

    @Override
    public void initialize() {
        throwIfProcessorIsClosed();
        checkNotInitialized();
        // The handler thread must exist before any request, because requestMultiProcess posts its
        // job to mBackgroundHandler.
        startBackgroundThread();
        mThreadPool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        setInitialized(true);
    }

    @Override
    public synchronized void deinitialize() {
        throwIfProcessorIsClosed();
        checkInitialized();
        // Looping on the flag covers wakeups that arrive before the job has finished; an interrupt
        // is ignored, so the wait goes on.
        synchronized (mProcessingStateLock) {
            while (mIsProcessing) {
                try {
                    mProcessingStateLock.wait();
                } catch (InterruptedException e) {
                    // Ignore
                }
            }
            SDKUtil.Log.v(TAG, "Wait processing done.");
        }
        try {
            mThreadPool.awaitTermination(2L, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }
        mThreadPool.shutdown();
        // Runs only after no job is marked as processing.
        stopBackgroundThread();
        setInitialized(false);
    }

    @Override
    public SCameraProcessorParameter getParameters() {
        throwIfProcessorIsClosed();
        // Each call builds a new ProcessorParameterImpl from the stored native parameter set, for
        // the GIF key type.
        return new ProcessorParameterImpl(mParameters.getNativeParameter(), SCameraGifProcessor.class);
    }

    @Override
    public synchronized void setParameters(SCameraProcessorParameter parameter) {
        throwIfProcessorIsClosed();
        Precondition.checkNotNull(parameter, "SCameraProcessorParameter must not null");
        if (!(parameter instanceof ProcessorParameterImpl)) {
            throw new IllegalArgumentException("Malformed SCameraProcessorParameter.");
        }
        try {
            ProcessorParameterImpl castParam = (ProcessorParameterImpl) parameter;
            Size stillSizeValue = castParam.get(SCameraGifProcessor.STILL_SIZE);
            Integer timerValue = castParam.get(SCameraGifProcessor.GIF_FRAME_DURATION);
            Precondition.checkNotNull(stillSizeValue, "STILL_SIZE must not null");
            Precondition.checkNotNull(timerValue, "GIF_FRAME_DURATION must not null");
            // Both values are checked before either is stored, so one bad value leaves the old
            // settings in place. For example, a duration of 5 is rejected and 100 is accepted, and
            // 1280x720 is rejected because its width is over 1024.
            Precondition.checkArgumentInRange(timerValue, TEN_MILLI, ONE_MIN_MILLI, "GIF_FRAME_DURATION");
            Precondition.checkArgumentInRange(stillSizeValue.getWidth(), 1, MAX_DIMENSION, "STILL_SIZE");
            Precondition.checkArgumentInRange(stillSizeValue.getHeight(), 1, MAX_DIMENSION, "STILL_SIZE");

            mParameters.set(SCameraGifProcessor.GIF_FRAME_DURATION, timerValue);
            mParameters.set(SCameraGifProcessor.STILL_SIZE, stillSizeValue);

        } catch (RuntimeException re) {
            // Check failures pass through unchanged; any other exception is wrapped in a
            // RuntimeException.
            throw re;
        } catch (Exception e) {
            throw new RuntimeException("setParameters failed: " + e.getMessage(), e);
        }
    }

    @Override
    public synchronized void requestMultiProcess(final List<Bitmap> data) {
        throwIfProcessorIsClosed();
        checkInitialized();
        Precondition.checkNotNull(data, "data must not null");
        Precondition.checkCollectionElementsNotNull(data, "data");
        if (data.isEmpty()) {
            throw new IllegalArgumentException("data must not empty");
        }

        // Both values are read here on the caller's thread, so the job uses the settings in force
        // when the request was made.
        final Size size = mParameters.get(SCameraGifProcessor.STILL_SIZE);
        final int duration = (int) mParameters.get(SCameraGifProcessor.GIF_FRAME_DURATION);

        for (Bitmap entry : data) {
            Size bitmapSize = new Size(entry.getWidth(), entry.getHeight());
            // Each frame must be ARGB_8888 and exactly the STILL_SIZE. If both checks fail, the
            // size reason is reported: a 640x480 RGB_565 frame under a 320x240 setting gives "size
            // is invalid".
            if (entry.getConfig() != Bitmap.Config.ARGB_8888 || !bitmapSize.equals(size)) {
                String reason = bitmapSize.equals(size) ? "format is invalid." : "size is invalid";
                SDKUtil.Log.e(TAG, String.format("Image with size (w=%d, h=%d) and format %s is not valid, %s",
                        bitmapSize.getWidth(), bitmapSize.getHeight(), entry.getConfig().toString(), reason));
                throw new IllegalArgumentException(String.format("Image with size (w=%d, h=%d) and format %s is not valid, %s",
                        bitmapSize.getWidth(), bitmapSize.getHeight(), entry.getConfig().toString(), reason));
            }
        }
        // The busy flag is checked and set under the lock, after the frames are checked, so bad
        // input never marks the processor busy. A second request while a job runs throws rather
        // than being queued.
        synchronized (mProcessingStateLock) {
            if (mIsProcessing) {
                throw new RuntimeException("requestProcess fail. previous requestMultiProcess not finished.");
            } else {
                mIsProcessing = true;
                SDKUtil.Log.v(TAG, "Post Processing runnable.");
            }
        }
        // The caller returns at once. The job reads the list later on the background thread.
        mBackgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                SDKUtil.Log.v(TAG, "Processing started.");
                try {

                    final ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    final AnimatedGifEncoder encoder = new AnimatedGifEncoder();
                    encoder.setDelay(duration);
                    encoder.setRepeat(0);
                    encoder.setSize(size.getWidth(), size.getHeight());
                    // The result of start is kept and combined with each frame write and with
                    // finish.
                    boolean success = encoder.start(stream);

                    // Frames are prepared in parallel and written in their original order.
                    List<Future<AnimatedGifEncoder.FrameData>> futures = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        final Bitmap bitmap = data.get(i);
                        final int index = i;
                        // Each bitmap becomes its own pool task, with its position passed along.
                        futures.add(mThreadPool.submit(new Callable<AnimatedGifEncoder.FrameData>() {
                            @Override
                            public AnimatedGifEncoder.FrameData call() {
                                return AnimatedGifEncoder.processFrame(encoder, bitmap, index);
                            }
                        }));
                    }
                    for (Future<AnimatedGifEncoder.FrameData> f : futures) {
                        // get blocks on the futures in submission order, so frames are written in
                        // list order even if later ones finish first. An exception thrown inside
                        // processFrame comes out here and reaches the catch below.
                        AnimatedGifEncoder.FrameData frameData = f.get();
                        if (frameData == null) {
                            throw new RuntimeException("No frmaedata.");
                        }
                        // Writing goes on after a failed frame; any false result ends in the error
                        // below.
                        success &= encoder.writeFrame(frameData);
                    }
                    // The non-short-circuit & makes finish run even when an earlier step failed.
                    if (!(success & encoder.finish())) {
                        throw new RuntimeException("Fail to processing.");
                    }
                    // Read once, so a callback cleared meanwhile leaves no null here or in the job.
                    final SCameraGifProcessor.EventCallback callback = mUserCallback;
                    final Handler handler = mUserHandler;
                    // With no callback registered, the encoded bytes are dropped.
                    if (callback != null && handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The byte array is copied out on the user's handler thread.
                                callback.onProcessCompleted(stream.toByteArray());
                            }
                        });
                    }
                } catch (Throwable e) {
                    // Every failure, including a null frame or a failed encode, is reported
                    // through onError with the same code.
                    SDKUtil.Log.e(TAG, "Processing error.", e);
                    final SCameraGifProcessor.EventCallback callback = mUserCallback;
                    final Handler handler = mUserHandler;
                    if (callback != null && handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(5003);
                            }
                        });
                    }
                } finally {
                    // Clears the busy flag even on failure and wakes a deinitialize waiting for
                    // the job.
                    synchronized (mProcessingStateLock) {
                        mIsProcessing = false;
                        SDKUtil.Log.v(TAG, "Processing done.");
                        mProcessingStateLock.notifyAll();
                    }
                }
            }
        });
    }

    @Override
    public void setEventCallback(SCameraGifProcessor.EventCallback cb, Handler handler) {
        throwIfProcessorIsClosed();
        checkInitialized();
        // Callbacks are posted to the handler that checkHandler returns. A null callback clears
        // both fields.
        Handler looperToUse = checkHandler(handler, cb);
        if (cb != null) {
            mUserHandler  = looperToUse;
            mUserCallback = cb;
        } else {
            mUserHandler  = null;
            mUserCallback = null;
        }
    }

    @Override
    protected void performClose() {
    }

    private void startBackgroundThread() {
        // Jobs run one at a time on this thread's looper.
        mBackgroundThread = new HandlerThread("DOF_BG_Thread");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
    }

    private void stopBackgroundThread() {
        if (mBackgroundThread != null) {
            // Pending posts are dropped first. quitSafely then lets the message in progress
            // finish, and join waits for the thread to end. The fields are nulled only if the join
            // completes.
            mBackgroundHandler.removeCallbacksAndMessages(null);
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
}
