/*
 * Delegate for the camera tile in the image grid: it claims position 0 when the picker options
 * enable the camera, and it wires the tile's camera icon to start taking a photo through the grid
 * view.
 */
package com.obtara.common.sdk.picturealbum.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.obtara.common.sdk.R;
import com.obtara.common.sdk.adapter.ItemDelegate;
import com.obtara.common.sdk.adapter.ViewHolder;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickerOptions;
import com.obtara.common.sdk.picturealbum.imagepicker.ui.grid.view.ImageGridView;

public class CameraItemDelegate implements ItemDelegate {
    private ImageGridView pickerView;
    private ImagePickerOptions options;

    public CameraItemDelegate(ImageGridView view) {
        pickerView = view;
        // Options are read once here, so if getOptions later returns a different object, this
        // delegate keeps the old one.
        options = pickerView.getOptions();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_image_data_camera_listitem;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return options != null && options.isShowCamera() && position == 0;
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position, ViewGroup parent) {
        holder.setOnClickListener(R.id.iv_image_data_camera, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerView.startTakePhoto();
            }
        });
    }
}
