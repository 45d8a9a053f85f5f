/*
 * Listens to ViewPager page changes and drives a ViewPager: attaching it, selecting items and
 * refreshing.
 */
package unnamed;

import android.support.v4.view.ViewPager;

public interface ViewPagerController extends ViewPager.OnPageChangeListener{
    void setViewPager(ViewPager vp);
    void setCurrentItem(int currentItem);
    void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener);    
    void setPage(ViewPager vp, int position);    
    void refresh();
}
