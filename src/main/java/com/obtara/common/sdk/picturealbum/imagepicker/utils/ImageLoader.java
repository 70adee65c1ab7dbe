/*
 * Abstracts how a local image path is drawn into an ImageView at a target size. GlideImageLoader
 * implements it.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.utils;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {

    /**
     * 显示图片
     */
    void load2(Context context, String path, ImageView imageView, int targetWidth, int targetHeight);

    /**
     * 显示图片，可以设置图片加载失败或加载中的展位图
     */
    void loadWithPlaceholder(Context context, String path, ImageView imageView, int placeHolderId, int errorHolderId, int resourceWidth, int resourceHeight);
}
