/*
 * Places every adapter item on each layout pass and wraps to a new row when the next item, with
 * its margins, would pass the right padding edge. It scrolls by shifting all attached children.
 * onLayoutChildren records the content height in mTotalHeight and re-applies mVerticalOffset.
 * maxOffset derives the scroll limit from that height, and scrollVerticallyBy clamps to it, so
 * scrolling has a range only after a layout pass. Scrolling never detaches views, so every item
 * laid out stays attached.
 */
package com.library.flowlayout;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out left to right, starting a new row when the next item does not fit the width;
 * scrolls vertically.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {
    private int mTotalHeight;
    /**
     * How far the content is scrolled up, in pixels; both layout and scrolling keep it between 0
     * and maxOffset().
     */
    private int mVerticalOffset;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    /**
     * The height of all rows with the items' margins, without padding.
     */
    public int getTotalHeight() {
        return mTotalHeight;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scraps all attached views so the loop below can re-add every item from position 0; with
        // no items only the height is reset.
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0) {
            mTotalHeight = 0;
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // Wraps only when the item overflows and the row already holds something, so an item
            // wider than the row still gets a row of its own at left. E.g. right 300, x 250, width
            // 80: 330 > 300, so x goes back to left and y grows by the tallest item of the
            // previous row.
            if (x + width > right && x > left) {
                x = left;
                y += rowHeight;
                rowHeight = 0;
            }
            // Lays the item out at its content position minus the current scroll, so a relayout
            // keeps the scroll position.
            layoutDecoratedWithMargins(child, x, y - mVerticalOffset, x + width, y + height - mVerticalOffset);
            x += width;
            rowHeight = Math.max(rowHeight, height);
        }
        // The last row's top plus its tallest item, measured from the top padding.
        mTotalHeight = y + rowHeight - getPaddingTop();
        // If the content shrank, the old offset may now exceed the range, so children are shifted
        // back by the excess. E.g. offset 500, max 200: children move down 300 and the offset
        // becomes 200.
        int clampedOffset = Math.max(0, Math.min(mVerticalOffset, maxOffset()));
        offsetChildrenVertical(mVerticalOffset - clampedOffset);
        mVerticalOffset = clampedOffset;
    }

    private int maxOffset() {
        // Content height minus the height visible between the paddings, never negative; e.g. 1200
        // of content in 800 visible gives 400.
        return Math.max(0, mTotalHeight - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Clamps the requested position, so at either end consumed is smaller than dy or 0, which
        // RecyclerView reads as reaching the edge. Children move opposite to the change in offset.
        int target = Math.max(0, Math.min(mVerticalOffset + dy, maxOffset()));
        int consumed = target - mVerticalOffset;
        mVerticalOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
