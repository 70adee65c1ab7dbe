/*
 * Pairs a file path with an image id, set by a package-only constructor.
 */
package com.obtara.module.claw.publish.presenter;

public class ImageInfo {
    String path;
    String imageId;

    ImageInfo(String path, String imageId) {
        this.path = path;
        this.imageId = imageId;
    }
}
