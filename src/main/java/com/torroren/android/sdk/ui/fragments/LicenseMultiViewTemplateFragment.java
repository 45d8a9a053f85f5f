/*
 * Hosts the EULA and terms-of-use pages in a ViewPager with a tab strip, under a themed header
 * whose title is empty. setupViews reads an optional starting tab from the arguments and fills the
 * static tab titles. It then gives a ContentPagerAdapter this fragment and binds the tab strip to
 * the pager. contentLayouts and tabTitles are static, so every instance shares them, and tabTitles
 * stays null until setupViews has run once.
 */
package com.torroren.android.sdk.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torroren.android.sdk.ui.views.pageslider.PagerSlidingTabStrip;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import unnamed.AppConfigManager;
import unnamed.ContentPagerAdapter;
import unnamed.LayoutRes;
import unnamed.ScreenUtils;
import unnamed.SlidePageTransformer;
import unnamed.ResourceIds;
import unnamed.StringIds;
import unnamed.ThemeColors;

@EFragment(resName = "fragment_license_multiview")
public class LicenseMultiViewTemplateFragment extends AbstractHandlingFragment {

    public static final String ARG_INITIAL_POSITION = "initial_position";

    /**
     * There is one entry per tab, and both entries name the same content layout.
     */
    public static int[] contentLayouts = {
            LayoutRes.fragment_license_multiview_content,
            LayoutRes.fragment_license_multiview_content
    };

    private static String[] tabTitles;

    public static String[] getTabTitles() {
        return tabTitles;
    }

    @ViewById
    protected TextView titleView;

    @ViewById
    protected RelativeLayout headerLayout;

    @ViewById
    protected ViewPager viewPager;

    @ViewById
    protected PagerSlidingTabStrip tabStrip;

    int initialPosition = 0;

    @AfterViews
    protected void setupViews() {
        ThemeColors themeColors = AppConfigManager.getInstance().getThemeColors();
        this.headerLayout.setBackgroundColor(themeColors.getBackgroundColor());
        this.headerLayout.getLayoutParams().height = (int) ScreenUtils.getTopBarHeight();
        this.titleView.setTextColor(themeColors.getTextColor());
        this.titleView.setText("");

        Bundle args = getArguments();
        if(args != null) {
            // Falls back to the first tab when there are no arguments or the key is missing.
            initialPosition = args.getInt(ARG_INITIAL_POSITION, 0);
        }

        // Index 0 holds the EULA title and index 1 the terms title, in line with the content
        // fragment, where variant 0 loads the EULA.
        tabTitles = new String[] {
                getResources().getString(ResourceIds.MenuEula),
                getResources().getString(StringIds.AboutTermsOfUse)
        };

        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        FragmentManager fm = getChildFragmentManager();
        viewPager.setAdapter(new ContentPagerAdapter(this, fm));
        viewPager.setPageTransformer(true, new SlidePageTransformer());

        // Bind the tabs to the ViewPager
        tabStrip.setDistributeEvenly(true);
        tabStrip.setViewPager(viewPager);

        tabStrip.setTabViewSelectedTextColor(AppConfigManager.getInstance().getThemeColors().getTabSelectedTextColor());
        tabStrip.setSelectedIndicatorColors(AppConfigManager.getInstance().getThemeColors().getSelectedIndicatorColors());
        // The starting tab is applied last, once the strip is bound to the pager and styled.
        tabStrip.setInitialPosition(initialPosition);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public int[] getContentLayouts() {
        return contentLayouts;
    }

}
