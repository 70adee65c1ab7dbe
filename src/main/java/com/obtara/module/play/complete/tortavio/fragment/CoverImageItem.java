/*
 * Pairs an image path with its image id, both stored by the constructor as given.
 */
package com.obtara.module.play.complete.tortavio.fragment;

class CoverImageItem {
    CoverImageItem(String imagePath, String imageId) {
        this.imagePath = imagePath;
        this.imageId = imageId;
    }

    String imagePath;
    String imageId;
}
