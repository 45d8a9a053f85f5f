package com.samsung.android.sdk.camera.impl.processor;

import android.content.Context;
import android.util.Size;

import com.samsung.android.sdk.camera.internal.SDKUtil$Log;
import com.samsung.android.sdk.camera.processor.SCameraProcessor;
import com.samsung.android.sdk.camera.processor.SCameraProcessorManager$ProcessorType;

/**
 * Pairs a processor type with the implementation class instantiated for it.
 */
class CameraProcessorManagerImpl$ProcessorInfo {
    private SCameraProcessorManager$ProcessorType<?> mKey;
    private Class<? extends SCameraProcessor> mProcessorClass;

    protected CameraProcessorManagerImpl$ProcessorInfo(SCameraProcessorManager$ProcessorType<? extends SCameraProcessor> key, Class<? extends SCameraProcessor> clazz) {
        this.mKey = key;
        this.mProcessorClass = clazz;
    }

    public SCameraProcessorManager$ProcessorType<?> getKey() {
        return this.mKey;
    }

    /**
     * Calls the (Context, Size[]) constructor reflectively. Any failure, including a missing
     * constructor, is logged and yields null.
     */
    SCameraProcessor createProcessor(Context context, Size[] supportedSize) {
        SCameraProcessor ret = null;
        try {
            ret = (SCameraProcessor) this.mProcessorClass.getConstructor(new Class[]{Context.class, Size[].class}).newInstance(new Object[]{context, supportedSize});
        } catch (Exception e) {
            SDKUtil$Log.e(CameraProcessorManagerImpl.TAG, "Unable to create instance for " + getKey().getName(), e);
        }
        return ret;
    }
}
