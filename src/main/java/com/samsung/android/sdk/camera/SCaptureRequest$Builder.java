package com.samsung.android.sdk.camera;

import android.hardware.camera2.CaptureRequest;
import android.view.Surface;

import com.samsung.android.sdk.camera.impl.internal.Precondition;

/**
 * Similar to {@code android.hardware.camera2.CaptureRequest.Builder}
 */
public final class SCaptureRequest$Builder {

        /**
         * All request state lives in the framework builder. This class only unwraps SDK keys.
         */
        private final CaptureRequest.Builder mBuilder;

        SCaptureRequest$Builder(CaptureRequest.Builder builder) {
            mBuilder = builder;
        }

        public void addTarget(Surface outputTarget) {
            mBuilder.addTarget(outputTarget);
        }

        public void removeTarget(Surface outputTarget) {
            mBuilder.removeTarget(outputTarget);
        }

        public <T> void set(SCaptureRequest$Key<T> key, T value) {
            Precondition.checkNotNull(key, "key must not null");
            // A key whose framework key is null cannot be set. It is rejected here instead of
            // being handed to the framework builder.
            if (key.mKey == null) {
                throw new IllegalArgumentException("Invalid key");
            }
            mBuilder.set(key.mKey, value);
        }

        public <T> T get(SCaptureRequest$Key<T> key) {
            Precondition.checkNotNull(key, "key must not null");
            // Same null-key rule as set, so reading an unresolved key fails instead of returning a
            // value.
            if (key.mKey == null) {
                throw new IllegalArgumentException("Invalid key");
            }
            return mBuilder.get(key.mKey);
        }

        public void setTag(Object tag) {
            mBuilder.setTag(tag);
        }

        /**
         * Wraps whatever the framework builder builds from its current state.
         */
        public SCaptureRequest build() {
            return new SCaptureRequest(mBuilder.build());
        }
}
