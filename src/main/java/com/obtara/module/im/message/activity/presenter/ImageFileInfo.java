package com.obtara.module.im.message.activity.presenter;

import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;

class ImageFileInfo {
    String path;
    String imageId;
    ImageBean image;

    /**
     * The presenter argument is not stored; only the path, the image and its id are kept.
     */
    ImageFileInfo(ChatPagePresenter chatPagePresenter, String path, ImageBean image) {
        this.path = path;
        this.imageId = image.getImageId();
        this.image = image;
    }

}
