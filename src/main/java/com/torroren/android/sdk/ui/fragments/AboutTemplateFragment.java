/*
 * Shows the about page: a three-entry list, the app and core version strings, and a tinted page
 * icon. initViews runs once the views are bound and builds the entries in a fixed order.
 * onMenuItemClick relies on that order: positions 0 and 1 become page requests sent through the
 * inherited event handler, and position 2 becomes a browser intent for the website.
 */
package com.torroren.android.sdk.ui.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torroren.core.Core;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import unnamed.ColorIds;
import unnamed.DeviceInfo;
import unnamed.DrawableIds;
import unnamed.HelpItem;
import unnamed.HelpItemAdapter;
import unnamed.PageType;
import unnamed.ResourceIds;

@EFragment(resName = "fragment_about")
public class AboutTemplateFragment extends AbstractHandlingFragment {

    @ViewById protected ListView itemListView;
    @ViewById protected TextView appVersionView;
    @ViewById protected TextView coreVersionView;
    @ViewById protected ImageView iconView;
    protected HelpItemAdapter menuAdapter;
    protected HelpItem[] menuItems;
    private static final String websiteUrl = "https://www.vendor.example";


    @AfterViews
    protected void initViews() {
        Resources res = getResources();

        // The index order here must match the position checks in onMenuItemClick.
        menuItems = new HelpItem[3];
        menuItems[0] = new HelpItem(res.getString(ResourceIds.AboutPrivacyPolicy), DrawableIds.ic_barbell_b);
        menuItems[1] = new HelpItem(res.getString(ResourceIds.UsedLibraries), DrawableIds.ic_barbell_b);
        menuItems[2] = new HelpItem("vendor.example".toUpperCase(), DrawableIds.ic_barbell_b);

        menuAdapter = new HelpItemAdapter(getActivity(), menuItems);
        itemListView.setAdapter(menuAdapter);

        // version numbers
        appVersionView.setText(DeviceInfo.getAppVersionName(getActivity()));
        coreVersionView.setText(Core.getVersion());

        // icon coloring
        Drawable drawable = res.getDrawable(DrawableIds.ic_about_page);
        int color = res.getColor(ColorIds.icon_color);
        // A zero multiply plus the icon color as the add term replaces each pixel's RGB with that
        // color while keeping alpha, so only the icon's shape shows, in the icon color.
        drawable.setColorFilter(new LightingColorFilter(0x00000000, color));
        iconView.setImageDrawable(drawable);
    }


    @ItemClick(resName = "lvAbout")
    protected void onMenuItemClick(int pos) {
        if(pos == 0) {
            onPage(PageType.PRIVACY_POLICY);
        } else if(pos == 1) {
            onPage(PageType.USED_LIBRARIES) ;
        } else if(pos == 2) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(websiteUrl));
            // The intent is started only when some activity can handle it; with no browser nothing
            // happens, so startActivity does not throw.
            if (webIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(webIntent);
            }
        }
        // Runs for every position, including ones with no branch, so the tapped row is shown as
        // checked.
        itemListView.setItemChecked(pos, true);
    }
}
