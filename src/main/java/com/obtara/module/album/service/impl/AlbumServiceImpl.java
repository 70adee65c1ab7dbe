/*
 * Registers an album service implementation with ARouter under a service route path; its init
 * callback receives a Context and does nothing with it.
 */
package com.obtara.module.album.service.impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meituan.robust.ChangeQuickRedirect;
import com.obtara.common.service.album.service.AlbumService;

/**
 * 相册服务实现
 */
@Route(path = "/album/service/browser", name = "相册信息服务")
public class AlbumServiceImpl implements AlbumService {

    public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void init(Context context) {

	}
}
