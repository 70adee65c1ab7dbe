package com.obtara.common.sdk.ImageManager.callback;

/**
 * An ImageCallback for loads whose resource the caller takes as it comes (a Bitmap or a Drawable).
 */
public abstract class BitmapLoadCallback extends ImageCallback<Object> {
}
