/*
 * A file of the Samsung camera SDK as the project holds it, moved here so that it compiles with
 * the SDK's stand-in types beside it.
 */
package com.samsung.android.sdk.camera;

import android.hardware.camera2.CaptureRequest;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a framework CaptureRequest from the parcel and wraps it, so the parcel layout is the
 * framework's own.
 */
final class SCaptureRequestCreator implements Parcelable.Creator<SCaptureRequest> {

    @Override
    public SCaptureRequest createFromParcel(Parcel in) {
        return new SCaptureRequest(CaptureRequest.CREATOR.createFromParcel(in));
    }

    @Override
    public SCaptureRequest[] newArray(int size) {
        return new SCaptureRequest[size];
    }
}
