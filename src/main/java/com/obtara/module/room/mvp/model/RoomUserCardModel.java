/*
 * Supplies a user's room info for the user card by delegating to LiveRoomAPI, looked up through
 * ServiceLocator.
 */
package com.obtara.module.room.mvp.model;

import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.obtara.common.service.room.bean.room.RoomUserInfo;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.room.api.LiveRoomAPI;
import com.obtara.module.room.view.RoomUserInfoProvider;

public class RoomUserCardModel extends BaseModel implements RoomUserInfoProvider {

    public RoomUserCardModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    /**
     * Looks the service up on every call and returns its rx Observable as is, so subscription,
     * threading and error handling are left to the caller.
     */
    @Override
    public rx.Observable<RoomUserInfo> getRoomUserInfo(String userid) {
        return ServiceLocator.getInstance().getService(LiveRoomAPI.class).getRoomUserInfo(userid);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
