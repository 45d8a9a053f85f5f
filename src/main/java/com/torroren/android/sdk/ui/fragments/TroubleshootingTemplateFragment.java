/*
 * Shows the troubleshooting page as a list of six options, all with the same icon, above a tinted
 * search icon. When an option is clicked, its list position is passed in the arguments of a new
 * TroubleshootingWebTemplateFragment_, which openPage then shows.
 */
package com.torroren.android.sdk.ui.fragments;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

@EFragment(resName = "fragment_troubleshooting")
public class TroubleshootingTemplateFragment extends AbstractHandlingFragment {

    @ViewById
    protected ImageView iconView;
    @ViewById
    protected ListView listView;
    @ViewById
    protected LinearLayout container;

    protected String[] optionTitles;
    protected int[] optionIcons;
    protected HelpItemAdapter adapter;
    protected HelpItem[] options;

    @AfterViews
    protected void initViews() {
        Resources resources = getResources();

        // Using custom adapter
        options = new HelpItem[]{
                new HelpItem(resources.getString(ResourceIds.TroubleshootingOption1), DrawableIds.ic_barbell_b),
                new HelpItem(resources.getString(ResourceIds.TroubleshootingOption2), DrawableIds.ic_barbell_b),
                new HelpItem(resources.getString(ResourceIds.TroubleshootingOption3), DrawableIds.ic_barbell_b),
                new HelpItem(resources.getString(ResourceIds.TroubleshootingOption4), DrawableIds.ic_barbell_b),
                new HelpItem(resources.getString(ResourceIds.TroubleshootingOption5), DrawableIds.ic_barbell_b),
                new HelpItem(resources.getString(ResourceIds.TroubleshootingOption6), DrawableIds.ic_barbell_b)
        };

        // The array order sets the list positions 0 to 5, and onOptionClicked forwards these
        // positions.
        adapter = new HelpItemAdapter(getActivity(), options);

        listView.setAdapter(adapter);

        // IC_Search page
        Drawable search = resources.getDrawable(DrawableIds.ic_search_b);
        // Because the multiply colour is zero, the icon's RGB is replaced by the icon colour while
        // its alpha is kept.
        search.setColorFilter(new LightingColorFilter(Color.TRANSPARENT, resources.getColor(ColorIds.icon_color)));
        iconView.setImageDrawable(search);
    }

    @ItemClick(resName = "lvTroubleshooting")
    protected void onOptionClicked(int position) {
        // A new page fragment is built on each click; tapping the third row stores 2 under
        // TROUBLESHOOTING_PAGE.
        Fragment web = new TroubleshootingWebTemplateFragment_();
        Bundle bundle = new Bundle();
        bundle.putInt("TROUBLESHOOTING_PAGE", position);
        web.setArguments(bundle);
        openPage(web, PageType.TROUBLESHOOTING_WEB);
        // The clicked row is marked checked after the page has been opened.
        listView.setItemChecked(position, true);
    }
}
