/*
 * Supplies the tutorial pager with one content page for each layout in the owning fragment's page
 * layout array.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torroren.android.sdk.ui.fragments.TutorialContentFragment_;
import com.torroren.android.sdk.ui.fragments.TutorialStartTemplateFragment;

public class TutorialStartPagerAdapter
  extends FragmentPagerAdapter
{
  final TutorialStartTemplateFragment fragment;

  public TutorialStartPagerAdapter(TutorialStartTemplateFragment fragment, FragmentManager fm)
  {
    super(fm);
    this.fragment = fragment;
  }

  @Override
  public Fragment getItem(int position)
  {
    // Position indexes getPageLayouts(), which getCount bounds, and each page also gets the
    // fragment's autoSlide flag.
    return TutorialContentFragment_.newInstance(this.fragment.getPageLayouts()[position], this.fragment.autoSlide);
  }

  @Override
  public int getCount()
  {
    // The array is read again on each call; three layouts give positions 0 to 2.
    return this.fragment.getPageLayouts().length;
  }
}
