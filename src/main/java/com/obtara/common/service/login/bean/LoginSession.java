/*
 * Holds one login's user and token under a key fixed at construction; the user and token are set
 * afterwards.
 */
package com.obtara.common.service.login.bean;

import androidx.annotation.NonNull;

import com.obtara.common.service.base.UserBase;

public class LoginSession {

    private UserBase user;
    private String token;
    private String key;

    public LoginSession(String key){
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setUser(UserBase userBase){
        // A null argument is swapped for a fresh UserBase, so once setUser has run, getUser
        // returns a non-null user.
        this.user = userBase == null ? new UserBase() : userBase;
    }

    public void setToken(String token){
        this.token = token;
    }

    public String getToken(){
        return token;
    }

    @NonNull
    public UserBase getUser(){
        return user;
    }
}
