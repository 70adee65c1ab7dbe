/*
 * A base grid cell for photo items in the picker grid. It loads the photo's thumbnail into the
 * cell and sends clicks to the grid view. It claims every position except position 0 when the
 * camera cell is shown. Subclasses fill in the check mark or label through bindContent, which runs
 * after the common setup.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.adapter.grid;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.R;
import com.obtara.common.sdk.imagepicker.adapter.ItemDelegate;
import com.obtara.common.sdk.imagepicker.adapter.ViewHolder;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageDataModel;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickerOptions;
import com.obtara.common.sdk.picturealbum.imagepicker.ui.grid.view.ImageGridView;
import com.obtara.common.sdk.picturealbum.imagepicker.utils.ClickUtils;
import com.obtara.common.sdk.picturealbum.imagepicker.utils.ImageLoader;

/**
 * 照片网格视图项
 */
public abstract class GridImageItem implements ItemDelegate<ImageBean> {

    /**
     * Log tag used for the image path message in bindView.
     */
    private static final String TAG = "a";

    protected ImageGridView gridView;                //网格视图

    protected ImagePickerOptions options;            //配置对象

    protected ImageGridAdapter callback;

    public GridImageItem(ImageGridView gridView, ImageGridAdapter callback) {

        this.gridView = gridView;

        // Options are read from the grid view once, at construction.
        this.options = gridView.getOptions();

        this.callback = callback;
    }

    @Override
    public int getLayoutId() {

        return R.layout.layout_image_data_content_listitem;
    }

    @Override
    public boolean isForViewType(ImageBean item, int position) {

        // Reduces to "options present and (camera hidden or position is not 0)". With the camera
        // shown, position 0 returns false and is left to the camera delegate; positions 1 and up
        // return true.
        return options != null && (!options.isShowCamera()
                || options.isShowCamera() && position != 0);
    }

    @Override
    public void bindView(ViewHolder holder, final ImageBean bean1, final int position, ViewGroup parent) {

        final ImageView previewImageView = (ImageView) holder.getView(R.id.img_imagepicker_grid_content);

        TextView checkLayout = (TextView) holder.getView(R.id.ck_imagepicker_grid_content);

        // Logs null when the bean is null.
        CLog.d(TAG, "imageBean.getImagePath()=" + (bean1 != null ? bean1.getImagePath() : null));
        // A null bean or an empty path skips loading entirely, but the click listener and
        // bindContent below still run.
        if (bean1 != null && !TextUtils.isEmpty(bean1.getImagePath())) {
            ImageLoader loader = ImageDataModel.getInstance().getImageLoader();
            // The same 300 is passed as both target width and height. The default background
            // drawable is used as both placeholder and error image.
            int targetSize = 300;
            loader.loadImage(holder.getContext(),
                    bean1.getImagePath(), previewImageView, R.drawable.imagepicker_default_bg, R.drawable.imagepicker_default_bg, targetSize, targetSize);
        }

        previewImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When ClickUtils says to ignore the click, the grid view is not notified.
                if (ClickUtils.shouldIgnoreClick(bean1)) {
                    return;
                }
                if (gridView != null) {
                    // The bean and position sent are those captured when this cell was last bound.
                    gridView.onImageClicked(bean1, position);
                }
            }
        });

        // Runs last, so subclasses see the view already loaded and its click handler set.
        bindContent(bean1, previewImageView, checkLayout, position);
    }

    /**
     * 绑定照片项的具体内容
     */
    protected abstract void bindContent(ImageBean bean1, ImageView previewImageView, TextView checkLayout, int position);
}
