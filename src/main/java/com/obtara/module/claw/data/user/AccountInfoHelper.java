package com.obtara.module.claw.data.user;

import com.alibaba.android.arouter.launcher.ARouter;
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

    public String getPhoneNum() {
        LoginAccount account = login().getLoginResult();
        return account == null ? "" : account.getAccount();
    }

    public String getUserId() {
        return login().getUserId();
    }
}
