/*
 * Supplies the camera tile of the image grid. It claims only position 0, and only when the options
 * enable the camera; a click on the tile asks the grid to start taking a photo.
 */
package com.obtara.common.sdk.imagepicker.grid.item;

import android.view.View;
import android.view.ViewGroup;

import com.obtara.common.sdk.R;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickerOptions;
import com.obtara.common.sdk.picturealbum.imagepicker.ui.grid.view.ImageGridView;
import com.obtara.common.sdk.imagepicker.adapter.ItemDelegate;
import com.obtara.common.sdk.imagepicker.adapter.ViewHolder;

public class CameraItemDelegate implements ItemDelegate {

    private ImageGridView gridView;
    /**
     * Read once from the grid, in the constructor.
     */
    private ImagePickerOptions options;

    public CameraItemDelegate(ImageGridView gridView) {
        this.gridView = gridView;
        this.options = gridView.getOptions();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_image_data_camera_listitem;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Null options never match, so the tile appears only when options exist and allow the
        // camera.
        return options != null && options.isNeedCamera() && position == 0;
    }

    @Override
    public void bindView(ViewHolder holder, Object item, int position, ViewGroup parent) {
        holder.setOnClickListener(R.id.iv_image_data_camera, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gridView.startTakePhoto();
            }
        });
    }
}
