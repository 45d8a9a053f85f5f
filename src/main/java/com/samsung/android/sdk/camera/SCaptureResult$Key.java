package com.samsung.android.sdk.camera;

import android.hardware.camera2.CaptureResult;

import com.samsung.android.sdk.camera.impl.internal.TypeReferenceForSDK;
import com.samsung.android.sdk.camera.internal.SDKUtil;

public final class SCaptureResult$Key<T> {
        private final String mName;
        /**
         * Can be null. equals checks for that.
         */
        final CaptureResult.Key<T> mKey;

        private SCaptureResult$Key(String name, String nativeKey) {
            mName = name;
            mKey = SDKUtil.acquireCaptureResultKey(nativeKey);
        }

        SCaptureResult$Key(CaptureResult.Key<T> key) {
            // Name taken from the framework key, so getName matches the framework's name.
            mName = key.getName();
            mKey = key;
        }

        private SCaptureResult$Key(String name, Class<T> type) {
            mName = name;
            mKey = SDKUtil.createCaptureResultKey(name, TypeReferenceForSDK.createSpecializedTypeReference(type));
        }

        private SCaptureResult$Key(String name, TypeReferenceForSDK<T> typeToken) {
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
            return (mKey == null)? o instanceof SCaptureResult$Key && ((SCaptureResult$Key) o).mName == mName:
                    o instanceof SCaptureResult$Key &&
                            ((SCaptureResult$Key) o).mKey != null &&
                            ((SCaptureResult$Key) o).mKey.equals(mKey);
        }

        @Override
        public String toString() {
            // A key named "foo" prints as SCaptureResult.Key(foo).
            return String.format("SCaptureResult.Key(%s)", mName);
        }
}
