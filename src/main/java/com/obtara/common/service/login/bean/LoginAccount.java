/*
 * Holds a login account name set at construction, plus a mutable password and user.
 */
package com.obtara.common.service.login.bean;

import androidx.annotation.NonNull;

import com.obtara.common.service.base.UserBase;

public class LoginAccount {

    private String password;
    private String account;
    private UserBase user;

    public LoginAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    @NonNull
    public UserBase getUser() {
        return user;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUser(UserBase user) {
        // A null argument is replaced by a new empty UserBase, so after any setUser call getUser
        // is non-null.
        this.user = user == null ? new UserBase() : user;
    }

}
