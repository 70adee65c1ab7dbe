package com.obtara.module.album.mvp.view;

import com.jess.arms.mvp.d;

/**
 * The view type the album builder takes and AlbumPresenterFactory receives.
 */
public interface AlbumPresenterContract extends d {

}
