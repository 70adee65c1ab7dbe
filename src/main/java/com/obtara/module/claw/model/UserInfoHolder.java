/*
 * Wraps one UserInfo so it can be passed around and read back with getUserInfo; the reference is
 * fixed at construction.
 */
package com.obtara.module.claw.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.obtara.common.service.claw.bean.UserInfo;

/**
 * User Info 存储
 *
 * @Package: com.obtara.module.claw.profile.model
 * @ClassName: UserInfoHolder
 * @Description: 用户信息持有者
 */
public class UserInfoHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private UserInfo userInfo;

    /**
     * Keeps the given object itself, so later changes to it show through getUserInfo.
     */
    public UserInfoHolder(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
