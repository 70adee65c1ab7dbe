/*
 * Static helpers that give a RecyclerView a vertical list, a grid or a vertical staggered layout
 * manager. They call setLayoutManager, so on a RecyclerViewWithFooter its override still runs and
 * the state row keeps a full row.
 */
package com.cjj.loadmore;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Layout managers for plain RecyclerViews.
 */
public final class LoadMoreUtils {
    private LoadMoreUtils() {
    }

    /**
     * A vertical list.
     */
    public static void init(RecyclerView recyclerView) {
        // Vertical and not reversed, so items start at the top.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
    }

    public static void setGridSpanCount(RecyclerView recyclerView, int spanCount) {
        // spanCount must be at least 1, because GridLayoutManager rejects smaller values.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), spanCount));
    }

    public static void setStaggeredLayoutManager(RecyclerView recyclerView, int spanCount) {
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
    }
}
