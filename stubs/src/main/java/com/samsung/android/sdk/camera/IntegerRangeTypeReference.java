/*
 * A file of the Samsung camera SDK as the project holds it, moved here so that it compiles with
 * the SDK's stand-in types beside it.
 */
package com.samsung.android.sdk.camera;

import android.util.Range;

import com.samsung.android.sdk.camera.impl.internal.TypeReferenceForSDK;

/**
 * Type reference for {@code Range<Integer>}.
 */
final class IntegerRangeTypeReference extends TypeReferenceForSDK<Range<Integer>> {
    /**
     * Fixes the type argument as Range<Integer> in the class declaration itself.
     */
    public IntegerRangeTypeReference() {
        super();
    }
}
