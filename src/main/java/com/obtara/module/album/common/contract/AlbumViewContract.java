package com.obtara.module.album.common.contract;

import com.jess.arms.mvp.IView;

/**
 * View 层契约接口
 */

public interface AlbumViewContract extends IView {

}
