package com.obtara.module.im.message.activity.presenter;

class ImageFileInfo {
    String path;
    String imageId;

    /**
     * The presenter argument is not stored; only the path and image id are kept.
     */
    ImageFileInfo(ChatPagePresenter chatPagePresenter, String path, String imageId) {
        this.path = path;
        this.imageId = imageId;
    }

}
