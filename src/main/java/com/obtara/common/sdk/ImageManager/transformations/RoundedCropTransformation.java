/*
 * A Glide bitmap transformation that center-crops to the target size and then rounds the corners.
 * equals, hashCode and the disk cache key depend only on radius, so two instances with the same
 * radius share cached results.
 */
package com.obtara.common.sdk.ImageManager.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Crops the picture to fill the view, then rounds its corners by radius pixels. The placeholder
 * and error images stay with the request (they are not transformed).
 */
public class RoundedCropTransformation extends BitmapTransformation {

    /**
     * Prefix of both the hash and the disk cache key; changing it makes existing cached results
     * unreachable.
     */
    private static final String ID = "com.obtara.common.sdk.ImageManager.transformations.RoundedCropTransformation";
    private final int radius;

    public RoundedCropTransformation(Context context, int errorImg, int radius, int defaultImg) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping comes first, so the corners are rounded on the final output size rather than
        // cut off by a later crop.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCropTransformation && ((RoundedCropTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: radius 8 gives ID.hashCode() + 8 for every instance with that
        // radius.
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is the UTF-8 bytes of ID followed by the radius, so a radius change never reuses
        // a disk-cached result.
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
