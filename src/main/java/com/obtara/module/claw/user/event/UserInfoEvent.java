package com.obtara.module.claw.user.event;

import com.obtara.common.service.claw.bean.UserInfo;

/**
 * Bus event: the signed-in user's profile changed; carries the new profile.
 */
public class UserInfoEvent {
    private final UserInfo userInfo;

    public UserInfoEvent(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
