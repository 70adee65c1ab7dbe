/*
 * Adds even gaps around the cells of a grid RecyclerView by splitting the spacing across columns
 * from each child's adapter position; with includeEdge the outer border also gets a full gap.
 */
package com.obtara.module.play.mvp.shortvideo.prop;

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

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Column is position modulo spanCount; e.g. position 7 with 5 spans is column 2.
        int column = position % spanCount;

        if (includeEdge) {
            // Neighbouring shares add up to spacing; e.g. spacing 10, 5 spans, column 2: left = 10
            // - 20/5 = 6 and right = 30/5 = 6, while column 1's right is 4, so the gap between
            // them is 10.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // Only the first row gets a top gap; the bottom gap on every row separates it from the
            // next.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // The first column gets left 0 and the last gets right 0; e.g. spacing 10, 5 spans,
            // column 4: left 8, right 10 - 50/5 = 0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }

}
