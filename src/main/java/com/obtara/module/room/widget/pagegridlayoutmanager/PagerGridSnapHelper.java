package com.obtara.module.room.widget.pagegridlayoutmanager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Lets a PagerGridLayoutManager's scroll settle on whole pages: a fling goes one page in its
 * direction, a drag returns to the nearest page.
 */
public class PagerGridSnapHelper extends SnapHelper {
    private int targetPage = -1;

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
        int page = grid.getOffset() / grid.pageWidth() + (velocityX > 0 ? 1 : 0);
        int last = grid.pageOf(Math.max(0, grid.getItemCount() - 1));
        targetPage = Math.max(0, Math.min(last, page));
        return RecyclerView.NO_POSITION;
    }
}
