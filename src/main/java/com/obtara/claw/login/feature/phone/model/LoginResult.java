/*
 * Holds the server's login reply, which Gson fills from the action, next, user and token JSON
 * keys; the class is Serializable. The NEXT_ constants are the values of next that
 * PlatformAuthPresenter branches on to choose between binding a phone, resolving a conflict or
 * finishing login, and ACTION_REGISTRY is a value of action.
 */
package com.obtara.claw.login.feature.phone.model;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.claw.bean.UserInfo;

import java.io.Serializable;

/**
 * 登录成功 返回 参数
 */

public class LoginResult implements Serializable {
    private static final long serialVersionUID = -7747902804023444998L;

    public static final String ACTION_REGISTRY    = "registry"; //注册动作
    public static final String NEXT_NICKNAME      = "nickname";//需要补全昵称
    public static final String NEXT_HEAD_PHOTO    = "headphoto";//需要补全头像
    public static final String NEXT_NOT_BIND_PHONE   = "phonenobind";//该手机号码未绑定
    public static final String NEXT_HAS_BIND_PHONE   = "phonehasbind";//输入手机号码已经绑定了其他账号
    public static final String NEXT_BIND_PHONE    = "bindphone";//需要绑定手机(需要客户端进入绑定输入手机号的界面)


    @SerializedName("action")
    private String action;
    /**
     * A blank value, or any value the presenter does not route on, ends in a finished login.
     */
    @SerializedName("next")
    private String next;
    @SerializedName("user")
    private UserInfo user;
    @SerializedName("token")
    private String token;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public UserInfo getUser() {
        return user;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
