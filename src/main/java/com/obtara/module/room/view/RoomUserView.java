/*
 * View contract that receives room user info, supplies the user id it shows, and is told when an
 * invite succeeds.
 */
package com.obtara.module.room.view;

import com.obtara.common.service.room.bean.room.RoomUserInfo;

/**
 * @Description 用户信息view
 */
public interface RoomUserView extends com.jess.arms.mvp.IView {

  void setUserInfo(RoomUserInfo data);

  String getUserId();

  void onInviteSuccess();



}
