package com.taobao.weex.common;

import android.widget.ImageView;

import java.util.Map;

/**
 * Stand-in for the Weex SDK's image strategy of an image component: placeholder, blur radius and
 * the listener told when the load ends.
 */
public class WXImageStrategy {
    public String placeHolder;
    public int blurRadius;
    private ImageListener imageListener;

    public ImageListener getImageListener() {
        return imageListener;
    }

    public void setImageListener(ImageListener imageListener) {
        this.imageListener = imageListener;
    }

    public interface ImageListener {
        void onImageFinish(String url, ImageView imageView, boolean result, Map extra);
    }
}
