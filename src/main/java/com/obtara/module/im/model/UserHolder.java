/*
 * Holds the UserInfo passed to its constructor and exposes no accessor.
 */
package com.obtara.module.im.model;

import com.obtara.common.service.claw.bean.UserInfo;

public class UserHolder {
    private UserInfo userInfo;

    public UserHolder(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
