package com.samsung.android.sdk.camera.impl.processor;

import android.annotation.TargetApi;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

import java.util.List;

/**
 * Used on API 23 and above. It delegates to GetOutputSizeImpl23.
 */
@TargetApi(23)
class CameraProcessorManagerImpl$GetOutputSizeHelperImpl23 implements CameraProcessorManagerImpl$GetOutputSizeHelperBase {
    @Override
    public List<Size> getOutputSizes(StreamConfigurationMap scm, int imageFormat) {
        return GetOutputSizeImpl23.getOutputSizes(scm, imageFormat);
    }

}
