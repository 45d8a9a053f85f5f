/*
 * Help page with three entries, tutorial, troubleshooting and contact us, plus a tinted icon.
 * initViews builds the entries in a fixed order, and onHelpItemClick maps tapped positions in that
 * order to page requests passed to the inherited event handler.
 */
package com.torroren.android.sdk.ui.fragments;

import android.content.res.Resources;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import unnamed.ColorIds;
import unnamed.DrawableIds;
import unnamed.HelpItem;
import unnamed.HelpItemAdapter;
import unnamed.PageType;
import unnamed.ResourceIds;

@EFragment(resName = "fragment_help")
public class HelpTemplateFragment extends AbstractHandlingFragment {

    @ViewById protected ListView helpListView;
    @ViewById protected LinearLayout contentLayout;
    @ViewById protected ImageView iconView;
    protected HelpItemAdapter menuAdapter;
    protected HelpItem[] menuItems;


    @AfterViews
    protected void initViews() {
        Resources res = getResources();

        // The array order defines list positions 0 to 2, which onHelpItemClick checks.
        menuItems = new HelpItem[3];
        menuItems[0] = new HelpItem(res.getString(ResourceIds.HelpTutorial), DrawableIds.ic_barbell_b);
        menuItems[1] = new HelpItem(res.getString(ResourceIds.HelpTroubleshooting), DrawableIds.ic_barbell_b);
        menuItems[2] = new HelpItem(res.getString(ResourceIds.HelpContactUs), DrawableIds.ic_barbell_b);

        menuAdapter = new HelpItemAdapter(getActivity(), menuItems);
        helpListView.setAdapter(menuAdapter);

        // icon coloring
        Drawable drawable = res.getDrawable(DrawableIds.ic_help_page);
        int color = res.getColor(ColorIds.icon_color);
        // A zero multiply plus the icon color as the add term paints every pixel's RGB in that
        // color and keeps alpha, so only the icon's shape remains.
        drawable.setColorFilter(new LightingColorFilter(0x00000000, color));
        iconView.setImageDrawable(drawable);
    }


    @ItemClick(resName = "lvHelp")
    protected void onHelpItemClick(int pos) {
        if(pos == 0) {
            onPage(PageType.TUTORIAL);
        } else if(pos == 1) {
            onPage(PageType.TROUBLESHOOTING) ;
        } else if(pos == 2) {
            onPage(PageType.CONTACT_US);
        }
        // Marks the tapped row as checked after the page request, for any position.
        helpListView.setItemChecked(pos, true);
    }

}
