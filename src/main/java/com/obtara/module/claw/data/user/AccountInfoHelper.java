package com.obtara.module.claw.data.user;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.login.bean.LoginAccount;
import com.obtara.common.service.login.service.LoginService;

/**
 * The signed-in account as the account settings page shows it: the phone number it logged in with
 * and the user id.
 */
public final class AccountInfoHelper {
    private static final AccountInfoHelper INSTANCE = new AccountInfoHelper();

    public static AccountInfoHelper getInstance() {
        return INSTANCE;
    }

    private LoginService login() {
        return (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
    }

    /** The signed-in user's phone (the account's own name is the login module's). */
    public String getPhoneNum() {
        LoginAccount account = login().getLoginResult();
        UserBase user = account == null ? null : account.getUser();
        return user instanceof UserInfo && ((UserInfo) user).getPhone() != null ? ((UserInfo) user).getPhone() : "";
    }

    public String getUserId() {
        return login().getUserId();
    }
}
