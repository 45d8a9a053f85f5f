/*
 * Stand-in for the Samsung camera SDK's capture result (a device SDK that no registry serves):
 * it wraps the framework CaptureResult. The nested Key is the SDK's own code.
 */
package com.samsung.android.sdk.camera;

import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.MeteringRectangle;

import com.samsung.android.sdk.camera.impl.internal.TypeReferenceForSDK;
import com.samsung.android.sdk.camera.internal.SDKUtil;

public class SCaptureResult {

    public static final Key<Integer> CONTROL_AF_STATE = new Key<>(CaptureResult.CONTROL_AF_STATE);
    public static final Key<Integer> CONTROL_AE_STATE = new Key<>(CaptureResult.CONTROL_AE_STATE);
    public static final Key<Integer> CONTROL_AWB_STATE = new Key<>(CaptureResult.CONTROL_AWB_STATE);
    public static final Key<MeteringRectangle[]> CONTROL_AF_REGIONS = new Key<>(CaptureResult.CONTROL_AF_REGIONS);
    public static final Key<MeteringRectangle[]> CONTROL_AE_REGIONS = new Key<>(CaptureResult.CONTROL_AE_REGIONS);

    final CaptureResult mResult;
    final SCaptureRequest mRequest;

    SCaptureResult(CaptureResult result, SCaptureRequest request) {
        mResult = result;
        mRequest = request;
    }

    public <T> T get(Key<T> key) {
        return key.mKey == null ? null : mResult.get(key.mKey);
    }

    public static final class Key<T> {
        private final String mName;
        /**
         * Can be null. equals checks for that.
         */
        final CaptureResult.Key<T> mKey;

        private Key(String name, String nativeKey) {
            mName = name;
            mKey = SDKUtil.acquireCaptureResultKey(nativeKey);
        }

        Key(CaptureResult.Key<T> key) {
            // Name taken from the framework key, so getName matches the framework's name.
            mName = key.getName();
            mKey = key;
        }

        private Key(String name, Class<T> type) {
            mName = name;
            mKey = SDKUtil.createCaptureResultKey(name, TypeReferenceForSDK.createSpecializedTypeReference(type));
        }

        private Key(String name, TypeReferenceForSDK<T> typeToken) {
            mName = name;
            mKey = SDKUtil.createCaptureResultKey(name, typeToken);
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
            return (mKey == null)? o instanceof Key && ((Key) o).mName == mName:
                    o instanceof Key &&
                            ((Key) o).mKey != null &&
                            ((Key) o).mKey.equals(mKey);
        }

        @Override
        public String toString() {
            // A key named "foo" prints as SCaptureResult.Key(foo).
            return String.format("SCaptureResult.Key(%s)", mName);
        }
    }
}
