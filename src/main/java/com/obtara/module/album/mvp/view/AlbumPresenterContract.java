/*
 * View contract for the album screen; it adds nothing to IView and is the view type
 * DaggerAlbumComponent receives.
 */
package com.obtara.module.album.mvp.view;

import com.jess.arms.mvp.IView;

public interface AlbumPresenterContract extends IView {

}
