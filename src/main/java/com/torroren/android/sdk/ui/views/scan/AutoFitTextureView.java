package com.torroren.android.sdk.ui.views.scan;

import android.content.Context;
import android.view.TextureView;

/**
 * Texture view that shows the Camera2 preview.
 */
public class AutoFitTextureView extends TextureView {

    public AutoFitTextureView(Context context) {
        super(context);
    }
}
