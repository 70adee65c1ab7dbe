/*
 * Model contract that loads a room user's info as an RxJava 1 Observable.
 */
package com.obtara.module.room.contract;

import com.jess.arms.mvp.IModel;
import com.obtara.common.service.room.bean.room.RoomUserInfo;

public interface RoomUserPresenter extends IModel {
    rx.Observable<RoomUserInfo> getRoomUserInfo(String user);
}
