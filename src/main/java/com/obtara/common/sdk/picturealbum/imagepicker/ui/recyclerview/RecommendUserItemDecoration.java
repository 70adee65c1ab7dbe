/*
 * Spaces the items of a horizontal RecyclerView, with dp sizes converted to pixels once in the
 * constructor. Each middle item gets half the gap on each side, so two neighbours add up to about
 * one full gap. With integer division, a space of 15 px gives 7 px per side. The first item's left
 * edge and the last item's right edge are handled apart so the list ends can differ from the inner
 * gaps.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.ui.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.UiUtils;

public class RecommendUserItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    private int endSpace;

    /**
     * Read on every getItemOffsets call; when false, the first item sits flush against the list
     * start.
     */
    private boolean showFirstItemLeftSpace = false;

    public RecommendUserItemDecoration(int dpSpace, int dpEndSpace) {
        this.space = UiUtils.dpToPx(ArmsUtils.getContext(), (float) dpSpace);
        this.endSpace = UiUtils.dpToPx(ArmsUtils.getContext(), (float) dpEndSpace);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getChildLayoutPosition(view) == 0) {
            if (showFirstItemLeftSpace) {
                outRect.left = this.space;
            } else {
                outRect.left = 0;
            }
            outRect.right = this.space / 2;
        } else if (parent.getChildLayoutPosition(view) == state.getItemCount() - 1) {
            outRect.left = this.space / 2;
            outRect.right = this.endSpace;
        } else {
            outRect.left = this.space / 2;
            outRect.right = this.space / 2;
        }
    }

    public void setShowFirstItemLeftSpace(boolean showFirstItemLeftSpace) {
        this.showFirstItemLeftSpace = showFirstItemLeftSpace;
    }
}
