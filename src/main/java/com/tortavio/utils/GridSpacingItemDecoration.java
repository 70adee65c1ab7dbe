/*
 * Adds even spacing around items of a RecyclerView grid, taking the column from the adapter
 * position modulo spanCount, so every item is assumed to fill exactly one span. With includeEdge,
 * both outer edges, the top of the first row and every item bottom get spacing. Without it, only
 * the gaps between items do.
 */
package com.tortavio.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    // 列数（分格数）
    private int spanCount;
    // 卡片间距
    private int spacing;
    // 是否包含边界间距
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // 当前item的位置
        int column = position % spanCount; // 当前item属于第几列

        if (includeEdge) {
            // 左右间距按 spacing / spanCount 等差分配，两侧边界也留出 spacing
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column+1) * spacing / spanCount;
            // 当前item属于第一行，顶部加上spacing
            if (position < spanCount) {
                outRect.top = spacing;
            }
            // 底部始终加上spacing
            outRect.bottom = spacing;
        } else {
            // 不包含边界间距
            outRect.left = column * spacing / spanCount;
            // Same example without edges: columns 0, 1 and 2 get left/right 0/20, 10/10 and 20/0.
            // Inner gaps are 30, outer edges are 0, and each item loses 20.
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // 非第一行我们就加上spacing
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
