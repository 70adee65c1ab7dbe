/*
 * Holds the name, avatar and id of one user as plain settable fields in a lazily created shared
 * instance. Every field is null until its setter is called, and nothing here reads or writes
 * storage.
 */
package com.obtara.module.claw.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 用户信息单例缓存
 */
public class UserSessionInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static UserSessionInfo instance;
    private String userName;
    private String userAvatar;
    private String userId;

    private UserSessionInfo() {
    }

    /**
     * Creates the instance on the first call, with no lock; after that, every call returns the
     * same object.
     */
    public static UserSessionInfo getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 14094, new Class[0], UserSessionInfo.class);
        if (result.isSupported) {
            return (UserSessionInfo)result.result;
        } else {
            if (instance == null) {
                instance = new UserSessionInfo();
            }

            return instance;
        }
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getUserAvatar() {
        return this.userAvatar;
    }

    public String getUserId() {
        return this.userId;
    }
}
