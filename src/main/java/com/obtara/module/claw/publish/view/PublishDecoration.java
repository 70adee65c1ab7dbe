/*
 * Spaces grid items in a RecyclerView. Every item gets a bottom gap of space pixels, and each item
 * also gets a right gap unless it sits in the last of spanCount columns.
 */
package com.obtara.module.claw.publish.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PublishDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int space;

    public PublishDecoration(int spanCount, int space) {
        this.spanCount = spanCount;
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        outRect.bottom = space;
        // 计算这个child 处于第几列
        if ((position + 1) % spanCount == 0) {
            // 不需要右边间隔
            outRect.right = 0;
        } else {
            // With spanCount 3, positions 2, 5 and 8 get no right gap. A spanCount of 0 makes the
            // modulo throw.
            outRect.right = space;
        }
    }
}
