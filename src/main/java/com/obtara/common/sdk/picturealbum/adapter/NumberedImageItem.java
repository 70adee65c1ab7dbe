/*
 * Binds image tiles so that one image at a time carries the highlighted badge. Until the first
 * click in this delegate, the highlight comes from the ImageDataModel's single selection. After a
 * click, selectedPosition holds the clicked position, and each rebind triggered by the refresh
 * highlights only that tile and records its bean in the model.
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
import com.obtara.common.sdk.picturealbum.imagepicker.ui.grid.view.ImageGridView;

/**
 * Single choice: the last clicked image becomes the selected one.
 */
public class NumberedImageItem extends ImageBeanDelegate {
    /**
     * A value of -1 means no click yet, so the model's stored choice decides the highlight.
     */
    private int selectedPosition = -1;

    NumberedImageItem(ImageGridView view, ImageGridAdapter adapter) {
        super(view, adapter);
    }

    @Override
    public void bindImage(final ImageBean bean, final ImageView imageView, final TextView textView, final int position) {
        textView.setVisibility(View.VISIBLE);
        if (ImageDataModel.getInstance().isSingleSelected(bean) && selectedPosition == -1) {
            markSelected(imageView, textView);
        }

        if(selectedPosition != -1) {
            updateSelection(position, imageView, textView, bean);
        }
        ViewGroup viewGroup = (ViewGroup) textView.getParent();
        if (null != viewGroup) {
            viewGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This runs before selectedPosition is updated, so it compares against the
                    // earlier choice; the highlight and the model update for the new choice happen
                    // when the refresh rebinds the tiles. For example, clicking position 3 while 5
                    // is chosen resets this badge, and then rebinding position 3 marks it.
                    updateSelection(position, imageView, textView, bean);
                    adapter.notifyDataSetChanged();
                    gridView.onSelectNumChanged(ImageDataModel.getInstance().getSelectedCount());
                    selectedPosition = position;
                }
            });
        }
    }

    private void updateSelection(int position, ImageView imageView, TextView textView, ImageBean bean) {
        if (selectedPosition == position) {
            markSelected(imageView, textView);
            ImageDataModel.getInstance().setSingleSelected(bean);
        } else {
            textView.setBackgroundResource(R.drawable.btn_imagepicker_detail_normal);
        }
    }

    public void markSelected(ImageView imageView, TextView tv) {
        imageView.setAlpha(0xff);
        tv.setBackgroundResource(R.drawable.btn_imagepicker_selectedresult);
    }
}
