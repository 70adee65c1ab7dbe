/*
 * Computes item spacing for a staggered grid RecyclerView. Each call converts the dp interval to
 * pixels and fills the offset rect. The first adapter item gets equal spacing on all four sides.
 * Every other item gets a full outer side margin and a reduced inner margin, chosen by its span
 * index.
 */
package com.obtara.module.claw.personal.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.obtara.common.sdk.utils.UiUtils;

public class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Context context;
    private int spanCount;
    private int intervalDp;

    public StaggeredDividerItemDecoration(Context context, int intervalDp, int spanCount) {
        this.context = context;
        this.intervalDp = intervalDp;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        int position = parent.getChildAdapterPosition(view);
        int spanIndex = layoutParams.getSpanIndex();
        int spanSize = UiUtils.dpToPx(context, intervalDp);

        //第一个条目四边使用相同间距，其余条目按所在列设置左右间距
        if (position == 0) {
            outRect.left = spanSize;
            outRect.right = spanSize;
            outRect.top = spanSize;
            outRect.bottom = spanSize;
        } else {
            // The first column takes the full interval on its left and a reduced gap toward its
            // neighbour. Other columns mirror this. If the interval converts to 20px and 1dp to
            // 2px, left is 20 and right is 10 - 2 = 8.
            if (spanIndex % spanCount == 0) {
                outRect.right = spanSize / 2 - UiUtils.dpToPx(context, 1f);
                outRect.left = spanSize;
            } else {
                outRect.left = spanSize / 2 - UiUtils.dpToPx(context, 1f);
                outRect.right = spanSize;
            }
            // Top stays 0 for every item after the first, so the vertical gap between rows comes
            // only from this bottom value (20 - 8 = 12 in the example above).
            outRect.bottom = spanSize - UiUtils.dpToPx(context, 4f);
        }
    }
}
