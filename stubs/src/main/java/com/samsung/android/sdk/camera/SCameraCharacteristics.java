/*
 * Stand-in for the Samsung camera SDK's camera characteristics (a device SDK that no registry
 * serves): it wraps the framework CameraCharacteristics.
 */
package com.samsung.android.sdk.camera;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Range;

public class SCameraCharacteristics {

    /**
     * This stub declares only these nine keys, each wrapping the framework CameraCharacteristics
     * key of the same name, while the Samsung SDK's class also has many more keys.
     */
    public static final SCameraCharacteristicsKey<Integer> LENS_FACING = new SCameraCharacteristicsKey<>(CameraCharacteristics.LENS_FACING);
    public static final SCameraCharacteristicsKey<Integer> SENSOR_ORIENTATION = new SCameraCharacteristicsKey<>(CameraCharacteristics.SENSOR_ORIENTATION);
    public static final SCameraCharacteristicsKey<Rect> SENSOR_INFO_ACTIVE_ARRAY_SIZE = new SCameraCharacteristicsKey<>(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
    public static final SCameraCharacteristicsKey<StreamConfigurationMap> SCALER_STREAM_CONFIGURATION_MAP = new SCameraCharacteristicsKey<>(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
    public static final SCameraCharacteristicsKey<Boolean> FLASH_INFO_AVAILABLE = new SCameraCharacteristicsKey<>(CameraCharacteristics.FLASH_INFO_AVAILABLE);
    public static final SCameraCharacteristicsKey<Range<Integer>> CONTROL_AE_COMPENSATION_RANGE = new SCameraCharacteristicsKey<>(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
    public static final SCameraCharacteristicsKey<Integer> CONTROL_MAX_REGIONS_AF = new SCameraCharacteristicsKey<>(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
    public static final SCameraCharacteristicsKey<Integer> CONTROL_MAX_REGIONS_AE = new SCameraCharacteristicsKey<>(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
    public static final SCameraCharacteristicsKey<Integer> CONTROL_MAX_REGIONS_AWB = new SCameraCharacteristicsKey<>(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB);

    private final CameraCharacteristics mCharacteristics;

    SCameraCharacteristics(CameraCharacteristics characteristics) {
        mCharacteristics = characteristics;
    }

    public <T> T get(SCameraCharacteristicsKey<T> key) {
        return key.mKey == null ? null : mCharacteristics.get(key.mKey);
    }
}
