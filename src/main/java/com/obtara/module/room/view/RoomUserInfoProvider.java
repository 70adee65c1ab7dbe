/*
 * Model contract that supplies a room user's info for a user id as an RxJava 1 Observable.
 */
package com.obtara.module.room.view;

import com.obtara.common.service.room.bean.room.RoomUserInfo;

/**
 * @Description 用户信息
 */
public interface RoomUserInfoProvider extends com.jess.arms.mvp.IModel {

  rx.Observable<RoomUserInfo> getRoomUserInfo(String userId);



}
