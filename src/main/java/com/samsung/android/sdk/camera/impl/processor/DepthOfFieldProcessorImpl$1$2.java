package com.samsung.android.sdk.camera.impl.processor;

import com.samsung.android.sdk.camera.processor.SCameraDepthOfFieldProcessor$EventCallback;

 /**
  * Delivers native error code arg1 to the user callback on the user's handler.
  */
 class DepthOfFieldProcessorImpl$1$2 implements Runnable {
    @Override
    public void run() {
        // A callback cleared after the post gets nothing.
        SCameraDepthOfFieldProcessor$EventCallback callback = listener.processor.mUserCallback;
        if (callback != null) {
            callback.onError(arg1);
        }
    }

    final DepthOfFieldProcessorImpl$1 listener;

    private final int arg1;

    DepthOfFieldProcessorImpl$1$2(DepthOfFieldProcessorImpl$1 wrapper, int arg1) {
        this.listener = wrapper;
        this.arg1 = arg1;
    }

}
