/*
 * Handles each ServiceStub event from the bus by fetching the current user's info from ImApi, with
 * a UserInfoListener that saves the result into the LoginService.
 */
package com.obtara.module.im.group.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.stub.ServiceStub;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.im.api.ImApi;

import io.reactivex.functions.Consumer;

public class LoginConsumer implements Consumer{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The same LoginService the fragment looked up; UserInfoListener reads it through this field
     * to save the user.
     */
    final LoginService loginService;

    LoginConsumer(GroupListFragment fragment, LoginService service) {
        this.loginService = service;
    }

    // Reloads the current user's info when the event arrives
    public void onLoginEvent(ServiceStub event) throws Exception {
        if(PatchProxy.proxy(new Object[]{event}, this, LoginConsumer.changeQuickRedirect, false, 16163, new Class[]{ServiceStub.class}, Void.TYPE).isSupported) {
            return;
        }
        // The user id comes from the LoginService at event time, not when the consumer is created.
        ImApi service = ServiceLocator.getInstance().getService(ImApi.class);
        String userId = this.loginService.getUserId();
        UserInfoListener listener = new UserInfoListener(this);
        // Notification is turned off on the listener before the request is sent.
        listener.setNotifyEnabled(false);
        service.fetchUserInfo(this, userId, listener);
    }

    @Override
    public void accept(Object o) throws Exception {
        if(PatchProxy.proxy(new Object[]{o}, this, LoginConsumer.changeQuickRedirect, false, 16164, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }

        // The cast relies on the fragment subscribing with observe(ServiceStub.class); any other
        // object would throw here.
        this.onLoginEvent(((ServiceStub)o));
    }
}
