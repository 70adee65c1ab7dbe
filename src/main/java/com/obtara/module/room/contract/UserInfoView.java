/*
 * Card screen callbacks: they receive a user's info and invite success, and expose the user id the
 * card concerns.
 */
package com.obtara.module.room.contract;

import com.jess.arms.mvp.IView;
import com.obtara.common.service.room.bean.room.RoomUserInfo;

/**
 * 展示用户卡片信息
 */

public interface UserInfoView extends IView {
    public void setUserInfo(RoomUserInfo user);

    public String getUserId();

    public void onInviteSuccess();
}
