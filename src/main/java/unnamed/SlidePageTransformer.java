package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages slide and fade: a page leaving the screen grows fainter the further it is out.
 */
public class SlidePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
