package com.obtara.module.play.mvp.playsing.mainboard.card.modle;

import com.obtara.common.service.claw.bean.UserInfo;

/**
 * Carries the signed-in user's latest info from the social tab to the card pages.
 */
public class SendLastUserInfoEvent {
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
