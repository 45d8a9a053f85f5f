/*
 * Stand-in for the Samsung camera SDK's type token (a device SDK that no registry serves): it
 * carries the full generic type of a camera key's value.
 */
package com.samsung.android.sdk.camera.impl.internal;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypeReferenceForSDK<T> {

    private final Type mType;

    /**
     * Takes the type from the subclass's declaration, as in {@code extends TypeReferenceForSDK<Range<Integer>>}.
     */
    protected TypeReferenceForSDK() {
        mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    private TypeReferenceForSDK(Type type) {
        mType = type;
    }

    public Type getType() {
        return mType;
    }

    public static <T> TypeReferenceForSDK<T> createSpecializedTypeReference(Class<T> klass) {
        return new SpecializedTypeReference<T>(klass);
    }

    private static final class SpecializedTypeReference<T> extends TypeReferenceForSDK<T> {
        SpecializedTypeReference(Class<T> klass) {
            super(klass);
        }
    }
}
