package com.torroren.android.sdk.ui.fragments;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.torroren.android.sdk.ui.views.viewpageindicator.CirclePageIndicator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import unnamed.DepthPageTransformer;
import unnamed.LayoutRes;
import unnamed.TutorialStartPagerAdapter;

/**
 * Uses the same layout as TutorialMainTemplateFragment. Subclasses change behaviour only through
 * autoSlide.
 */
@EFragment(resName = "fragment_tutorial")
public class TutorialStartTemplateFragment extends AbstractHandlingFragment {

    @ViewById
    protected ViewPager viewPager;

    @ViewById
    protected CirclePageIndicator pageIndicator;

    /**
     * Public and true by default. A subclass has to change it before initViews builds the
     * adapter.
     */
    public boolean autoSlide = true;

    @AfterViews
    protected void initViews() {
        // Set up ViewPager with slides and depth transformation
        // Use child fragment manager here!
        FragmentManager fragmentManager = getChildFragmentManager();

        // Slides are nested in this fragment, so they belong to the child fragment manager and
        // follow this fragment's lifecycle.
        viewPager.setAdapter(new TutorialStartPagerAdapter(this, fragmentManager));
        // true means pages are drawn in reverse order, last to first.
        viewPager.setPageTransformer(true, new DepthPageTransformer());

        // Connect indicator to ViewPager
        pageIndicator.setViewPager(viewPager);
    }

    /**
     * Returns a new array on each call. The order of the array is the order of the pages, four in
     * all.
     */
    public int[] getPageLayouts() {
        return new int[] { LayoutRes.fragment_tutorial1, LayoutRes.fragment_tutorial2, LayoutRes.fragment_tutorial3,
                LayoutRes.fragment_tutorial4 };
    }
}
