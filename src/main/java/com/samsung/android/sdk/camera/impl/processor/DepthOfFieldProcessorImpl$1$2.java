package com.samsung.android.sdk.camera.impl.processor;

 /**
  * Delivers native error code arg1 to the user callback on the user's handler.
  */
 class DepthOfFieldProcessorImpl$1$2 implements Runnable {
    @Override
    public void run() {
        listener.processor.mUserCallback.onError(arg1);
    }

    final DepthOfFieldProcessorImpl$1 listener;

    private final int arg1;

    DepthOfFieldProcessorImpl$1$2(DepthOfFieldProcessorImpl$1 wrapper, int arg1) {
        this.listener = wrapper;
        this.arg1 = arg1;
    }

}
