/*
 * Stand-in for the Samsung camera SDK's total capture result (a device SDK that no registry
 * serves): the final result of a capture with the partial results that came before it.
 */
package com.samsung.android.sdk.camera;

import android.hardware.camera2.TotalCaptureResult;

import java.util.ArrayList;
import java.util.List;

public class STotalCaptureResult extends SCaptureResult {

    final List<SCaptureResult> mPartialResults;

    STotalCaptureResult(TotalCaptureResult result, List<SCaptureResult> partialResults, SCaptureRequest request) {
        super(result, request);
        mPartialResults = partialResults != null ? partialResults : new ArrayList<SCaptureResult>();
    }
}
