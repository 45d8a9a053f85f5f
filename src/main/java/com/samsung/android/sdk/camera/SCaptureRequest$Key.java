package com.samsung.android.sdk.camera;

import android.hardware.camera2.CaptureRequest;

import com.samsung.android.sdk.camera.impl.internal.TypeReferenceForSDK;
import com.samsung.android.sdk.camera.internal.SDKUtil;

/**
 * Similar to {@code android.hardware.camera2.CaptureRequest.Key}
 */
public final class SCaptureRequest$Key<T> {
    private final String mName;
    /**
     * Can be null. equals and the builder both check for that.
     */
    final CaptureRequest.Key<T> mKey;

    private SCaptureRequest$Key(String name, String nativeKey) {
        mName = name;
        mKey = SDKUtil.acquireCaptureRequestKey(nativeKey);
    }

    SCaptureRequest$Key(CaptureRequest.Key<T> key) {
        // Name taken from the framework key, so getName matches the framework's name.
        mName = key.getName();
        mKey = key;
    }

    private SCaptureRequest$Key(String name, Class<T> type) {
        mName = name;
        mKey = SDKUtil.createCaptureRequestKey(name, TypeReferenceForSDK
                                                      .createSpecializedTypeReference(type));
    }

    private SCaptureRequest$Key(String name, TypeReferenceForSDK<T> typeToken) {
        mName = name;
        mKey = SDKUtil.createCaptureRequestKey(name, typeToken);
    }

    public String getName() {
        return mName;
    }

    @Override
    public final int hashCode() {
        return mName.hashCode();
    }

    @Override
    public final boolean equals(Object o) {
        return (mKey == null)? o instanceof SCaptureRequest$Key && ((SCaptureRequest$Key) o).mName == mName:
                o instanceof SCaptureRequest$Key &&
                        ((SCaptureRequest$Key) o).mKey != null &&
                        ((SCaptureRequest$Key) o).mKey.equals(mKey);
    }

    @Override
    public String toString() {
        // A key named "foo" prints as SCaptureRequest.Key(foo).
        return String.format("SCaptureRequest.Key(%s)", mName);
    }
}
