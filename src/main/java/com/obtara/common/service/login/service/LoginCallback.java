/*
 * Callback for a login request: a success hook taking the resulting LoginAccount, plus a
 * completion hook with no arguments.
 */
package com.obtara.common.service.login.service;

import com.obtara.common.service.login.bean.LoginAccount;

public interface LoginCallback {

    void onLoginSuccess(LoginAccount account);

    void onComplete();
}
