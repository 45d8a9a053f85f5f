/*
 * Stand-in for the Samsung camera SDK's capture request (a device SDK that no registry serves):
 * it wraps the framework CaptureRequest. The nested Builder and Key are the SDK's own code.
 */
package com.samsung.android.sdk.camera;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Surface;

import com.samsung.android.sdk.camera.impl.internal.Precondition;
import com.samsung.android.sdk.camera.impl.internal.TypeReferenceForSDK;
import com.samsung.android.sdk.camera.internal.SDKUtil;

public final class SCaptureRequest implements Parcelable {

    public static final Key<Integer> CONTROL_MODE = new Key<>(CaptureRequest.CONTROL_MODE);
    public static final Key<Integer> CONTROL_AF_MODE = new Key<>(CaptureRequest.CONTROL_AF_MODE);
    public static final Key<Integer> CONTROL_AE_MODE = new Key<>(CaptureRequest.CONTROL_AE_MODE);
    public static final Key<Integer> CONTROL_AWB_MODE = new Key<>(CaptureRequest.CONTROL_AWB_MODE);
    public static final Key<Integer> CONTROL_AF_TRIGGER = new Key<>(CaptureRequest.CONTROL_AF_TRIGGER);
    public static final Key<Integer> CONTROL_AE_PRECAPTURE_TRIGGER = new Key<>(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER);
    public static final Key<Integer> CONTROL_AE_EXPOSURE_COMPENSATION = new Key<>(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION);
    public static final Key<MeteringRectangle[]> CONTROL_AF_REGIONS = new Key<>(CaptureRequest.CONTROL_AF_REGIONS);
    public static final Key<MeteringRectangle[]> CONTROL_AE_REGIONS = new Key<>(CaptureRequest.CONTROL_AE_REGIONS);
    public static final Key<MeteringRectangle[]> CONTROL_AWB_REGIONS = new Key<>(CaptureRequest.CONTROL_AWB_REGIONS);
    public static final Key<Integer> FLASH_MODE = new Key<>(CaptureRequest.FLASH_MODE);

    public static final Parcelable.Creator<SCaptureRequest> CREATOR = new SCaptureRequestCreator();

    final CaptureRequest mSettings;

    SCaptureRequest(CaptureRequest settings) {
        mSettings = settings;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        mSettings.writeToParcel(dest, flags);
    }

    /**
     * Similar to {@code android.hardware.camera2.CaptureRequest.Builder}
     */
    public static final class Builder {

        /**
         * All request state lives in the framework builder. This class only unwraps SDK keys.
         */
        private final CaptureRequest.Builder mBuilder;

        Builder(CaptureRequest.Builder builder) {
            mBuilder = builder;
        }

        public void addTarget(Surface outputTarget) {
            mBuilder.addTarget(outputTarget);
        }

        public void removeTarget(Surface outputTarget) {
            mBuilder.removeTarget(outputTarget);
        }

        public <T> void set(Key<T> key, T value) {
            Precondition.checkNotNull(key, "key must not null");
            // A key whose framework key is null cannot be set. It is rejected here instead of
            // being handed to the framework builder.
            if (key.mKey == null) {
                throw new IllegalArgumentException("Invalid key");
            }
            mBuilder.set(key.mKey, value);
        }

        public <T> T get(Key<T> key) {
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

    /**
     * Similar to {@code android.hardware.camera2.CaptureRequest.Key}
     */
    public static final class Key<T> {
        private final String mName;
        /**
         * Can be null. equals and the builder both check for that.
         */
        final CaptureRequest.Key<T> mKey;

        private Key(String name, String nativeKey) {
            mName = name;
            mKey = SDKUtil.acquireCaptureRequestKey(nativeKey);
        }

        Key(CaptureRequest.Key<T> key) {
            // Name taken from the framework key, so getName matches the framework's name.
            mName = key.getName();
            mKey = key;
        }

        private Key(String name, Class<T> type) {
            mName = name;
            mKey = SDKUtil.createCaptureRequestKey(name, TypeReferenceForSDK
                                                          .createSpecializedTypeReference(type));
        }

        private Key(String name, TypeReferenceForSDK<T> typeToken) {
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
            return (mKey == null)? o instanceof Key && ((Key) o).mName == mName:
                    o instanceof Key &&
                            ((Key) o).mKey != null &&
                            ((Key) o).mKey.equals(mKey);
        }

        @Override
        public String toString() {
            // A key named "foo" prints as SCaptureRequest.Key(foo).
            return String.format("SCaptureRequest.Key(%s)", mName);
        }
    }
}
