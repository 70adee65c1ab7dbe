/*
 * Wraps a single UserInfo so it can be passed as one object; the reference is set once and never
 * replaced.
 */
package com.obtara.module.claw.report.model;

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
