/*
 * Pads each RecyclerView item by space on its left, right and bottom sides. Only the item at
 * position 0 also gets top padding. In a vertical list this puts a gap above the first row while
 * each later row is spaced only by the bottom padding of the row before it.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.ui.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration() {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;

            // Top margin only for the first item
            if (parent.getChildPosition(view) == 0) {
                outRect.top = space;
            }
        }
    }
