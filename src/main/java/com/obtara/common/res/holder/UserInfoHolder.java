/*
 * Holds one UserInfo as passed to the constructor; the holder stores the reference as given and
 * only reads it afterwards.
 */
package com.obtara.common.res.holder;

import com.obtara.common.service.claw.bean.UserInfo;

public class UserInfoHolder {
    private UserInfo userInfo;

    public UserInfoHolder(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
