package com.obtara.common.service.room.service;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.io.File;

import rx.d;

/**
 * Extends ARouter's IProvider so an implementation can be fetched through the router by type.
 */
public interface RoomService extends IProvider{

    int getRoomType(int contentType);

    /**
     * 请求房间数据
     */
    d<Object> requestRoom(String enterRoomInfo, String server);

    File getCacheDir();

    Fragment getFragment();

}
