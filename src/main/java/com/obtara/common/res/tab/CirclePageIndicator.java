/*
 * Draws dots from the attached ViewPager's adapter count and the page it last heard of, and
 * redraws on each change. setViewPager registers the indicator as the pager's page listener.
 * onPageSelected and setCurrentItem update the current page, and onDraw turns count and page into
 * a centred row, dropping the two edge copies when loopAround is set. onMeasure asks for no more
 * height than a dot plus padding.
 */
package com.obtara.common.res.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one per page, the current page's dot filled.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 3dp in pixels, so dots are 6dp across and their centres 12dp apart.
     */
    private final float radius;
    private ViewPager viewPager;
    private int currentPage;
    /** A looping banner pads its pages with a copy at each end; those get no dot. */
    private boolean loopAround;
    private int type;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
        pagePaint.setColor(0xFFCCCCCC);
        currentPaint.setColor(Color.DKGRAY);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Attaching the same pager again is a no-op, so the listener is never added twice, and a
        // previous pager stops feeding this indicator; view must not be null.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // Without a pager or adapter only the drawn dot moves.
        if (viewPager != null && viewPager.getAdapter() != null) {
            viewPager.setCurrentItem(item);
        }
        currentPage = item;
        invalidate();
    }

    public void setmIsLoopAround(boolean loopAround) {
        this.loopAround = loopAround;
        invalidate();
    }

    /** The banner's indicator style; every style draws dots here. */
    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    public int getCurrentItem() {
        return currentPage;
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    private int pageCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        int current = currentPage;
        // With looping, the first and last pager pages are copies. E.g. 5 pages give 3 dots: page
        // 1 maps to dot 0, page 4 (the copy of the first) to (4-1+3)%3 = 0, and page 0 to dot 2.
        if (loopAround && count > 2) {
            count -= 2;
            current = (currentPage - 1 + count) % count;
        }
        // No dots for zero or one page.
        if (count <= 1) {
            return;
        }
        float gap = radius * 4;
        // Centres the row, whose span from first to last centre is gap*(count-1). E.g. width 300,
        // radius 6, gap 24, 5 dots: the span is 96 and the first centre is at 102.
        float startX = (getWidth() - gap * (count - 1)) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + gap * i, y, radius, i == current ? currentPaint : pagePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Dot diameter plus vertical padding, with 1 added to cover the fraction the int cast
        // drops; resolveSize lets an exact or smaller spec win.
        int height = (int) (radius * 2 + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions arrive in pager terms; onDraw maps them to dots when looping.
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
