package com.obtara.common.service.room.service;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.io.File;

import rx.Observable;

/**
 * Extends ARouter's IProvider so an implementation can be fetched through the router by type.
 */
public interface RoomService extends IProvider{

    int getRoomType(int contentType);

    /**
     * 请求房间数据
     */
    Observable<Object> requestRoom(String enterRoomInfo, String server);

    File getCacheDir();

    Fragment getFragment();

    /** The live room screen (to find an open room among the running activities). */
    Class<? extends android.app.Activity> getRoomClass();

}
