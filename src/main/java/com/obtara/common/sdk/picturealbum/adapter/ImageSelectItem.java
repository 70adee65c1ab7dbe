/*
 * Binds one image tile for multi-pick selection, using the inherited options, grid view and
 * adapter together with the shared ImageDataModel singleton. In single pick, the number badge is
 * hidden and no click handler is set here. Otherwise the badge shows the image's selection order
 * and selected tiles get the selected background. A click on the badge's parent toggles the image
 * in the model, then refreshes the whole grid and reports the new count.
 */
package com.obtara.common.sdk.picturealbum.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtara.common.sdk.R;
import com.obtara.common.sdk.picturealbum.imagepicker.grid.ImageBeanDelegate;
import com.obtara.common.sdk.picturealbum.imagepicker.grid.ImageGridAdapter;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageDataModel;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickType;
import com.obtara.common.sdk.picturealbum.imagepicker.ui.grid.view.ImageGridView;
import com.obtara.common.sdk.picturealbum.imagepicker.utils.StatusBarUtils2;

public class ImageSelectItem extends ImageBeanDelegate {


    ImageSelectItem(ImageGridView view, ImageGridAdapter adapter) {
        super(view, adapter);
    }

    @Override
    public void bindImage(final ImageBean bean, final ImageView imageView, final TextView textView, final int position) {
        if (options.getPickType() == ImagePickType.SINGLE) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(ImageDataModel.getInstance().getSelectedOrderText(bean));
            textView.setVisibility(View.VISIBLE);
            // Snapshot taken at bind time; the click listener relies on the full-grid refresh
            // after every change to rebind the tile with a fresh value.
            final boolean selected = ImageDataModel.getInstance().isSelected(bean);
            if (selected) {
                markSelected(imageView, textView);
                imageView.setEnabled(true);
            } else {
                // Dim and lock unselected images once the maximum is reached
                if (ImageDataModel.getInstance().getSelectedCount() == options.getMaxNum()) {
                    // ImageView.setAlpha takes 0 to 255, so 150 leaves the tile partly
                    // transparent, while 0xff below restores it to fully opaque.
                    imageView.setAlpha(150);
                    imageView.setEnabled(false);
                } else {
                    imageView.setAlpha(0xff);
                    imageView.setEnabled(true);
                }
                textView.setBackgroundResource(R.drawable.btn_imagepicker_detail_normal);
            }
            ((ViewGroup) textView.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Images that the utility reports as invalid ignore clicks entirely.
                    if (StatusBarUtils2.isImageInvalid(bean)) {
                        return;
                    }
                    if (selected) {
                        ImageDataModel.getInstance().removeSelected(bean);
                        adapter.notifyDataSetChanged();
                        gridView.onSelectNumChanged(ImageDataModel.getInstance().getSelectedCount());
                    } else if (ImageDataModel.getInstance().getSelectedCount() == options.getMaxNum()) {
                        gridView.warningMaxNum();
                    } else {
                        ImageDataModel.getInstance().addSelected(bean);
                        adapter.notifyDataSetChanged();
                        gridView.onSelectNumChanged(ImageDataModel.getInstance().getSelectedCount());
                    }
                }
            });
        }
    }

    public void markSelected(ImageView imageView, TextView tv) {
        imageView.setAlpha(0xff);
        tv.setBackgroundResource(R.drawable.btn_imagepicker_selected);
    }
}
