/*
 * ARouter-registered implementation of AlbumService at the browser service path. Its init receives
 * the context and does nothing with it.
 */
package com.obtara.module.album.routing;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obtara.common.service.album.service.AlbumService;

/**
 * <pre>
 *     desc   : 信息浏览服务相关{@link AlbumService}
 * </pre>
 */
@Route(path = "/album/service/browser", name = "相册信息服务")
public class AlbumInfoServiceImpl implements AlbumService {

    @Override
    public void init(Context context) {
        
    }
}
