/*
 * Room module's implementation of the shared RoomService interface, registered with ARouter so
 * other modules can reach room features without depending on this module. Each method delegates:
 * cache directory, wealth grade, ticket check through LiveRoomAPI, and the home fragment and KTV
 * activity class.
 */
package com.obtara.module.room.service;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obtara.common.service.room.bean.room.SongFileCache;
import com.obtara.common.service.room.service.RoomService;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.room.api.LiveRoomAPI;
import com.obtara.module.room.home.RoomHomeFragment;
import com.obtara.module.room.util.WealthGradeSpans;

import java.io.File;

import rx.Observable;

/**
 * 房间相关外部服务
 */
@Route(path = "/room/service/RoomService", name = "")
public class RoomServiceImpl implements RoomService {

    /**
     * No setup is needed here.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public File getCacheDir() {
        return SongFileCache.getSongDir();
    }

    @Override
    public int getRoomType(int wealth) {
        // Wealth is turned into a grade index by WealthGradeSpans.
        return WealthGradeSpans.clampGradeIndex(wealth);
    }

    @Override
    public Observable<Object> requestRoom(String topicId, String ticket) {
        // The API is looked up through the locator on every call.
        LiveRoomAPI liveRoomAPI = ServiceLocator.getInstance().getService(LiveRoomAPI.class);
        return liveRoomAPI.checkTicket(topicId, ticket);
    }

    @Override
    public Fragment getFragment() {
        // Each call creates a new fragment instance.
        return new RoomHomeFragment();
    }

    @Override
    public Class<? extends android.app.Activity> getRoomClass() {
        // Only the class is returned, so callers build their own Intent to open the room.
        return com.obtara.module.room.mvp.ui.activity.RoomKTVActivity.class;
    }
}
