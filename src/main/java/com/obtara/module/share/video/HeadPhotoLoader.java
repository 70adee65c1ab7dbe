/*
 * Runnable posted to the main thread that starts loading the video share's head photo with the
 * given options; the result arrives through the callback set on those options.
 */
package com.obtara.module.share.video;

import com.obtara.common.sdk.ImageManager.ImageManager;

class HeadPhotoLoader implements Runnable {
    final ShareController controller;
    final ImageManager.ImageOptions loader;

    HeadPhotoLoader(ShareController holder, ImageManager.ImageOptions loader) {
        this.controller = holder;
        this.loader = loader;
    }

    @Override
    public void run() {
        ImageManager.loadWithOptions(controller.context, controller.videoShare.getHeadPhoto(), loader);
    }
}
