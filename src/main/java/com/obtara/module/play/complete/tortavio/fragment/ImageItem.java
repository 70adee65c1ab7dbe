/*
 * Pairs a picture's path after processing with the picked image's ID.
 */
package com.obtara.module.play.complete.tortavio.fragment;

/**
 * 拖入的图片以及ImageBean
 */
class ImageItem {
    String imagePath;
    String imageId;

    ImageItem(String path, String imageId) {
        this.imagePath = path;
        this.imageId = imageId;
    }
}
