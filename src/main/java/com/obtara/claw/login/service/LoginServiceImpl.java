/*
 * Exposes the login module to other modules as an ARouter LoginService. Session queries are
 * forwarded to UserSessionManager's static methods, and flow actions to the LoginManager
 * singleton. Every login entry point ends in LoginManager.startLogin with isQuick set to true, so
 * it always opens the quick-login page.
 */
package com.obtara.claw.login.service;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.login.bean.LoginAccount;
import com.obtara.common.service.login.bean.LoginExtra;
import com.obtara.common.service.login.service.LoginCallback;
import com.obtara.common.service.login.service.LoginService;

@Route(path = "/login/service/LoginService", name = "登录信息服务")
public class LoginServiceImpl implements LoginService {

    @Override
    public LoginAccount getLoginResult() {
        return UserSessionManager.getAccount();
    }

    @Override
    public boolean isLoggedIn() {
        return UserSessionManager.isLoggedIn();
    }

    @Override
    public void login(Context context,@Nullable LoginExtra extra) {
        loginWithCallback(context,extra,null);
    }

    @Override
    public void openLoginPage(Context context) {
        login(context,null);
    }

    @Override
    public boolean checkUserId(String userId) {
        // UserSessionManager.getUser() must return a user; the same holds for getUserId below.
        return ValidationUtils.isEqual(userId, UserSessionManager.getUser().getUserid());
    }

    @Override
    public String getToken() {
        return UserSessionManager.getAccountToken();
    }

    @Override
    public String getUserId() {
        return UserSessionManager.getUser().getUserid();
    }

    @Override
    public void init(Context context) {
        // The application context obtained here is discarded, and the given context itself is
        // handed to LoginManager.
        context.getApplicationContext();
        LoginManager.getInstance().setContext(context);
    }

    @Override
    public void logout() {
        // autoLogin calls the logout endpoint and, on success, reopens quick login.
        LoginManager.getInstance().autoLogin();
    }

    @Override
    public void refreshSession() {
        // Refreshing means running LoginManager.clearLoginState, which resets the force-login flag
        // and re-syncs the claw, push and IM services.
        LoginManager.getInstance().clearLoginState();
    }

    @Override
    public boolean isUserValid() {
        return !isLoggedIn();
    }

    @Override
    public void loginWithCallback(Context context,@Nullable LoginExtra extra,@Nullable LoginCallback callback) {
        LoginManager.getInstance().startLogin(context,extra,callback,true);
    }

    @Override
    public void saveUser(UserBase userInfo) {
        // The stored user is replaced with userInfo.
        UserSessionManager.updateUser(userInfo);
    }
}
