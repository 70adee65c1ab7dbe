/*
 * Adds item offsets so a grid gets spacing between columns and rows. Optionally the same spacing
 * is added on the outer edges as well. Each column's left and right insets are split from the
 * spacing so that adjacent insets add up to one full spacing.
 */
package com.obtara.module.claw.teenagers;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    /**
     * All arithmetic here is integer arithmetic. Take spanCount 3 and spacing 30 with includeEdge.
     * Column 0 gets left 30 and right 10, column 1 gets 20 and 20, and column 2 gets 10 and 30.
     * Every inner gap is then 10 + 20 = 30, and the outer edges are 30. Without includeEdge, the
     * columns get 0/20, 10/10 and 20/0, and the first row gets no top offset.
     */
    @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            if (position < spanCount)
                outRect.top = spacing;
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount)
                outRect.top = spacing;
        }
    }
}
