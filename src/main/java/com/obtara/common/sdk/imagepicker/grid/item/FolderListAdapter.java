/*
 * Lists the folders from the shared ImageDataModel, each row showing the folder's first image, its
 * name and its image count. The folder list is copied when the adapter is built. A single delegate
 * accepts every row, so all rows use one layout.
 */
package com.obtara.common.sdk.imagepicker.grid.item;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obtara.common.sdk.R;
import com.obtara.common.sdk.imagepicker.adapter.ItemDelegate;
import com.obtara.common.sdk.imagepicker.adapter.ItemDelegateAdapter;
import com.obtara.common.sdk.imagepicker.adapter.ViewHolder;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageDataModel;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageFloderBean;

public class FolderListAdapter extends ItemDelegateAdapter<ImageFloderBean> {
    public FolderListAdapter(Context context, int imageWidth) {
        super(context, ImageDataModel.getInstance().getFolderList(), null);
        addDelegate(new FolderItemDelegate());
    }

    private class FolderItemDelegate implements ItemDelegate<ImageFloderBean> {
        @Override
        public int getLayoutId() {
            return R.layout.layout_image_floder_listitem;
        }

        @Override
        public boolean isForViewType(ImageFloderBean item, int position) {
            // It is the only delegate, so it handles every position.
            return true;
        }

        @Override
        public void bindView(ViewHolder holder, ImageFloderBean item, int position, ViewGroup parent) {
            ImageView imageView = (ImageView) holder.getView(R.id.img_floder_listitem_firstImg);
            // Nothing is set when the item is null or has no first image path; in that case the
            // name and count are left untouched as well.
            if (item != null && !TextUtils.isEmpty(item.getFirstImgPath())) {
                // The shared image loader draws the thumbnail, with the default background given
                // for both drawable arguments.
                ImageDataModel.getInstance().getImageLoader().displayImage(holder.getContext(), item.getFirstImgPath(), imageView, R.drawable.imagepicker_default_bg, R.drawable.imagepicker_default_bg, 300, 300);
                holder.setText(R.id.tv_floder_pop_listitem_name, item.getFloderName());
                Resources resources = holder.getContext().getResources();
                // The count goes into the imagepicker_floder_image_num resource as a string
                // argument, e.g. a folder with 12 images supplies "12".
                holder.setText(R.id.tv_floder_pop_listitem_num, resources.getString(R.string.imagepicker_floder_image_num, String.valueOf(item.getNum())));
            }
        }
    }
}
