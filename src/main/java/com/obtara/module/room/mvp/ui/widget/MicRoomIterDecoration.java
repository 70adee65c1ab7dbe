/*
 * Gives the items in the first row of a RecyclerView space above and below, and gives every later
 * item no bottom offset.
 */
package com.obtara.module.room.mvp.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MicRoomIterDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int space;

    public MicRoomIterDecoration(int spancount, int space) {
        this.spanCount = spancount;
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Uses layout position, so with spanCount 4 positions 0 to 3 get space and position 4
        // onward do not; left and right offsets are never set.
        if (parent.getChildLayoutPosition(view) + 1 <= spanCount) {
            outRect.top = space;
            outRect.bottom = space;
        } else {
            outRect.bottom = 0;
        }
    }
}
