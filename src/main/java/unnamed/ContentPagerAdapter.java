/*
 * Supplies the licence pager's pages: the page count is the length of the template fragment's
 * content layout array, and each page is a content fragment made from the layout at that position.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torroren.android.sdk.ui.fragments.LicenseMultiViewContentFragment;
import com.torroren.android.sdk.ui.fragments.LicenseMultiViewTemplateFragment;

/**
 * The licence pager's pages: one per content layout, the first the EULA, the others the terms.
 */
public class ContentPagerAdapter extends FragmentPagerAdapter {

    private final LicenseMultiViewTemplateFragment pager;

    public ContentPagerAdapter(LicenseMultiViewTemplateFragment pager, FragmentManager fm) {
        super(fm);
        this.pager = pager;
    }

    @Override
    public Fragment getItem(int position) {
        return LicenseMultiViewContentFragment.newInstance(pager.getContentLayouts()[position], position);
    }

    @Override
    public int getCount() {
        return pager.getContentLayouts().length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come from a static array indexed by page, so it needs at least as many entries as
        // there are content layouts, or a later page throws.
        return LicenseMultiViewTemplateFragment.getTabTitles()[position];
    }
}
