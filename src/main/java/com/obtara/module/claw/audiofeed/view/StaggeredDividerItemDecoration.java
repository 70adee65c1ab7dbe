/*
 * Sets the spacing around items in a staggered grid. Full-span items get 10dp on top and 15dp on
 * each side. Adapter positions 1 and 2 get 10dp on top, 15dp on their outer edge and 5dp on their
 * inner edge, which leaves 10dp between them.
 */
package com.obtara.module.claw.audiofeed.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.obtara.common.sdk.utils.CommonUtils;

public class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Context context;

    public StaggeredDividerItemDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast requires a StaggeredGridLayoutManager. A view with any other LayoutParams
        // throws ClassCastException here.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        int itemPosition = parent.getChildAdapterPosition(view);
        if (layoutParams.isFullSpan()) {
            outRect.top = CommonUtils.dipToPxInt(context, 10);
            outRect.left = CommonUtils.dipToPxInt(context, 15);
            outRect.right = CommonUtils.dipToPxInt(context, 15);
        } else {
            // Items that are not full span and sit at any other position get no top, left or right
            // offset from this method.
            if (itemPosition == 1) {
                outRect.top = CommonUtils.dipToPxInt(context, 10);
                outRect.left = CommonUtils.dipToPxInt(context, 15);
                outRect.right = CommonUtils.dipToPxInt(context, 5);
            } else if (itemPosition == 2){
                outRect.top = CommonUtils.dipToPxInt(context, 10);
                outRect.left = CommonUtils.dipToPxInt(context, 5);
                outRect.right = CommonUtils.dipToPxInt(context, 15);
            }
        }

        // The bottom is always zero, so vertical gaps come only from the top offsets.
        outRect.bottom = 0;
    }
}
