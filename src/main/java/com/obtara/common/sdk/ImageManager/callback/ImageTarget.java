package com.obtara.common.sdk.ImageManager.callback;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * A Glide target bound to an ImageView that hands the loaded resource to onImageLoaded (the caller
 * decides how to show it) and shows the placeholder when the load is cleared.
 */
public abstract class ImageTarget<Z> extends CustomViewTarget<ImageView, Z> {

    public ImageTarget(@NonNull ImageView view) {
        super(view);
    }

    public abstract void onImageLoaded(Z resource);

    @Override
    public void onResourceReady(@NonNull Z resource, @Nullable Transition<? super Z> transition) {
        onImageLoaded(resource);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
    }

    @Override
    protected void onResourceCleared(@Nullable Drawable placeholder) {
        view.setImageDrawable(placeholder);
    }
}
