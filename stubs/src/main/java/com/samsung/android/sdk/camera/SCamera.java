/*
 * Stand-in for the Samsung camera SDK's entry point (a device SDK that no registry serves): it
 * hands out the SDK's camera manager over the framework Camera2 API.
 */
package com.samsung.android.sdk.camera;

import android.content.Context;
import android.os.Build;

public class SCamera {

    private SCameraManager mManager;

    public void initialize(Context context) {
        mManager = Build.VERSION.SDK_INT >= 23 ? new SCameraManagerImpl23(context) : new SCameraManagerImpl21(context);
    }

    public SCameraManager getSCameraManager() {
        return mManager;
    }
}
