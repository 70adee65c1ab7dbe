/*
 * Binds one grid cell for single choice. The clicked position is kept in the item, and the chosen
 * image in ImageDataModel. Before any click, a cell is marked if the model already holds it as the
 * single selection; after a click, only the clicked position is marked and stored. Each click
 * refreshes the adapter and tells the grid the selected count.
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
import com.obtara.common.sdk.picturealbum.imagepicker.ui.grid.view.ImageGridView;

public class SingleChoiceItem extends GridImageItem {
    // position of the item the user last clicked, -1 until a click happens
    private int selectedIndex = -1;

    SingleChoiceItem(ImageGridView gridView, ImageGridAdapter adapter) {
        super(gridView, adapter);
    }

    @Override
    protected void bindContent(ImageBean item, final ImageView ivImageIcon, final TextView tvSelected, final int position) {
        tvSelected.setVisibility(View.VISIBLE);
        // The model's existing single selection sets the mark only until the first click.
        if (ImageDataModel.getInstance().isSingleSelected(item) && selectedIndex == -1) {
            showSelected(ivImageIcon, tvSelected);
        }

        if (selectedIndex != -1) {
            updateSelection(position, ivImageIcon, tvSelected, item);
        }

        ViewGroup tvSelectP = (ViewGroup) tvSelected.getParent();
        if (tvSelectP != null) {
            tvSelectP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // updateSelection runs before selectedIndex changes, so it still sees the
                    // previous click. Clicking position 3 from -1 only sets the normal badge;
                    // selectedIndex then becomes 3, and a later bind of position 3 marks it and
                    // stores it in the model. Clicking 3 again marks and stores it at once.
                    updateSelection(position, ivImageIcon, tvSelected, item);
                    callback.notifyDataSetChanged();
                    gridView.onSelectNumChanged(ImageDataModel.getInstance().getSelectedCount());
                    selectedIndex = position;
                }
            });
        }
    }

    private void updateSelection(int position, ImageView ivImageIcon, TextView tvSelected, ImageBean item) {
        if (selectedIndex == position) {
            showSelected(ivImageIcon, tvSelected);
            ImageDataModel.getInstance().setSingleSelected(item);
        } else {
            tvSelected.setBackgroundResource(R.drawable.btn_imagepicker_detail_normal);
        }
    }

    protected void showSelected(ImageView ivImageIcon, TextView tvSelected) {
        ivImageIcon.setAlpha(255);
        tvSelected.setBackgroundResource(R.drawable.btn_imagepicker_selectedresult);
    }
}
