package com.obtara.module.album.mvp.view;

/**
 * <pre>
 *     @desc   : 相册模块 Model 层契约
 * </pre>
 */

public interface AlbumView extends com.jess.arms.mvp.IModel {


}
