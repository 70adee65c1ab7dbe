/*
 * Stores a UserInfo passed to the constructor; there is no getter, so it cannot be read back
 * through this class.
 */
package com.obtara.module.im.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.obtara.common.service.claw.bean.UserInfo;

/**
 * 用户信息对象
 */
public class UserInfoHolder {

    public static ChangeQuickRedirect changeQuickRedirect;

    private UserInfo user;

    public UserInfoHolder(UserInfo userInfo) {
        this.user = userInfo;
    }

}
