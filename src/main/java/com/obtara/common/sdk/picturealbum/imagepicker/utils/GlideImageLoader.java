/*
 * Implements ImageLoader with Glide, decoding a local file path into an ImageView. The second
 * method adds placeholder and error drawables.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void load2(Context mContext, String path, ImageView imageView, int width, int height) {
        // The override sizes the decode to width by height, and centerCrop fills the view by
        // cropping the overflow.
        Glide.with(mContext).load(new File(path)).override(width, height).centerCrop().into(imageView);
    }

    @Override
    public void loadWithPlaceholder(Context mContext, String path, ImageView imageView, int holderRes, int failRes, int width, int height) {
        // holderRes shows while the file loads, and failRes shows if the load fails.
        Glide.with(mContext).load(new File(path)).override(width, height)
                .centerCrop().placeholder(holderRes).error(failRes).into(imageView);
    }
}
