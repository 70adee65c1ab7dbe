package com.jess.arms.http.imageloader;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app component's image loader. Screens that take it from their component load their images
 * through Glide themselves, so it carries no loading strategy here.
 */
@Singleton
public final class ImageLoader {
    @Inject
    public ImageLoader() {
    }
}
