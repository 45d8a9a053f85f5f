/*
 * Adds nothing to SwitchCompat; it has only the constructor used when inflating from layout XML.
 */
package com.torroren.android.sdk.ui.views.switchbutton;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * On/off switch of the settings page.
 */
public class ToggleButton extends SwitchCompat {

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
