package com.obtara.common.sdk.ImageManager.callback;

import android.graphics.drawable.Drawable;

/**
 * Hears one image load of ImageManager: the loaded resource comes to onLoaded, the other steps of
 * the load to the hooks that a caller overrides as it needs.
 */
public abstract class ImageCallback<Z> {

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onLoadStarted(Drawable placeholder) {
    }

    public void onLoadFailed(Drawable errorDrawable) {
    }

    public void onLoadCleared(Drawable placeholder) {
    }

    @SuppressWarnings("unchecked")
    public void onResourceReady(Object resource) {
        onLoaded((Z) resource);
    }

    public abstract void onLoaded(Z resource);
}
