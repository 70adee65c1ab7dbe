/*
 * Album service registered with ARouter under a path; init stores the Context that getToken later
 * uses to read the album app name resource into an AlbumInfo.
 */
package com.obtara.module.album.service.browser;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.service.album.service.AlbumService;
import com.obtara.common.service.token.AlbumInfo;
import com.obtara.module.album.R;

/**
 * @Description: 相册服务
 */
@Route(path = "/album/service/browser", name = "相册信息服务")
public class AlbumServiceImpl implements AlbumService {

    private Context context;

    @Override
    public AlbumInfo getToken() {

        // init must have run first, because the string lookup uses the stored context.
        return new AlbumInfo(ArmsUtils.getString(context, R.string.album_app_name));
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }
}
