package com.obtara.common.service.album.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * [相册服务接口]
 */
public interface AlbumService extends IProvider {
}
