/*
 * Shows the third-party license text from Core and an icon tinted with the theme colour; initViews
 * runs once the views are bound.
 */
package com.torroren.android.sdk.ui.fragments;

import android.content.res.Resources;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.torroren.core.Core;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import unnamed.ColorIds;
import unnamed.DrawableIds;

@EFragment(resName = "fragment_used_libraries")
public class UsedLibrariesFragment extends AbstractHandlingFragment {

    @ViewById
    protected ImageView iconView;

    @ViewById
    protected TextView licenseText;

    @AfterViews
    protected void initViews() {

        Resources resources = getResources();
        // Both views are used without null checks, so the layout must contain them.
        licenseText.setText(Core.getThirdPartyLicenses());

        Drawable icon = resources.getDrawable(DrawableIds.ic_therms_page);
        // LightingColorFilter multiplies each pixel's RGB by the first colour and adds the second.
        // With 0 as the multiplier, every pixel's colour becomes icon_color while the alpha keeps
        // the icon's shape.
        icon.setColorFilter(new LightingColorFilter(0, resources.getColor(ColorIds.icon_color)));

        iconView.setImageDrawable(icon);
    }
}
