/*
 * Shows one clickable tab per page of a ViewPager in a horizontally scrolling row, colours the
 * selected tab's text and paints a bar under that tab. setViewPager builds the tabs from the
 * adapter's page titles and registers a page listener. Taps, page changes and setInitialPosition
 * all end in select, which stores the index, recolours every tab and requests a redraw so that
 * onDraw moves the bar. setDistributeEvenly only affects tabs built by a later setViewPager, and
 * setInitialPosition needs setViewPager first because it uses the stored pager.
 */
package com.torroren.android.sdk.ui.views.pageslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager: a tap turns to its page, and the current page's tab
 * is coloured and underlined.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabs;
    private final Paint indicator = new Paint();
    /**
     * Bar thickness in pixels (3 dp); tab padding is also derived from it.
     */
    private final int indicatorHeight;
    private ViewPager viewPager;
    private boolean distributeEvenly;
    private int selectedTextColor;
    private int textColor;
    /**
     * Bar colours cycle by tab index; the default is a single opaque black entry.
     */
    private int[] indicatorColors = {0xFF000000};
    private int selected;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the inner row to the strip's width, so evenly weighted tabs have
        // that width to share.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        // Makes sure onDraw runs, since the indicator bar is painted there.
        setWillNotDraw(false);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setTabViewSelectedTextColor(int color) {
        selectedTextColor = color;
        select(selected);
    }

    public void setSelectedIndicatorColors(int... colors) {
        indicatorColors = colors;
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        tabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // Each side gets four bar heights; at 3 dp on a density-2 screen that is 6 px times 4
            // = 24 px.
            int padding = indicatorHeight * 4;
            tab.setPadding(padding, padding, padding, padding);
            final int page = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
            // With distributeEvenly each tab has width 0 and weight 1, so four tabs each take a
            // quarter of the row; otherwise each tab is as wide as its text and padding.
            tabs.addView(tab, distributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        if (tabs.getChildCount() > 0) {
            // The first tab's default text colour becomes the colour of unselected tabs; with no
            // pages it stays 0.
            textColor = ((TextView) tabs.getChildAt(0)).getCurrentTextColor();
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(pager.getCurrentItem());
    }

    /**
     * The page the pager shows first.
     */
    public void setInitialPosition(int position) {
        viewPager.setCurrentItem(position, false);
        select(position);
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == position ? selectedTextColor : textColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null for an index without a tab, so nothing is drawn before tabs
        // exist.
        View tab = tabs.getChildAt(selected);
        if (tab != null) {
            // With colours {red, blue}, tab 3 uses index 3 % 2 = 1, blue.
            indicator.setColor(indicatorColors[selected % indicatorColors.length]);
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicator);
        }
    }
}
