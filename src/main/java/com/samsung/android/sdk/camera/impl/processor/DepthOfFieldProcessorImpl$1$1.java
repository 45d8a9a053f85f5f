package com.samsung.android.sdk.camera.impl.processor;

import android.media.Image;

import com.samsung.android.sdk.camera.impl.internal.ProcessorImageUtil;
import com.samsung.android.sdk.camera.processor.SCameraDepthOfFieldProcessor$EventCallback;

import java.nio.ByteBuffer;

 /**
  * Runs on the user's handler. It wraps the native buffer as an Image with the output format and
  * the input size captured at initialize, then passes arg1 through unchanged.
  */
 class DepthOfFieldProcessorImpl$1$1 implements Runnable {
    @Override
    public void run() {
        // A callback cleared after the post gets nothing.
        SCameraDepthOfFieldProcessor$EventCallback callback = listener.processor.mUserCallback;
        if (callback == null) {
            return;
        }
        Image out = ProcessorImageUtil.createInstance(buffer, listener.processor.mOutputFormat, listener.processor.mInputSize.getWidth(), listener.processor.mInputSize.getHeight());
        callback.onProcessCompleted(out, arg1);
    }

    final DepthOfFieldProcessorImpl$1 listener;

    private final int arg1;

    private final ByteBuffer buffer;

    DepthOfFieldProcessorImpl$1$1(DepthOfFieldProcessorImpl$1 wrapper, ByteBuffer buffer, int arg1) {
        this.listener = wrapper;
        this.arg1 = arg1;
        this.buffer = buffer;
    }
}
