package com.obtara.module.album.common.contract;

import com.jess.arms.mvp.IModel;

/**
 * Model 层契约接口
 */

public interface AlbumModelContract extends IModel {

}
