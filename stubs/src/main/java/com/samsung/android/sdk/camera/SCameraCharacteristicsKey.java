/*
 * A file of the Samsung camera SDK as the project holds it, moved here so that it compiles with
 * the SDK's stand-in types beside it.
 */
package com.samsung.android.sdk.camera;

import android.hardware.camera2.CameraCharacteristics;

import com.samsung.android.sdk.camera.impl.internal.TypeReferenceForSDK;
import com.samsung.android.sdk.camera.internal.SDKUtil;

/**
 * SDK version of {@link CameraCharacteristics.Key}
 *
 */
public final class SCameraCharacteristicsKey<T> {
    private final String mName;

    // mKey should be used to access SCameraCharacteristics
    final CameraCharacteristics.Key<T> mKey;

    /**
     * The key is acquired by its native name, while mName keeps the SDK name. equals and toString
     * fall back to mName when mKey is null.
     */
    private SCameraCharacteristicsKey(String name, String nativeName) {
        mName = name;
        mKey = SDKUtil.acquireCameraCharacteristicsKey(nativeName);
    }

    SCameraCharacteristicsKey(CameraCharacteristics.Key<T> key) {
        // Name of SCameraCharacteristics for SDK should be same of Google
        mName = key.getName();
        mKey = key;
    }

    private SCameraCharacteristicsKey(String name, Class<T> type) {
        // Name of SCameraCharacteristics for SDK should be same of native
        mName = name;
        // The raw Class is turned into a specialized type reference before the key is created.
        mKey = SDKUtil.createCameraCharacteristicsKey(name, TypeReferenceForSDK.createSpecializedTypeReference(type));
    }

    private SCameraCharacteristicsKey(String name, TypeReferenceForSDK<T> typeReference) {
        mName = name;
        mKey = SDKUtil.createCameraCharacteristicsKey(name, typeReference);
    }

    public String getName() {
        return mName;
    }

    /**
     * Only mName is hashed, so keys built under the same name hash alike however mKey was
     * obtained.
     */
    @Override
    public final int hashCode() {
        return mName.hashCode();
    }

    @Override
    public final boolean equals(Object o) {
        if (mKey == null) {
            return o instanceof SCameraCharacteristicsKey && ((SCameraCharacteristicsKey) o).mName == mName;
        } else {
            // With a platform key, equality follows that key. An instance whose mKey is null never
            // equals one that has a key.
            return (o instanceof SCameraCharacteristicsKey && ((SCameraCharacteristicsKey) o).mKey != null
                    && ((SCameraCharacteristicsKey) o).mKey.equals(mKey));
        }
    }

    @Override
    public String toString() {
        // The platform key's name is preferred, which may differ from mName for keys acquired by
        // native name.
        return String.format("SCameraCharacteristics.Key(%s)", mKey != null ? mKey.getName() : mName);
    }
}
