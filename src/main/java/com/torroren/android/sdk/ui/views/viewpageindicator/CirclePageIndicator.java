/*
 * Draws one circle per page of a ViewPager and a filled circle at the current position. The
 * indicator registers itself as the pager's page listener, keeps the page index and scroll offset
 * from those callbacks, redraws, and then forwards each callback to an optional extra listener.
 * Colours, radius, centring and snapping are read from resources once, in the constructor.
 */
package com.torroren.android.sdk.ui.views.viewpageindicator;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ColorIds;
import unnamed.DimenIds;
import unnamed.BoolIds;
import unnamed.ViewPagerController;

/**
 * Row of circles, one per page of the connected ViewPager; the current page's circle is filled.
 */
public class CirclePageIndicator extends View implements ViewPagerController {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final boolean centered;
    private final boolean snap;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;
    /**
     * Fraction between 0 and 1 from onPageScrolled; it slides the filled circle between pages when
     * snap is off.
     */
    private float pageOffset;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = getResources();
        pagePaint.setColor(res.getColor(ColorIds.default_circle_indicator_page_color));
        fillPaint.setColor(res.getColor(ColorIds.std_color_1));
        radius = res.getDimension(DimenIds.default_circle_indicator_radius);
        centered = res.getBoolean(BoolIds.default_circle_indicator_centered);
        snap = res.getBoolean(BoolIds.default_circle_indicator_snap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // Circle centres are three radii apart, leaving one radius of gap between neighbouring
        // circles.
        float distance = radius * 3;
        float left = getPaddingLeft() + radius;
        if (centered) {
            // Shifts the row by half the unused width: with width 200, no padding, radius 10 and 4
            // pages, distance is 30, the row takes 120, and left becomes 10 + 40 = 50.
            left += (getWidth() - getPaddingLeft() - getPaddingRight() - count * distance) / 2f;
        }
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * distance, y, radius, pagePaint);
        }
        // With snap the fill jumps from page to page; without it, page 1 at offset 0.5 puts the
        // fill at 1.5 distances, halfway between circles 1 and 2.
        float position = snap ? currentPage : currentPage + pageOffset;
        canvas.drawCircle(left + position * distance, y, radius, fillPaint);
    }

    @Override
    public void setViewPager(ViewPager vp) {
        // Unregisters from the previous pager so that it stops driving this indicator.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = vp;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    public void setCurrentItem(int currentItem) {
        // Needs setViewPager first, since it uses the stored pager.
        viewPager.setCurrentItem(currentItem);
        currentPage = currentItem;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        // This listener receives every pager callback after the indicator has updated itself.
        listener = onPageChangeListener;
    }

    @Override
    public void setPage(ViewPager vp, int position) {
        setViewPager(vp);
        setCurrentItem(position);
    }

    @Override
    public void refresh() {
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        // Clears the offset so the fill sits exactly on the selected page.
        pageOffset = 0;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
