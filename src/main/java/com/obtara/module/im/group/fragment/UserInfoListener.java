/*
 * Receives the Volley response for the user-info request sent by LoginConsumer and, when a user
 * came back, stores it in that consumer's LoginService.
 */
package com.obtara.module.im.group.fragment;

import com.android.volley.error.VolleyError;
import com.android.volley.p.b.BaseVolleyHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.service.base.UserBase;

public class UserInfoListener extends BaseVolleyHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept so the response can reach loginConsumer.loginService.
     */
    final LoginConsumer loginConsumer;

    UserInfoListener(LoginConsumer consumer) {
        this.loginConsumer = consumer;
    }

    @Override
    public void onDelivered(Object response, VolleyError error) {
        if(PatchProxy.proxy(new Object[]{response, error}, this, UserInfoListener.changeQuickRedirect, false, 16166, new Class[]{Object.class, VolleyError.class}, Void.TYPE).isSupported) {
            return;
        }

        // The response must be a UserBase or null; any other type fails at this cast.
        this.onUserInfo(((UserBase) response), error);
    }

    // Passes the loaded user on to the login service
    public void onUserInfo(UserBase user, VolleyError error) {
        if(PatchProxy.proxy(new Object[]{user, error}, this, UserInfoListener.changeQuickRedirect, false, 16165, new Class[]{UserBase.class, VolleyError.class}, Void.TYPE).isSupported) {
            return;
        }

        // A null user leaves the stored user unchanged, and the error argument is never read.
        if(user != null) {
            this.loginConsumer.loginService.saveUser(user);
        }
    }
}
