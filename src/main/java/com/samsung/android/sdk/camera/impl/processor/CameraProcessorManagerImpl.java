/*
 * Builds the registry of available camera processors and one shared list of supported image sizes,
 * then keeps at most one processor instance alive at a time. The constructor fills a sorted size
 * set from two fixed lists plus the JPEG and YUV_420_888 output sizes of each camera. A helper
 * picked by API level reads those camera sizes. It then walks a table of feature names,
 * implementation class names and ProcessorType field names, registering rows that pass the feature
 * check (haze and gif skip it) and the native core check (effect skips it). createProcessor closes
 * any previous instance and builds the new one by reflection, passing it the sorted sizes; the
 * availability queries read the same registry.
 */
package com.samsung.android.sdk.camera.impl.processor;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.util.Size;

import com.samsung.android.sdk.camera.impl.internal.NativeProcessor;
import com.samsung.android.sdk.camera.impl.internal.SizeAreaComparator;
import com.samsung.android.sdk.camera.internal.SDKUtil;
import com.samsung.android.sdk.camera.processor.SCameraProcessor;
import com.samsung.android.sdk.camera.processor.SCameraProcessorManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class CameraProcessorManagerImpl extends SCameraProcessorManager {
    static final String TAG = "SEC_SDK/" + CameraProcessorManagerImpl.class.getSimpleName();

    /**
     * The single live processor; createProcessor closes it before creating a replacement, so
     * callers never hold two at once.
     */
    private SCameraProcessor mProcessorInstance = null;
    // key = processor name
    private final Map<String, ProcessorInfo> mMap;
    /**
     * Built once in the constructor and handed to every processor as an array, so all processors
     * see the same size list.
     */
    private final SortedSet<Size> mSupportedSizeSet;

    /**
     * Chosen once per class load; stays null below Lollipop, where only the two fixed lists feed
     * the size set.
     */
    private static GetOutputSizeHelperBase HELPER_IMPL;

    static {
        // M is tested before LOLLIPOP so that API 23 and above get the newer helper rather than
        // the older one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            HELPER_IMPL = new GetOutputSizeHelperImpl23();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            HELPER_IMPL = new GetOutputSizeHelperImpl21();
        } else {
            HELPER_IMPL = null;
        }
    }

    public CameraProcessorManagerImpl(Context context) {
        super(context);
        CameraManager m = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);

        // Sizes are sorted in the reverse of SizeAreaComparator's order, and sizes of equal area
        // by width, wider first. Repeats such as 720x720 and 1920x1080 in the lists below are
        // stored once, while equal-area sizes such as 1440x1440 and 1920x1080 are both kept.
        final Comparator<Size> byArea = Collections.reverseOrder(new SizeAreaComparator());
        mSupportedSizeSet = new TreeSet<>(new Comparator<Size>() {
            @Override
            public int compare(Size a, Size b) {
                int order = byArea.compare(a, b);
                // Equal area and equal width imply equal height, so 0 is returned only for
                // identical sizes, and only exact repeats are merged.
                return order != 0 ? order : b.getWidth() - a.getWidth();
            }
        });

        // These fixed sizes are always included, whether or not any camera reports them.
        mSupportedSizeSet.addAll(Arrays.asList(new Size[] {
                        new Size(1440, 1440),
                        new Size(720, 720),
                        new Size(1920, 1080),
                        new Size(1440, 1080),
                        new Size(1088, 1088),
                        new Size(1280, 720),
                        new Size(1056, 704),
                        new Size(1024, 768),
                        new Size(960, 720),
                        new Size(800, 450),
                        new Size(720, 720),
                        new Size(720, 480),
                        new Size(640, 480),
                        new Size(352, 288),
                        new Size(320, 240),
                        new Size(256, 144),
                        new Size(176, 144)
                }));

        // A second fixed list; entries already present from the first list, such as 1920x1080, are
        // merged into the set.
        mSupportedSizeSet.addAll(Arrays.asList( new Size[] {
                new Size(5312, 2988),
                new Size(3984, 2988),
                new Size(3264, 2448),
                new Size(3264, 1836),
                new Size(2976, 2976),
                new Size(2048, 1152),
                new Size(1920, 1080),
                new Size(1280, 720),
                new Size(960, 720),
                new Size(640, 480),
                new Size(1920, 1080),
                new Size(1280, 720),
                new Size(640, 480),
                new Size(320, 240)
        }));

        // One try wraps the whole loop, so a failure on one camera stops querying the remaining
        // cameras, but sizes already added are kept.
        try {
            for (String id : m.getCameraIdList()) {
                CameraCharacteristics cc = m.getCameraCharacteristics(id);
                StreamConfigurationMap scm = cc.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

                // Without a helper the camera-reported sizes are skipped entirely.
                if(HELPER_IMPL != null) {
                    mSupportedSizeSet.addAll(HELPER_IMPL.getOutputSizes(scm, ImageFormat.JPEG));
                    mSupportedSizeSet.addAll(HELPER_IMPL.getOutputSizes(scm, ImageFormat.YUV_420_888));
                }
            }
        } catch (CameraAccessException e) {
            // Both catches only log, so construction still goes on to build the processor
            // registry.
            SDKUtil.Log.v(TAG, "Fail to access camera.", e);
        } catch (Throwable e) {
            SDKUtil.Log.v(TAG, "Unknown error.", e);
        }

        // Insertion order is kept, so the available type list follows the table order below,
        // panorama first and gif last, among the rows registered.
        mMap = new LinkedHashMap<>();

        String str[] = {
                "com.samsung.android.sdk.camera.processor.panorama",
                "com.samsung.android.sdk.camera.impl.processor.PanoramaProcessorImpl",
                "PROCESSOR_TYPE_PANORAMA"
        };
        // Each row holds the feature name (also the registry key), the implementation class name,
        // and the name of a static ProcessorType field on SCameraProcessorManager.
        String[][] processors = {
                str,
                {
                    "com.samsung.android.sdk.camera.processor.lls",
                    "com.samsung.android.sdk.camera.impl.processor.LowLightProcessorImpl",
                    "PROCESSOR_TYPE_LOW_LIGHT"
                },
                {
                    "com.samsung.android.sdk.camera.processor.effect",
                    "com.samsung.android.sdk.camera.impl.processor.EffectProcessorImpl",
                    "PROCESSOR_TYPE_EFFECT"
                },
                {
                    "com.samsung.android.sdk.camera.processor.hdr",
                    "com.samsung.android.sdk.camera.impl.processor.HdrProcessorImpl",
                    "PROCESSOR_TYPE_HDR"
                },
                {
                    "com.samsung.android.sdk.camera.processor.dof",
                    "com.samsung.android.sdk.camera.impl.processor.DepthOfFieldProcessorImpl",
                    "PROCESSOR_TYPE_DEPTH_OF_FIELD"
                },
                {
                    "com.samsung.android.sdk.camera.processor.haze",
                    "com.samsung.android.sdk.camera.impl.processor.HazeRemoveProcessorImpl",
                    "PROCESSOR_TYPE_HAZE_REMOVE"
                },
                {
                    "com.samsung.android.sdk.camera.processor.gif",
                    "com.samsung.android.sdk.camera.impl.processor.GifProcessorImpl",
                    "PROCESSOR_TYPE_GIF"
                }
        };

        for (String[] tokens : processors) {
            Class<? extends SCameraProcessor> clazz;
            SCameraProcessorManager.ProcessorType<? extends SCameraProcessor> key;
            // Haze and gif are registered even when the device lacks their system feature.
            if (mContext.getPackageManager().hasSystemFeature(tokens[0])
                    || "com.samsung.android.sdk.camera.processor.haze".equals(tokens[0])
                    || "com.samsung.android.sdk.camera.processor.gif".equals(tokens[0])) {
                // Effect skips the native core check; every other processor needs
                // checkCoreBaseLoaded to return true.
                if ("com.samsung.android.sdk.camera.processor.effect".equals(tokens[0]) || NativeProcessor.checkCoreBaseLoaded()) {
                    try {
                        // Loads and initializes the class through this class's loader; the cast is
                        // unchecked, so a wrong type shows up only when the processor is built.
                        clazz = (Class<? extends SCameraProcessor>) Class.forName(tokens[1], true, CameraProcessorManagerImpl.class.getClassLoader());
                        // The field is static, so get(null) reads it without an instance.
                        key = (SCameraProcessorManager.ProcessorType<? extends SCameraProcessor>) SCameraProcessorManager.class.getDeclaredField(tokens[2]).get(null);
                        mMap.put(tokens[0], new ProcessorInfo(key, clazz));
                    } catch (ClassNotFoundException
                            | IllegalAccessException
                            | IllegalArgumentException
                            | NoSuchFieldException
                            | SecurityException e) {
                        // A missing class or field drops only this row; the rest of the table is
                        // still processed.
                        SDKUtil.Log.e(TAG, "Unable to find implementation Class for (" + tokens[0] + ")", e);
                    }
                }
            }
        }
    }


    @Override
    protected SCameraProcessor createProcessor(String key) {
        // The old instance is closed even when the new key turns out to be unknown, so that call
        // leaves no processor alive.
        if (mProcessorInstance != null) {
            SDKUtil.Log.v(TAG, "Processor " + mProcessorInstance + " is alread created. Close it.");
            try {
                // Close failures are ignored so that a faulty old instance cannot block creating a
                // new one.
                mProcessorInstance.close();
            } catch (Exception e) {}
            mProcessorInstance = null;
        }

        // An unknown key, or a failed reflective construction, makes this return null.
        if(mMap.containsKey(key)) {
            // The array follows the set order, largest area first.
            mProcessorInstance = mMap.get(key).createProcessor(mContext, mSupportedSizeSet.toArray(new Size[0]));
        }
        return mProcessorInstance;
    }

    @Override
    public List<SCameraProcessorManager.ProcessorType<?>> getAvailableProcessorTypeList() {
        List<SCameraProcessorManager.ProcessorType<?>> ret = new ArrayList<>();
        for(String name : mMap.keySet()) {
            ret.add(mMap.get(name).getKey());
        }
        return Collections.unmodifiableList(ret);
    }

    @Override
    public boolean isProcessorAvailable(SCameraProcessorManager.ProcessorType<?> key) {
        // A null key becomes "", which never matches because every registry key is a non-empty
        // feature name; otherwise this is true only when the type's name equals a registered
        // feature name.
        return getAvailableProcessorNameList().contains(key == null ? "" : key.getName());
    }

    private List<String> getAvailableProcessorNameList() {
        // Returns a fresh read-only copy each time, so later registry changes don't reach earlier
        // results.
        return Collections.unmodifiableList(new ArrayList<>(mMap.keySet()));
    }

    /**
     * Lets the static block select a size reader by API level; only the selected implementation is
     * ever instantiated.
     */
    interface GetOutputSizeHelperBase {
        List<Size> getOutputSizes(StreamConfigurationMap scm, int imageFormat);

    }

    static class GetOutputSizeHelperImpl21 implements GetOutputSizeHelperBase {
        @Override
        public List<Size> getOutputSizes(StreamConfigurationMap scm, int imageFormat) {
            return GetOutputSizeImpl21.getOutputSizes(scm, imageFormat);
        }

    }

    /**
     * Instantiated only when SDK_INT is at least M, which matches the API 23 target.
     */
    @TargetApi(23)
    static class GetOutputSizeHelperImpl23 implements GetOutputSizeHelperBase {
        @Override
        public List<Size> getOutputSizes(StreamConfigurationMap scm, int imageFormat) {
            return GetOutputSizeImpl23.getOutputSizes(scm, imageFormat);
        }

    }

    /**
     * Pairs the public ProcessorType with the class that implements it.
     */
    static class ProcessorInfo {
        private SCameraProcessorManager.ProcessorType<?> mKey;
        private Class<? extends SCameraProcessor> mProcessorClass;

        protected ProcessorInfo(SCameraProcessorManager.ProcessorType<? extends SCameraProcessor> key, Class<? extends SCameraProcessor> clazz) {
            this.mKey = key;
            this.mProcessorClass = clazz;
        }

        public SCameraProcessorManager.ProcessorType<?> getKey() {
            return this.mKey;
        }

        SCameraProcessor createProcessor(Context context, Size[] supportedSize) {
            SCameraProcessor ret = null;
            try {
                // getConstructor finds only a public (Context, Size[]) constructor; any failure,
                // including an exception inside that constructor, is logged and null is returned.
                ret = this.mProcessorClass.getConstructor(Context.class, Size[].class).newInstance(context, supportedSize);
            } catch (Exception e) {
                SDKUtil.Log.e(CameraProcessorManagerImpl.TAG, "Unable to create instance for " + getKey().getName(), e);
            }
            return ret;
        }
    }
}
