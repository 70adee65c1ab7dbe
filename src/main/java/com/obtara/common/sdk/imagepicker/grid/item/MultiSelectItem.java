/*
 * Binds one grid cell for multi-selection. It shows the text getSelectedNumText gives for the item
 * and marks selected cells. Once the selected count equals the maximum, it dims and disables
 * unselected cells. A click on the badge's parent toggles the selection. Every change goes through
 * the shared ImageDataModel, after which the adapter is refreshed and the grid is told the new
 * count. With pick type SINGLE the badge is hidden and no click handler is set.
 */
package com.obtara.common.sdk.imagepicker.grid.item;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtara.common.sdk.R;
import com.obtara.common.sdk.picturealbum.imagepicker.adapter.grid.GridImageItem;
import com.obtara.common.sdk.picturealbum.imagepicker.adapter.grid.ImageGridAdapter;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageDataModel;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickType;
import com.obtara.common.sdk.picturealbum.imagepicker.ui.grid.view.ImageGridView;
import com.obtara.common.sdk.picturealbum.imagepicker.utils.ClickUtils;

public class MultiSelectItem extends GridImageItem {

    MultiSelectItem(ImageGridView gridView, ImageGridAdapter adapter) {
        super(gridView, adapter);
    }

    @Override
    protected void bindContent(ImageBean item, ImageView ivImageIcon, TextView tvSelected, int position) {
        if (options.getType() == ImagePickType.SINGLE) {
            tvSelected.setVisibility(View.GONE);
        } else {
            tvSelected.setText(ImageDataModel.getInstance().getSelectedNumText(item));
            tvSelected.setVisibility(View.VISIBLE);

            // Captured at bind time; the click handler below toggles on this value, not on a fresh
            // lookup in the model.
            boolean selected = ImageDataModel.getInstance().isSelected(item);
            if (selected) {
                showSelected(ivImageIcon, tvSelected);
                ivImageIcon.setEnabled(true);
            } else {
                // Exact equality with the limit: with a maximum of 9 and 9 selected, every
                // unselected cell gets alpha 150 of 255 and is disabled.
                if (ImageDataModel.getInstance().getSelectedCount() == options.getMaxNum()) {
                    ivImageIcon.setAlpha(150);
                    ivImageIcon.setEnabled(false);
                } else {
                    ivImageIcon.setAlpha(255);
                    ivImageIcon.setEnabled(true);
                }

                tvSelected.setBackgroundResource(R.drawable.btn_imagepicker_detail_normal);
            }

            ((ViewGroup) tvSelected.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The blocked-click check runs first, so a blocked click changes nothing.
                    if (ClickUtils.isClickBlocked(item)) {
                        return;
                    }
                    if (selected) {
                        ImageDataModel.getInstance().removeSelected(item);
                        callback.notifyDataSetChanged();
                        gridView.onSelectNumChanged(ImageDataModel.getInstance().getSelectedCount());
                    } else {
                        // The limit is checked again at click time; at the limit only a warning is
                        // shown and the selection stays unchanged.
                        if (ImageDataModel.getInstance().getSelectedCount() == options.getMaxNum()) {
                            gridView.warningMaxNum();
                        } else {
                            ImageDataModel.getInstance().addSelected(item);
                            callback.notifyDataSetChanged();
                            gridView.onSelectNumChanged(ImageDataModel.getInstance().getSelectedCount());
                        }
                    }
                }
            });
        }
    }

    /**
     * Restores full opacity, because the same view may have been dimmed in an earlier bind.
     */
    protected void showSelected(ImageView ivImageIcon, TextView tvSelected) {
        ivImageIcon.setAlpha(255);
        tvSelected.setBackgroundResource(R.drawable.btn_imagepicker_selected);
    }
}
