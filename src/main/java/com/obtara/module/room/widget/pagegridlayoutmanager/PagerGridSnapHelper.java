/*
 * Snaps a PagerGridLayoutManager to page boundaries; every method casts to it, so the RecyclerView
 * must use one. findTargetSnapPosition stores the chosen page in targetPage instead of returning a
 * position. On a fast enough fling, onFling reads that page and scrolls by the distance from the
 * current offset to the page's start. When a scroll stops without such a fling, SnapHelper takes
 * the child that findSnapView picks on the nearest page, and calculateDistanceToFinalSnap scrolls
 * to that page's start.
 */
package com.obtara.module.room.widget.pagegridlayoutmanager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Lets a PagerGridLayoutManager's scroll settle on whole pages: a fling goes one page in its
 * direction, a drag returns to the nearest page.
 */
public class PagerGridSnapHelper extends SnapHelper {
    /**
     * -1 means no pending target; each reader resets it after use.
     */
    private int targetPage = -1;
    private RecyclerView recyclerView;

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        super.attachToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        RecyclerView.LayoutManager layoutManager = recyclerView == null ? null : recyclerView.getLayoutManager();
        // Returning false for slow flings lets RecyclerView fling normally, and the idle snap
        // settles the page afterwards.
        if (layoutManager == null || Math.abs(velocityX) < recyclerView.getMinFlingVelocity()) {
            return false;
        }
        PagerGridLayoutManager grid = (PagerGridLayoutManager) layoutManager;
        findTargetSnapPosition(layoutManager, velocityX, velocityY);
        if (targetPage < 0) {
            return false;
        }
        // Example: width 1000 and offset 1300. A rightward fling targets page 2, so dx is 700; a
        // leftward fling targets page 1, so dx is -300.
        int dx = targetPage * grid.pageWidth() - grid.getOffset();
        targetPage = -1;
        recyclerView.smoothScrollBy(dx, 0);
        return true;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        PagerGridLayoutManager grid = (PagerGridLayoutManager) layoutManager;
        int page = targetPage >= 0 ? targetPage : grid.pageOf(grid.getPosition(targetView));
        targetPage = -1;
        return new int[]{page * grid.pageWidth() - grid.getOffset(), 0};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        PagerGridLayoutManager grid = (PagerGridLayoutManager) layoutManager;
        if (grid.getChildCount() == 0 || grid.pageWidth() <= 0) {
            return null;
        }
        int page = Math.round(grid.getOffset() / (float) grid.pageWidth());
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            if (grid.pageOf(grid.getPosition(child)) == page) {
                return child;
            }
        }
        return null;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        PagerGridLayoutManager grid = (PagerGridLayoutManager) layoutManager;
        if (grid.pageWidth() <= 0) {
            return RecyclerView.NO_POSITION;
        }
        // Integer division gives the page containing the offset, and a positive velocity adds one.
        // The result is clamped to the last page; 9 items at 8 per page make page 1 the last.
        int page = grid.getOffset() / grid.pageWidth() + (velocityX > 0 ? 1 : 0);
        int last = grid.pageOf(Math.max(0, grid.getItemCount() - 1));
        targetPage = Math.max(0, Math.min(last, page));
        // Always returns NO_POSITION; the chosen page travels through targetPage instead.
        return RecyclerView.NO_POSITION;
    }
}
