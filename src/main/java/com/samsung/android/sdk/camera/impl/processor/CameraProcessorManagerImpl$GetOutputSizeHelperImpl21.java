package com.samsung.android.sdk.camera.impl.processor;

import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

import java.util.List;

/**
 * Used on API 21 and 22. It delegates to GetOutputSizeImpl21.
 */
class CameraProcessorManagerImpl$GetOutputSizeHelperImpl21 implements CameraProcessorManagerImpl$GetOutputSizeHelperBase {
    @Override
    public List<Size> getOutputSizes(StreamConfigurationMap scm, int imageFormat) {
        return GetOutputSizeImpl21.getOutputSizes(scm, imageFormat);
    }

}
