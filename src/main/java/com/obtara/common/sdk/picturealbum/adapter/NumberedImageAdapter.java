/*
 * Plugs a NumberedImageItem, built with the inherited grid view and this adapter, into the grid
 * adapter's delegate hook, giving a single highlighted choice.
 */
package com.obtara.common.sdk.picturealbum.adapter;

import android.content.Context;

import com.obtara.common.sdk.picturealbum.imagepicker.grid.ImageGridAdapter;
import com.obtara.common.sdk.picturealbum.imagepicker.ui.grid.view.ImageGridView;

public class NumberedImageAdapter extends ImageGridAdapter {

    public NumberedImageAdapter(Context context, int imgWidth, ImageGridView view) {
        super(context, imgWidth, view);
    }

    @Override
    public void initDelegates() {
        addDelegate(new NumberedImageItem(pickerView, this));
    }
}
