package com.obtara.module.room.contract;

import com.jess.arms.mvp.a;
import com.obtara.common.service.room.bean.room.RoomUserInfo;

public interface RoomUserPresenter extends a {
    /**
     * Looks up room user info for the given user id string.
     */
    rx.d<RoomUserInfo> getRoomUserInfo(String user);
}
