/*
 * Declares the login and user-session contract as an ARouter IProvider, so callers obtain an
 * implementation through ARouter instead of constructing one. ConfigModel, for example, resolves
 * it by the path "/login/service/LoginService" and reads getLoginResult().getUser().
 */
package com.obtara.common.service.login.service;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.login.bean.LoginAccount;
import com.obtara.common.service.login.bean.LoginExtra;

/**
 * 登录模块，用户管理
 */
public interface LoginService extends IProvider {

    /**
     * 跳转到登录界面
     */
    void openLoginPage(Context context);

    /**
     * 登录
     */
    void login(Context context, @Nullable LoginExtra loginExtra);

    /**
     * Works like login but also takes a LoginCallback; both loginExtra and callback may be null.
     */
    void loginWithCallback(Context context, @Nullable LoginExtra loginExtra, @Nullable LoginCallback callback);

    /**
     * 刷新用户信息
     */
    void refreshSession();

    /**
     * 用户信息
     */
    LoginAccount getLoginResult();

    /**
     * 用户是否已经登录
     */
    boolean isLoggedIn();

    /**
     * 获取登录态
     */
    String getToken();

    /**
     * 用户id
     */
    String getUserId();


    /**
     * 校验userid
     */
    boolean checkUserId(String userId);

    /**
     * 登出
     */
    void logout();


    /**
     * 用户信息有效
     */
    boolean isUserValid();

    /**
     * 保存用户信息
     */
    void saveUser(UserBase userBase);
}
