/*
 * Loads an image URL into an ImageView for Weex, through ImageManager for remote URLs or through
 * Android resources for "drawable:" and "mipmap:" URLs. The Weex quality becomes an ImageManager
 * size type. When a strategy is given, it adds a placeholder, a blur radius and an image listener.
 * The listener is told of success or failure through onImageFinish, either at once or from the
 * load callbacks.
 */
package com.tortavio.weex.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.ImageManager.callback.ImageCallback;
import jp.wasabeef.glide.transformations.BlurTransformation;
import com.obtara.common.sdk.utils.StringUtils;

public class WXImageLoaderAdapter implements IWXImgLoaderAdapter {

    @Override
    public void setImage(final String url, final ImageView imageView, WXImageQuality quality, WXImageStrategy strategy) {
        Context context = imageView.getContext();
        // By operator precedence this reads (non-Activity context and non-blank URL) or (Activity
        // context that is not destroyed), so an Activity with an empty URL still continues and
        // reaches the failure report below.
        if (!(context instanceof Activity) && !StringUtils.isBlank(url) || context instanceof Activity && !((Activity) imageView.getContext()).isDestroyed()) {
            final WXImageStrategy.ImageListener listener = strategy != null ? strategy.getImageListener()  : null;
            if (!TextUtils.isEmpty(url)) {
                final int blurRadius;
                // Resource URLs skip ImageManager entirely and are resolved by name in the else
                // branch.
                if (!url.startsWith("drawable:") && !url.startsWith("mipmap:")) {
                    ImageManager.ImageType imageType = ImageManager.ImageType.ORIGINAL;
                    if (quality != null) {
                        // The quality maps as LOW to TINY, NORMAL to MEDIUM and HIGH to LARGE;
                        // AUTO, ORIGINAL and a null quality all keep ORIGINAL.
                        switch(quality) {
                            case LOW:
                                imageType = ImageManager.ImageType.TINY;
                                break;
                            case NORMAL:
                                imageType = ImageManager.ImageType.MEDIUM;
                                break;
                            case HIGH:
                                imageType = ImageManager.ImageType.LARGE;
                                break;
                            case AUTO:
                            case ORIGINAL:
                                imageType = ImageManager.ImageType.ORIGINAL;
                        }
                    }
                    // The size type is copied into a final local so the anonymous callback below
                    // can pass it to loadImage.
                    final ImageManager.ImageType type = imageType;
                    if (strategy == null) {
                        ImageManager.loadImage(context, url, imageView, imageType);
                    } else {
                        // A ".gif" URL under a strategy is loaded as a plain object and returns
                        // early, so no placeholder, blur or listener call happens for it.
                        if (url.endsWith(".gif")) {
                            ImageManager.loadObject(context, url, imageView);
                            return;
                        }
                        // The placeholder is loaded into the same view first; the real load that
                        // follows is meant to replace it.
                        if (!StringUtils.isBlank(strategy.placeHolder)) {
                            ImageManager.loadObject(context, Uri.parse(strategy.placeHolder), imageView);
                        }
                        blurRadius = strategy.blurRadius;
                        // The case is chosen as follows: a positive blur with no listener uses
                        // loadImage with a dark overlay (alpha 84) and the radius. A nonzero blur
                        // with a listener uses options with a callback. A zero blur with a
                        // listener uses loadBitmap. With neither, it falls through to a plain
                        // loadImage.
                        if (blurRadius != 0 || listener != null) {
                            if (blurRadius > 0 && listener == null) {
                                ImageManager.loadImage(context, url, imageView, imageType, Color.argb(84, 0, 0, 0), blurRadius);
                            } else if (blurRadius != 0) {
                                ImageCallback<Drawable> callback = new ImageCallback<Drawable>() {
                                    @Override
                                    public void onLoadFailed(@Nullable Drawable drawable) {
                                        listener.onImageFinish(url, imageView, false, null);
                                        imageView.setImageDrawable(drawable);
                                    }

                                    @Override
                                    public void onLoaded(Drawable drawable) {
                                        listener.onImageFinish(url, imageView, true, null);
                                        imageView.setImageDrawable(drawable);
                                    }
                                };
                                // The view is not passed to loadWithOptions, so the callback
                                // itself sets the drawable after notifying the listener, on both
                                // failure and success.
                                ImageManager.ImageOptions options = ImageManager.ImageOptions.obtain();
                                options.setCenterCrop(true);
                                options.setCrossFade(true);
                                options.setImageType(imageType);
                                options.setTransformation(new BlurTransformation(blurRadius));
                                options.setCallback(callback);
                                ImageManager.loadWithOptions(context, url, options);
                            } else {
                                ImageManager.loadBitmap(context, url, new ImageCallback<Drawable>() {
                                    @Override
                                    public void onLoadFailed(@Nullable Drawable drawable) {
                                        listener.onImageFinish(url, imageView, false, null);
                                        imageView.setImageDrawable(drawable);
                                    }

                                    @Override
                                    public void onLoaded(Drawable drawable) {
                                        listener.onImageFinish(url, imageView, true, null);
                                        // GIF and WebP results are not set as drawables here; the
                                        // URL is loaded again into the view with the same size
                                        // type.
                                        if (!(drawable instanceof GifDrawable) && !(drawable instanceof WebpDrawable)) {
                                            imageView.setImageDrawable(drawable);
                                        } else {
                                            ImageManager.loadImage(context, url, imageView, type);
                                        }
                                    }
                                }, imageType);
                            }
                        } else {
                            ImageManager.loadImage(context, url, imageView, imageType);
                        }
                    }
                } else {
                    url.split("://");
                    blurRadius = context.getResources().getIdentifier(url.split("://")[1], url.startsWith("mipmap:") ? "mipmap" : "drawable", context.getPackageName());
                    if (blurRadius != 0) {
                        imageView.setImageResource(blurRadius);
                        if (listener != null) {
                            listener.onImageFinish(url, imageView, true, null);
                        }
                    } else if (listener != null) {
                        listener.onImageFinish(url, imageView, false, null);
                    }
                }
            } else if (listener != null) {
                listener.onImageFinish(url, imageView, false, null);
            }
        }
    }
}
