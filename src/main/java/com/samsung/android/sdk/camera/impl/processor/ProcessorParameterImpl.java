/*
 * Adapts processor parameters for the SDK by keeping them in a NativeProcessorParameters set and
 * routing each typed get and set through it by key name. getBase and setBase first look for a
 * command under the key's name in two static maps, which the static initializer fills once. When a
 * command exists it rewrites the value; otherwise the call reaches the native set unchanged. The
 * commands swap image-format constants between the two layers and keep the filter effect in the
 * instance's mFilter field instead of the native set. getAllAvailableKeys reflects over the key
 * holder class hierarchy and keeps only the keys whose names the native side lists as available.
 */
package com.samsung.android.sdk.camera.impl.processor;

import android.graphics.ImageFormat;

import com.samsung.android.sdk.camera.impl.filter.CameraFilterManagerImpl.FilterImpl;
import com.samsung.android.sdk.camera.impl.internal.GetCommand;
import com.samsung.android.sdk.camera.impl.internal.NativeProcessorParameters;
import com.samsung.android.sdk.camera.impl.internal.SetCommand;
import com.samsung.android.sdk.camera.impl.internal.TypeReferenceForSDK;
import com.samsung.android.sdk.camera.processor.SCameraEffectProcessor;
import com.samsung.android.sdk.camera.processor.SCameraProcessor;
import com.samsung.android.sdk.camera.processor.SCameraProcessorParameter;
import com.samsung.android.sdk.camera.processor.SCameraProcessorParameter.Key;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ProcessorParameterImpl extends SCameraProcessorParameter {

    /**
     * Shared by every instance and keyed by key name; an entry here replaces the plain native read
     * in getBase. Both maps are written only in the static initializer.
     */
    private static final Map<String, GetCommand> sGetCommandMap = new HashMap<>();
    private static final Map<String, SetCommand> sSetCommandMap = new HashMap<>();
    /**
     * Class whose Key fields describe this parameter set; getKeyHolderClass returns it and
     * getAllAvailableKeys scans it.
     */
    private final Class<?> mHolderType;
    
    /**
     * Holds the filter set through FILTER_EFFECT. That key's set command never writes
     * mNativeParameter, so the filter lives only here and stays null until a FilterImpl is set.
     */
    FilterImpl mFilter;

    protected final NativeProcessorParameters mNativeParameter = new NativeProcessorParameters();

    /**
     * Fills this instance's own native set from impl's flattened form instead of keeping impl;
     * mFilter is not taken from the source and starts null.
     */
    public ProcessorParameterImpl(NativeProcessorParameters impl, Class<?> holderType) {
        super(holderType);
        this.mNativeParameter.unflatten(impl.flatten());
        this.mHolderType = holderType;
    }

    public ProcessorParameterImpl(Class<?> holderType) {
        super(holderType);
        this.mHolderType = holderType;
    }

    @Override
    protected Class<?> getKeyHolderClass() {
        return this.mHolderType;
    }

    public NativeProcessorParameters getNativeParameter() {
        return this.mNativeParameter;
    }

    @Override
    public <T> T getBase(Key<T> key, TypeReferenceForSDK<T> typeReference) {
        NativeProcessorParameters.Key<T> nativeKey = new NativeProcessorParameters.Key<T>(key.getName(), typeReference);
        GetCommand getCommand = sGetCommandMap.get(key.getName());
        if (getCommand != null) {
            return getCommand.getValue(this, this.mNativeParameter, nativeKey);
        } else {
            return this.mNativeParameter.get(nativeKey);
        }
    }

    @Override
    public <T> void setBase(Key<T> key, TypeReferenceForSDK<T> typeReference, T t) {
        NativeProcessorParameters.Key<T> nativeKey = new NativeProcessorParameters.Key<T>(key.getName(), typeReference);
        SetCommand setCommand = sSetCommandMap.get(key.getName());
        if (setCommand != null) {
            setCommand.setValue(this, this.mNativeParameter, nativeKey, t);
        } else {
            this.mNativeParameter.set(nativeKey, t);
        }
    }

    /**
     * Example: if the native list names "a" and "b" and the holder class declares Key fields named
     * "a" and "c", only the "a" key is returned.
     */
    public List<Key<?>> getAllAvailableKeys() {
        List<String> availableKey = Arrays.asList(get(AVAILABLE_KEY_LIST));
        List<Key<?>> ret = new ArrayList<>();

        Class<?> clazz = getKeyHolderClass();
        do {
            for (Field field : clazz.getDeclaredFields()) {
                // Matches fields whose declared type can hold a Key, so the holder's Key constants
                // qualify.
                if (field.getType().isAssignableFrom(Key.class)) {
                    Key<?> key = null;
                    try {
                        key = (Key<?>) field.get(this);
                        if (availableKey.contains(key.getName())) {
                            ret.add(key);
                        }
                    } catch (IllegalArgumentException e) {
                        // never happens
                        throw new AssertionError("Can't get IllegalAccessException", e);
                    } catch (IllegalAccessException e) {
                        // never happens
                        throw new AssertionError("Can't get IllegalArgumentException", e);
                    }
                }
            }

            // Moves to the superclass so keys declared by parent holder classes are included too;
            // the scan stops before Object, whose fields are never read.
            clazz = clazz.getSuperclass();
            if (clazz.equals(Object.class)) {
                break;
            }
        } while (true);
        return ret;
    }
    
    // The native layer reports NV21 where the SDK exposes YUV_420_888, and the other way round on set.
    static {
        sGetCommandMap.put(SCameraProcessor.STILL_INPUT_FORMAT_LIST.getName(), new GetCommand() {
            @Override
            public <T> T getValue(ProcessorParameterImpl impl, NativeProcessorParameters parameter,
                    com.samsung.android.sdk.camera.impl.internal.NativeProcessorParameters.Key<T> key) {
                // Rewrites NV21 entries of the array in place, so {NV21, JPEG} is returned as
                // {YUV_420_888, JPEG}; a null array is returned as null.
                int[] value = parameter.get((NativeProcessorParameters.Key<int[]>) key);
                if (value != null) {
                    for (int i = 0; i < value.length; i++) {
                        if (value[i] == ImageFormat.NV21) {
                            value[i] = ImageFormat.YUV_420_888;
                        }
                    }
                }
                return (T) value;
            }
        });
        
        // Same NV21 rewrite for the output list. Neither list key has a set command, so values
        // written to them reach the native set as given.
        sGetCommandMap.put(SCameraProcessor.STILL_OUTPUT_FORMAT_LIST.getName(), new GetCommand() {
            @Override
            public <T> T getValue(ProcessorParameterImpl impl, NativeProcessorParameters parameter,
                    com.samsung.android.sdk.camera.impl.internal.NativeProcessorParameters.Key<T> key) {
                int[] value = parameter.get((NativeProcessorParameters.Key<int[]>) key);
                if (value != null) {
                    for (int i = 0; i < value.length; i++) {
                        if (value[i] == ImageFormat.NV21) {
                            value[i] = ImageFormat.YUV_420_888;
                        }
                    }
                }
                return (T) value;
            }
        });
        
        sGetCommandMap.put(SCameraProcessor.STILL_INPUT_FORMAT.getName(), new GetCommand() {
            @Override
            public <T> T getValue(ProcessorParameterImpl impl, NativeProcessorParameters parameter,
                    com.samsung.android.sdk.camera.impl.internal.NativeProcessorParameters.Key<T> key) {
                Integer value = parameter.get((com.samsung.android.sdk.camera.impl.internal.NativeProcessorParameters.Key<Integer>) key);
                // A null or any non-NV21 format is returned as read: NV21 comes back as
                // YUV_420_888, while JPEG stays JPEG.
                if (value != null && value.intValue() == ImageFormat.NV21) {
                    value = Integer.valueOf(ImageFormat.YUV_420_888);
                }
                return (T) value;
            }
        });
        
        sGetCommandMap.put(SCameraProcessor.STILL_OUTPUT_FORMAT.getName(), new GetCommand() {
            @Override
            public <T> T getValue(ProcessorParameterImpl impl, NativeProcessorParameters parameter,
                    com.samsung.android.sdk.camera.impl.internal.NativeProcessorParameters.Key<T> key) {
                Integer value = parameter.get((com.samsung.android.sdk.camera.impl.internal.NativeProcessorParameters.Key<Integer>) key);
                // Same single-value rewrite as the input format, applied to the output format key.
                if (value != null && value.intValue() == ImageFormat.NV21) {
                    value = Integer.valueOf(ImageFormat.YUV_420_888);
                }
                return (T) value;
            }
        });
        
        sGetCommandMap.put(SCameraEffectProcessor.FILTER_EFFECT.getName(), new GetCommand() {
            @Override
            public <T> T getValue(ProcessorParameterImpl impl, NativeProcessorParameters parameter,
                    com.samsung.android.sdk.camera.impl.internal.NativeProcessorParameters.Key<T> key) {
                // Ignores the native set and returns a clone of the stored filter rather than the
                // stored object itself, or null when none has been set.
                return impl.mFilter != null ? (T) impl.mFilter.clone() : null;
            }
        });
        
        sSetCommandMap.put(SCameraProcessor.STILL_INPUT_FORMAT.getName(), new SetCommand() {
            @Override
            public <T> void setValue(ProcessorParameterImpl impl, NativeProcessorParameters parameter,
                    com.samsung.android.sdk.camera.impl.internal.NativeProcessorParameters.Key<T> key, T value) {
                Integer integerValue = (Integer)value;
                // Reverse of the get rewrite: YUV_420_888 is stored as NV21, while null and any
                // other format are passed to the native set unchanged.
                if (integerValue != null && integerValue.intValue() == ImageFormat.YUV_420_888) {
                    integerValue = Integer.valueOf(ImageFormat.NV21);
                }
                parameter.set((com.samsung.android.sdk.camera.impl.internal.NativeProcessorParameters.Key<Integer>) key, integerValue);
            }
        });
        
        sSetCommandMap.put(SCameraProcessor.STILL_OUTPUT_FORMAT.getName(), new SetCommand() {
            @Override
            public <T> void setValue(ProcessorParameterImpl impl, NativeProcessorParameters parameter,
                    com.samsung.android.sdk.camera.impl.internal.NativeProcessorParameters.Key<T> key, T value) {
                Integer integerValue = (Integer)value;
                // Same reverse mapping for the output format, so a YUV_420_888 written here reads
                // back as YUV_420_888 through the matching get command.
                if (integerValue != null && integerValue.intValue() == ImageFormat.YUV_420_888) {
                    integerValue = Integer.valueOf(ImageFormat.NV21);
                }
                parameter.set((com.samsung.android.sdk.camera.impl.internal.NativeProcessorParameters.Key<Integer>) key, integerValue);
            }
        });
        
        sSetCommandMap.put(SCameraEffectProcessor.FILTER_EFFECT.getName(), new SetCommand() {
            @Override
            public <T> void setValue(ProcessorParameterImpl impl, NativeProcessorParameters parameter,
                    com.samsung.android.sdk.camera.impl.internal.NativeProcessorParameters.Key<T> key, T value) {
                // Only a FilterImpl is stored, as a clone. Null or any other type leaves the
                // current mFilter in place, so setting null does not clear a filter.
                if (value instanceof FilterImpl) {
                    FilterImpl test = ((FilterImpl)value).clone();
                    impl.mFilter = ((FilterImpl)value).clone();
                }                
            }
        });
        
    }
    
}
