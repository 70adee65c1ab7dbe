/*
 * Exposes login state and login actions through the LoginService interface, registered with
 * ARouter under the given route path. Every method first hands its arguments, its own numeric id
 * and its return type to PatchProxy.proxy, and returns the proxy's result whenever isSupported is
 * set; only otherwise does its own body run. Read-only queries (session, token, user id, login
 * checks) go to the UserSession singleton. Login, logout and refresh requests go to the
 * LoginManager singleton, and init passes the Context to LoginManager.setContext.
 */
package com.obtara.claw.login.session;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.login.bean.LoginExtra;
import com.obtara.common.service.login.bean.LoginSession;
import com.obtara.common.service.login.service.LoginCallback;
import com.obtara.common.service.login.service.LoginService;

/**
 * 登录
 * <p>
 * 统一调用方式的入口。
 */
@Route(path = "/login/service/LoginService", name = "登录信息服务")
public class LoginServiceImpl implements LoginService {
    /**
     * Static hook passed, unchanged, to every PatchProxy.proxy call in this class alongside the
     * caller, the method id, the argument types and the return type.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public LoginSession getSession() {
        // When the proxy does not take over, the session comes from UserSession, which builds it
        // from the saved file on first access.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6834, new Class[0], LoginSession.class);
        if (patchProxyResult.isSupported) {
            return (LoginSession) patchProxyResult.result;
        }
        return UserSession.getLoginInfo();
    }

    @Override
    public boolean isLoggedIn() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6843, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        // Logged in means UserSession holds a non-null user whose user id is not blank.
        return UserSession.isLoggedIn();
    }

    @Override
    public void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 6833, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        context.getApplicationContext();
        LoginManager.getInstance().setContext(context);
    }

    @Override
    public void login(Context context, @Nullable LoginExtra extra) {
        if (PatchProxy.proxy(new Object[]{context, extra}, this, changeQuickRedirect, false, 6838, new Class[]{Context.class, LoginExtra.class}, Void.TYPE).isSupported) {
            return;
        }
        // Delegates with a null callback. showLogin in turn delegates here with a null extra, so
        // all three login entry points end in one startLogin call with the flag set to true.
        login(context, extra, null);
    }

    @Override
    public void login(Context context, @Nullable LoginExtra extra, @Nullable LoginCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, extra, callback}, this, changeQuickRedirect, false, 6839, new Class[]{Context.class, LoginExtra.class, LoginCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The extra and the callback may both be null here, as the overloads above show.
        LoginManager.getInstance().startLogin(context, extra, callback, true);
    }

    @Override
    public void showLogin(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 6837, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        login(context, null);
    }

    @Override
    public void logout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6840, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LoginManager.getInstance().subscribeLogoutEvent();
    }

    @Override
    public void refreshUser() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6841, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LoginManager.getInstance().onLogout();
    }

    @Override
    public void updateUser(UserBase user) {
        if (PatchProxy.proxy(new Object[]{user}, this, changeQuickRedirect, false, 6842, new Class[]{UserBase.class}, Void.TYPE).isSupported) {
            return;
        }
        UserSession.getInstance();
        // A null user is ignored. Otherwise the user replaces the one in the current LoginSession
        // and the session is rewritten to disk on a background thread.
        UserSession.updateUser(user);
    }

    @Override
    public boolean isSessionValid() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6844, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        // The same check as isLoggedIn, but the call still passes through its own proxy id first.
        return isLoggedIn();
    }

    @Override
    public boolean isCurrentUser(String userId) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 6845, new Class[]{String.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        UserBase user = UserSession.getUser();
        // Returns false when there is no user. Otherwise the id is compared with
        // CommonUtils.isEqual.
        return user != null && CommonUtils.isEqual(userId, user.getUserid());
    }

    @Override
    public String getToken() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6836, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // The token is the source field of the current LoginSession.
        return UserSession.getToken();
    }

    @Override
    public String getUserId() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6835, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return UserSession.getUser().getUserid();
    }
}
