/*
 * An ImageGridAdapter whose grid cells are bound by MultiSelectItem, giving multi-selection with a
 * count badge per cell.
 */
package com.obtara.common.sdk.imagepicker.grid.item;

import android.content.Context;

import com.obtara.common.sdk.picturealbum.imagepicker.adapter.grid.ImageGridAdapter;
import com.obtara.common.sdk.picturealbum.imagepicker.ui.grid.view.ImageGridView;

public class NumberSelectAdapter extends ImageGridAdapter {

    public NumberSelectAdapter(Context context, int imageWidth, ImageGridView gridView) {
        super(context, imageWidth, gridView);
    }

    @Override
    protected void getLayoutId() {
        addDelegate(new MultiSelectItem(gridView, this));
    }
}
