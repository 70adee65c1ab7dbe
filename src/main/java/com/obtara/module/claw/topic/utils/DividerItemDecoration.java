/*
 * Gives each item in a RecyclerView a 15 dp inset on the left and right and a 12 dp inset above
 * it, converted to pixels by UiUtils.dpToPx.
 */
package com.obtara.module.claw.topic.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.sdk.utils.UiUtils;

/**
 * @Description 话题页面分割线
 */

public class DividerItemDecoration extends RecyclerView.ItemDecoration {


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        parent.getChildLayoutPosition(view);

        outRect.left = UiUtils.dpToPx(15);
        outRect.right = UiUtils.dpToPx(15);
        outRect.top = UiUtils.dpToPx(12);
    }
}
