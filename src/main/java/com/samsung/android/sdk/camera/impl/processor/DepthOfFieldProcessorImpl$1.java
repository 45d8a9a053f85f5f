package com.samsung.android.sdk.camera.impl.processor;

import android.os.Handler;

import com.samsung.android.sdk.camera.impl.internal.NativeProcessor$NativeEventCallback;
import com.samsung.android.sdk.camera.internal.SDKUtil$Log;

import java.nio.ByteBuffer;

 /**
  * Turns native events into runnables posted to the user's handler.
  */
 class DepthOfFieldProcessorImpl$1 implements NativeProcessor$NativeEventCallback {
    final DepthOfFieldProcessorImpl processor;

    DepthOfFieldProcessorImpl$1(DepthOfFieldProcessorImpl processor) {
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
                    // The Image is built later, on the user's handler thread, not on this native
                    // callback thread.
                    r = new DepthOfFieldProcessorImpl$1$1(this, buffer, arg1);
                    handler.post(r);
                    return;
                // native error
                case 1:
                    // arg2 is only logged; the user receives arg1 alone.
                    SDKUtil$Log.v(DepthOfFieldProcessorImpl.TAG, "Native error arg1:" + arg1 + " arg2:" + arg2);
                    r = new DepthOfFieldProcessorImpl$1$2(this, arg1);
                    handler.post(r);
                    return;
                // Any other event code is ignored.
                default:
                    return;
            }
        }
    }
}
