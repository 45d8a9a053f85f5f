package com.samsung.android.sdk.camera.impl.processor;

import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

import java.util.List;

/**
 * Lists a stream map's output sizes for one image format.
 */
interface CameraProcessorManagerImpl$GetOutputSizeHelperBase {
    List<Size> getOutputSizes(StreamConfigurationMap scm, int imageFormat);

}
