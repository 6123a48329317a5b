/*
 * Makes the pager's height follow its pages. ViewPager's own measure runs first, which creates the
 * pages and sets the width. If the height is not fixed, each page to consider is then measured at
 * the exact page width with unlimited height. The tallest result plus padding, capped by an
 * AT_MOST limit, is passed to a second, exact measure. Selecting a page asks for layout again, so
 * the height follows the new page.
 */
package com.rennoro.application.custom;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager whose height, when its layout does not fix it, wraps the current page's content.
 * The current page is the one the adapter names through ObjectAtPositionInterface; with other
 * adapters the tallest page is used.
 */
public class WCViewPager extends ViewPager {

    public WCViewPager(Context context) {
        super(context);
        init();
    }

    public WCViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Called from both constructors, so inflated and code-created pagers both track page changes.
     */
    private void init() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Without this, the pager would keep the height measured for the previous page.
                requestLayout();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass adds the pages and fixes the width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // A fixed height leaves ViewPager's own result as is.
        if (heightMode == MeasureSpec.EXACTLY) return;

        int pageWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int childWidthSpec = MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY);
        // UNSPECIFIED lets each page report its full content height.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        View current = currentPage();
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Decor views, such as a tab strip placed inside the pager, are not pages and do not
            // count.
            if (((LayoutParams) child.getLayoutParams()).isDecor) continue;
            // When currentPage finds nothing, every page is measured and the tallest one wins.
            if (current != null && child != current) continue;
            child.measure(childWidthSpec, childHeightSpec);
            contentHeight = Math.max(contentHeight, child.getMeasuredHeight());
        }
        int height = contentHeight + getPaddingTop() + getPaddingBottom();
        // For example, 300 of content plus 8 top and 8 bottom padding gives 316. Under AT_MOST 250
        // the result is 250; under UNSPECIFIED it stays 316.
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private View currentPage() {
        PagerAdapter adapter = getAdapter();
        // Only adapters implementing ObjectAtPositionInterface can name their current page object;
        // others fall back to the tallest page.
        if (!(adapter instanceof ObjectAtPositionInterface)) return null;
        Object page = ((ObjectAtPositionInterface) adapter).getObjectAtPosition(getCurrentItem());
        if (page == null) return null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Also returns null below if the page object has no matching child yet.
            if (adapter.isViewFromObject(child, page)) return child;
        }
        return null;
    }
}
