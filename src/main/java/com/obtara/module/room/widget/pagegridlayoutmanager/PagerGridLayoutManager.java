/*
 * Lays out every adapter item on each layout pass, as pages of rows by columns cells side by side,
 * all shifted left by one horizontal offset. Scrolling changes that offset and moves the children
 * by the clamped amount. After layout, and whenever scrolling goes idle, the page nearest the
 * offset is reported. The page count is reported whenever it changes.
 */
package com.obtara.module.room.widget.pagegridlayoutmanager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the gift panel's items out in pages of rows x columns side by side and scrolls between
 * them horizontally; tells the listener the page count and the page the grid settled on.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager {
    private final int rows;
    private final int columns;
    private int offset;
    /**
     * Both start at -1, so the first layout always reports the count, and the first non-empty
     * layout reports a page.
     */
    private int pageCount = -1;
    private int currentPage = -1;
    private boolean allowContinuousScroll = true;
    private PageListener pageListener;

    public interface PageListener {
        void onPageCountChanged(int pageCount);

        void onPageSelected(int pageIndex);
    }

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = rows;
        this.columns = columns;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setAllowContinuousScroll(boolean allowContinuousScroll) {
        this.allowContinuousScroll = allowContinuousScroll;
    }

    /**
     * The inner width is one page's width; the snap helper also uses it to turn a page index into
     * an offset.
     */
    int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    int getOffset() {
        return offset;
    }

    int pageOf(int position) {
        // With 2 rows and 4 columns, position 9 is on page 9 / 8 = 1.
        return position / (rows * columns);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // All views are detached and every item is laid out again, including the pages off screen.
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        // Ceiling division: 9 items at 8 per page give 2 pages, and 0 items give 0.
        int pages = (count + rows * columns - 1) / (rows * columns);
        // After items are removed, the offset is pulled back so it never passes the last page's
        // start. For example, 3 pages shrinking to 2, with width 1000 and offset 2000, gives
        // offset 1000.
        offset = Math.min(offset, Math.max(0, (pages - 1) * pageWidth()));
        int itemWidth = pageWidth() / columns;
        int itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / rows;
        for (int i = 0; i < count; i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            int index = i % (rows * columns);
            // Example: 2x4 cells with page width 1000 make items 250 wide. Position 10 is on page
            // 1 at index 2, which is column 2, row 0. Its left edge is padding + 1000 + 500 -
            // offset.
            int left = getPaddingLeft() + pageOf(i) * pageWidth() + (index % columns) * itemWidth - offset;
            int top = getPaddingTop() + (index / columns) * itemHeight;
            view.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY));
            layoutDecorated(view, left, top, left + itemWidth, top + itemHeight);
        }
        if (pages != pageCount) {
            pageCount = pages;
            if (pageListener != null) {
                pageListener.onPageCountChanged(pages);
            }
        }
        selectPage();
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scrolling is clamped between the first and last page starts, using the page count from
        // the last layout. Returning the distance actually moved, which is less than dx at an
        // edge, tells RecyclerView how much of the scroll was consumed.
        int max = Math.max(0, (pageCount - 1) * pageWidth());
        int target = Math.max(0, Math.min(max, offset + dx));
        int moved = target - offset;
        offset = target;
        offsetChildrenHorizontal(-moved);
        return moved;
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            selectPage();
        }
    }

    @Override
    public void scrollToPosition(int position) {
        // Jumps to the start of the position's page. requestLayout makes onLayoutChildren place
        // the views at the new offset and clamp it.
        offset = pageOf(position) * pageWidth();
        requestLayout();
    }

    private void selectPage() {
        // Rounds to the nearest page: offset 1600 with width 1000 gives page 2. A zero width gives
        // page 0.
        int page = pageWidth() <= 0 ? 0 : Math.round(offset / (float) pageWidth());
        // No page is reported while the grid has no pages.
        if (page != currentPage && pageCount > 0) {
            currentPage = page;
            if (pageListener != null) {
                pageListener.onPageSelected(page);
            }
        }
    }
}
