/*
 * Stand-in for the Samsung camera SDK's capture failure (a device SDK that no registry serves).
 */
package com.samsung.android.sdk.camera;

import android.hardware.camera2.CaptureFailure;

public class SCaptureFailure {

    final CaptureFailure mFailure;
    final SCaptureRequest mRequest;

    SCaptureFailure(CaptureFailure failure, SCaptureRequest request) {
        mFailure = failure;
        mRequest = request;
    }
}
