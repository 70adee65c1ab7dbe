/*
 * Loads images for Weex image components into an ImageView, picking a path from the URL and the
 * optional strategy. URLs with a drawable or mipmap prefix are resolved as local resources. Every
 * other URL goes to ImageManager, with the Weex quality mapped to an ImageManager size type. With
 * a strategy, a placeholder can be shown first and a blur applied. The strategy's listener is told
 * whether the load finished, through BitmapLoadCallback handlers that report success or failure
 * and then set the view.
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
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.ImageManager.callback.BitmapLoadCallback;
import jp.wasabeef.glide.transformations.BlurTransformation;
import com.obtara.common.sdk.utils.StringUtils2;

import org.apache.weex.adapter.IWXImgLoaderAdapter;
import org.apache.weex.common.WXImageStrategy;
import org.apache.weex.dom.WXImageQuality;

/**
 * Weex 图片加载适配器，基于 ImageManager 实现
 */

public class ImageLoaderAdapter implements IWXImgLoaderAdapter {
    @Override
    public void setImage(final String url, final ImageView view, WXImageQuality quality, final WXImageStrategy strategy) {
        Context context = view.getContext();
        // Nothing happens, and no listener is called, when the view's context is an Activity that
        // has already been destroyed; any other context, such as an application context, proceeds.
        if (!(context instanceof Activity) || !((Activity) context).isDestroyed()) {
            WXImageStrategy.ImageListener imageListener = strategy != null ? strategy.getImageListener() : null;
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("drawable:") || url.startsWith("mipmap:")) {
                    url.split("://");
                    int id = context.getResources().getIdentifier(url.split("://")[1], url.startsWith("mipmap:") ? "mipmap" : "drawable", context.getPackageName());
                    // getIdentifier returns 0 when no such resource exists, which is reported to
                    // the listener as a failure.
                    if (id != 0) {
                        view.setImageResource(id);
                        if (imageListener != null) {
                            imageListener.onImageFinish(url, view, true, null);
                        }
                    } else if (imageListener != null) {
                        imageListener.onImageFinish(url, view, false, null);
                    }
                } else {
                    // 将 WXImageQuality 转为 ImageManager 的图片类型
                    ImageManager.ImageType imgType = ImageManager.ImageType.ORIGINAL;
                    // A null quality keeps ORIGINAL; for example LOW becomes TINY, and AUTO is
                    // treated the same as ORIGINAL.
                    if (quality != null) {
                        switch (quality) {
                            case LOW:
                                imgType = ImageManager.ImageType.TINY;
                                break;
                            case NORMAL:
                                imgType = ImageManager.ImageType.MEDIUM;
                                break;
                            case HIGH:
                                imgType = ImageManager.ImageType.LARGE;
                                break;
                            case AUTO:
                            case ORIGINAL:
                                imgType = ImageManager.ImageType.ORIGINAL;
                                break;
                            default:
                                break;
                        }
                    }

                    // Without a strategy there is no listener to notify, so a plain load at the
                    // mapped size is enough.
                    if (strategy == null) {
                        ImageManager.loadImage(context, url, view, imgType);
                    } else{
                        // With a strategy, URLs ending in .gif skip the placeholder, quality, blur
                        // and listener handling entirely.
                        if(url.endsWith(".gif")){
                            ImageManager.loadImage(context, (Object) url, view);
                        }else{
                            // The placeholder is loaded into the same view first, so it shows
                            // until the real image loaded below replaces it.
                            if (!StringUtils2.isBlank(strategy.placeHolder)) {
                                ImageManager.loadImage(context, Uri.parse(strategy.placeHolder), view);
                            }
                            // 获取高斯模糊半径
                            int blurRadius = strategy.blurRadius;
                            // 通过 blurRadius 判断是否需要进行高斯模糊
                            // 无模糊无监听
                            if (blurRadius == 0 && imageListener == null) {
                                ImageManager.loadImage(context, url, view, imgType);
                            } else if (blurRadius > 0 && imageListener == null) {
                                // Blur without a listener also tints the result with a black
                                // overlay of alpha 84 out of 255, roughly a third opaque.
                                ImageManager.loadImageWithTransform(context, url, view, imgType, Color.argb(84, 0, 0, 0), blurRadius);
                            } else {
                                // 无模糊，带监听
                                if (blurRadius == 0) {
                                    // Copied into a final local because imgType is reassigned
                                    // above and so cannot be captured by the anonymous callback.
                                    final ImageManager.ImageType successImgType = imgType;
                                    ImageManager.loadBitmap(context, url, new BitmapLoadCallback() {
                                        @Override
                                        public void onLoadSuccess(Object resource) {
                                            handleSuccess((Drawable) resource);
                                        }

                                        @Override
                                        public void onLoadFailed(@Nullable final Drawable drawable) {
                                            // Failure is reported before the fallback drawable is
                                            // shown; a null drawable clears the view.
                                            imageListener.onImageFinish(url, view, false, null);
                                            view.setImageDrawable(drawable);
                                        }

                                        public void handleSuccess(Drawable resource) {
                                            imageListener.onImageFinish(url, view, true, null);
                                            // GIF and WebP results are animated drawables, so they
                                            // are loaded again through loadImage at the chosen
                                            // size rather than set directly, after success has
                                            // already been reported.
                                            if (resource instanceof GifDrawable || resource instanceof WebpDrawable) {
                                                ImageManager.loadImage(context, url, view, successImgType);
                                            } else {
                                                view.setImageDrawable(resource);
                                            }
                                        }
                                    }, imgType);
                                } else {
                                    // 高斯模糊，带监听
                                    BitmapLoadCallback callback = new BitmapLoadCallback() {
                                        @Override
                                        public void onLoadSuccess(Object resource) {
                                            handleSuccess((Drawable) resource);
                                        }

                                        @Override
                                        public void onLoadFailed(@Nullable final Drawable drawable) {
                                            imageListener.onImageFinish(url, view, false, null);
                                            view.setImageDrawable(drawable);
                                        }

                                        public void handleSuccess(final Drawable resource) {
                                            imageListener.onImageFinish(url, view, true, null);
                                            view.setImageDrawable(resource);
                                        }


                                    };
                                    // Blur with a listener goes through the options builder:
                                    // centre crop, cross-fade, the size type and a
                                    // BlurTransformation of the given radius, with no dark
                                    // overlay, unlike the listener-free blur path.
                                    ImageManager.ImageOptionsBuilder options = ImageManager.ImageOptionsBuilder.create();
                                    options.setCenterCrop(true);
                                    options.setCrossFade(true);
                                    options.setImageType(imgType);
                                    options.setTransformation(new BlurTransformation(blurRadius));
                                    options.setCallback(callback);

                                    ImageManager.loadWithOptions(context, url, options);
                                }
                            }
                        }
                    }
                }
            } else {
                // An empty or null URL loads nothing and only reports failure.
                if (imageListener != null) {
                    imageListener.onImageFinish(url, view, false, null);
                }
            }
        }


    }
}
