/*
 * Coordinates login and logout on the app side as a lazily created singleton. startLogin runs
 * onLogout, opens the quick or full login page, keeps the caller's LoginCallback and LoginExtra,
 * and finishes other activities once the page arrives. handleLoginResult later stores a session
 * built from the LoginResult, notifies and drops that callback, updates claw, push and IM
 * services, routes to profile editing or to the main screen plus any saved deep link, and then
 * closes the login activities after 200 ms. subscribeLogoutEvent calls the server logout and
 * reopens quick login on success. The loginListener, loginExtra and context fields carry state
 * from startLogin and setContext into handleLoginResult.
 */
package com.obtara.claw.login.session;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.EventBusManager;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.MapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.umeng.analytics.MobclickAgent;
import com.obtara.claw.login.R;
import com.obtara.claw.login.account.AccountRepository;
import com.obtara.claw.login.feature.conflict.AccountConflictActivity;
import com.obtara.claw.login.feature.phone.BindPhoneActivity;
import com.obtara.claw.login.feature.phone.LoginActivity;
import com.obtara.claw.login.feature.phone.base.LoginBaseActivity;
import com.obtara.claw.login.feature.phone.model.LoginResult;
import com.obtara.claw.login.feature.quick.QuickLoginActivity;
import com.obtara.common.sdk.prefs.PrefsHelper;
import com.obtara.common.sdk.data.UserChangeNotifier;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.RouteNavigator;
import com.obtara.common.sdk.utils.ThreadUtils;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.sdk.utils.keyboard.KeyboardUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.claw.service.ClawService;
import com.obtara.common.service.event.login.LoginEventCodes;
import com.obtara.common.service.im.service.MessageService;
import com.obtara.common.service.login.bean.LoginExtra;
import com.obtara.common.service.login.bean.LoginSession;
import com.obtara.common.service.login.service.LoginCallback;
import com.obtara.common.service.push.service.IPushProvider;
import com.obtara.module.core.volley.locator.ServiceLocator;

import java.util.HashMap;
import java.util.Map;

public class LoginManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created by the first getInstance call and reused after that.
     */
    private static LoginManager instance;

    /**
     * Set by startLogin, even to null, and cleared after a single onLoginSuccess in
     * handleLoginResult; finishNonLoginActivities may also send it onLoginCancel.
     */
    private LoginCallback loginListener = null;

    private ClawService clawService;
    /**
     * Deep-link extra from the last startLogin call that passed one; a later call without an extra
     * leaves it in place. handleLoginResult opens its Uri after the main screen arrives and then
     * sets the field to null.
     */
    private LoginExtra loginExtra;
    /**
     * Navigation context for handleLoginResult, set only through setContext.
     */
    private Context context;

    private UserSession userSession;

    private LoginManager() {
        // Looks up the claw service once by route; it may be null, which is why each use is
        // guarded.
        clawService = (ClawService) ARouter.getInstance().build("/claw/service/main").navigation();
        userSession = new UserSession();
    }

    public static LoginManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6811, new Class[0], LoginManager.class);
        if (result.isSupported) {
            return (LoginManager) result.result;
        }
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void onLogout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6813, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Puts force_login to false, calls UserSession.persist, restarts the claw service,
        // refreshes push binding and opens the IM message list; a service lookup that returns null
        // is skipped. startLogin runs this before opening any login page.
        PrefsHelper.getDefault().putBoolean("force_login", false);
        UserSession.persist();
        if (CommonUtils.isNotNull(clawService)) {
            clawService.startClaw();
        }
        IPushProvider pushProvider = (IPushProvider) ARouter.getInstance().build("/push/service").navigation();
        if (pushProvider != null) {
            pushProvider.refreshPushBinding();

        }

        MessageService iMService = (MessageService) ARouter.getInstance()
                .build("/im/service/IMService").navigation();
        if (iMService != null) {
            iMService.openMessageList();
        }
    }

    public void openQuickLogin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6819, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Quick login with no extra and no callback, on the ArmsUtils context; any earlier
        // loginListener is replaced with null.
        startLogin(ArmsUtils.getContext(), null, null, true);
    }

    /**
     * 清空未登录的页面
     */
    public void finishNonLoginActivities() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6818, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Finishes activities in the order they are iterated until the first LoginBaseActivity,
        // then returns at once. Only when none is met is every activity finished and onLoginCancel
        // sent to the listener. Example: for [A, B, a LoginBaseActivity, C], A and B are finished,
        // C stays, and no cancel is sent.
        for (Activity activity : AppManager.getAppManager().b()) {
            if (activity instanceof LoginBaseActivity) {
                return;
            } else {
                activity.finish();
            }
        }
        if (loginListener != null) {
            loginListener.onLoginCancel();
        }
    }

    public void subscribeLogoutEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6822, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Sends the server logout immediately; the outcome arrives only through the subscriber
        // below.
        ServiceLocator.getInstance().getService(AccountRepository.class)
                .logout().subscribe(new ToastingSubscriber<Object>(true) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable ex) {
                        if (PatchProxy.proxy(new Object[]{ex}, this, changeQuickRedirect, false, 6831, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        super.onError(ex);
                        // Runs after the base class's error handling, so LOGOUT_FAILED is posted
                        // whatever it did.
                        EventBusManager.getInstance().post(LoginEventCodes.LOGOUT_FAILED);
                    }

                    @Override
                    public void onNext(Object result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 6832, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // openQuickLogin goes through startLogin, which runs onLogout before
                        // navigating; onLogout is then called once more here.
                        LoginManager.getInstance().openQuickLogin();
                        onLogout();
                    }

                });
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public LoginSession buildLoginInfo(LoginResult loginResult) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{loginResult}, this, changeQuickRedirect, false, 6812, new Class[]{LoginResult.class}, LoginSession.class);
        if (result.isSupported) {
            return (LoginSession) result.result;
        }

        // The session is labelled with the login module name. A null result yields an empty source
        // and no user, so a session object is still returned; otherwise the token becomes the
        // source and the result's user is set.
        LoginSession loginSession = new LoginSession(ResourceUtils.getString(R.string.login_module_name));
        if (CommonUtils.isNull(loginResult)) {
            loginSession.setSource("");
            loginSession.setUser((UserBase) null);
        } else {
            loginSession.setSource(loginResult.getToken());
            loginSession.setUser(loginResult.getUser());
        }
        return loginSession;
    }

    public void handleLoginResult(final LoginResult loginResult, final String tag) {
        if (PatchProxy.proxy(new Object[]{loginResult, tag}, this, changeQuickRedirect, false, 6815, new Class[]{LoginResult.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The session is stored and the user id announced before the callback fires; a session
        // without a user skips the announcement.
        final LoginSession loginSession = buildLoginInfo(loginResult);
        UserSession.setLoginInfo(loginSession);
        if (loginSession.getUser() != null) {
            UserChangeNotifier.getInstance().onUserChanged(loginSession.getUser().getUserid());
        }
        if (loginListener != null) {
            loginListener.onLoginSuccess(loginSession);
            // Dropped so the same callback is not told about a later login.
            loginListener = null;
        }
        if (CommonUtils.isNotNull(clawService)) {
            // Released here on login, whereas onLogout starts it.
            clawService.release();
        }
        IPushProvider pushProvider = (IPushProvider) ARouter.getInstance().build("/push/service").navigation();
        if (pushProvider != null) {
            pushProvider.refreshPushBinding();
        }

        MessageService iMService = (MessageService) ARouter.getInstance()
                .build("/im/service/IMService").navigation();
        if (iMService != null) {
            iMService.clearNotifications();
        }

        // loginResult is dereferenced from here on, so it must be non-null. A next of headphoto or
        // nickname opens /login/edit with user_info, plus a login_extra carrying jumpUrl when one
        // is present; any other value opens the main screen, followed by the saved loginExtra Uri
        // if startLogin stored one. Every branch closes the login pages 200 ms later.
        if (CommonUtils.isEqual(loginResult.getNext(), "headphoto") ||
                CommonUtils.isEqual(loginResult.getNext(), "nickname")) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("user_info",loginResult.getUser());
            if(!TextUtils.isEmpty(loginResult.getJumpUrl())){
                LoginExtra loginExtra = new LoginExtra();
                loginExtra.setUri(Uri.parse(loginResult.getJumpUrl()));
                bundle.putParcelable("login_extra",loginExtra);
                // The click report is sent only when both a jumpUrl and a non-blank tag are
                // present.
                if(!CommonUtils.isBlank(tag)){
                    ActionNodeReport.reportClick("注册登录跳转",tag, MapUtil.toMultiMap(MapUtil.KV.c("jumpurl",loginResult.getJumpUrl())));
                }
            }
            RouteNavigator.navigate(ArmsUtils.getContext(),"/login/edit",bundle);
            ThreadUtils.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6823, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    dismissLoginPages();
                }
            }, 200);
        } else if (loginExtra != null && loginExtra.getUri() != null) {
            // The deep link opens only after /claw/main reports arrival, so it is navigated to
            // after the main screen; loginExtra is then nulled so it is used once.
            ARouter.getInstance().build("/claw/main").navigation(context, new NavCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onArrival(Postcard postcard) {
                    if (PatchProxy.proxy(new Object[]{postcard}, this, changeQuickRedirect, false, 6825, new Class[]{Postcard.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    ARouter.getInstance().build(loginExtra.getUri()).navigation(context);
                    loginExtra = null;
                    ThreadUtils.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6826, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            dismissLoginPages();
                        }
                    }, 200);
                }
            });
        } else {
            ARouter.getInstance().build("/claw/main").navigation(context, new NavCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onArrival(Postcard postcard) {
                    if (PatchProxy.proxy(new Object[]{postcard}, this, changeQuickRedirect, false, 6827, new Class[]{Postcard.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    ThreadUtils.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6828, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            dismissLoginPages();
                        }
                    }, 200);
                }
            });
        }

        // Only results whose action is registry are reported to Umeng as __login; the userid entry
        // is built from getUser().getUserid(), so the user must be non-null here.
        if ("registry".equals(loginResult.getAction())) {
            Map<String, String> map = new HashMap();
            map.put("userid", com.bytedance.sdk.open.aweme.e.b.a(loginResult.getUser().getUserid()));
            MobclickAgent.onEvent(ArmsUtils.getContext(), "__login", map);
        }
    }

    private void dismissLoginPages() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6816, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // For each of LoginActivity, AccountConflictActivity, BindPhoneActivity and
        // QuickLoginActivity, an activity that is non-null and not already finishing is finished;
        // the soft keyboard is hidden for the first three but not for QuickLoginActivity.
        Activity activity = AppManager.getAppManager().a(LoginActivity.class);

        if (CommonUtils.isNotNull(activity) && !activity.isFinishing()) {
            activity.finish();
            KeyboardUtils.hideSoftInput(activity);
        }
        Activity activity1 = AppManager.getAppManager().a(AccountConflictActivity.class);
        if (CommonUtils.isNotNull(activity1) && !activity1.isFinishing()) {
            activity1.finish();
            KeyboardUtils.hideSoftInput(activity1);
        }
        Activity activity2 = AppManager.getAppManager().a(BindPhoneActivity.class);
        if (CommonUtils.isNotNull(activity2) && !activity2.isFinishing()) {
            activity2.finish();
            KeyboardUtils.hideSoftInput(activity2);
        }
        Activity activity3 = AppManager.getAppManager().a(QuickLoginActivity.class);
        if (CommonUtils.isNotNull(activity3) && !activity3.isFinishing()) {
            activity3.finish();
        }
    }

    public void startLogin(final Context context, @Nullable LoginExtra loginExtra, @Nullable LoginCallback loginListener, boolean isCacheLogin) {
        if (PatchProxy.proxy(new Object[]{context, loginExtra, loginListener, isCacheLogin ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 6821, new Class[]{Context.class, LoginExtra.class, LoginCallback.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Runs onLogout before anything else, then replaces the stored listener even when the new
        // one is null.
        onLogout();

        this.loginListener = loginListener;
        Postcard postcard;
        // isCacheLogin picks the /login/quick route, otherwise /login/main.
        if (isCacheLogin) {
            postcard = ARouter.getInstance().build("/login/quick");
        } else {
            postcard = ARouter.getInstance().build("/login/main");
        }

        // Without an extra, the stored loginExtra is left untouched. With one, it is stored for
        // handleLoginResult and also passed to the page as the extra parcel. Either way, on
        // arrival LOGIN_PAGE_SHOWN is posted and finishNonLoginActivities runs.
        if (CommonUtils.isNull(loginExtra)) {
            postcard.navigation(context, new NavCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onArrival(Postcard postcard) {
                    if (PatchProxy.proxy(new Object[]{postcard}, this, changeQuickRedirect, false, 6829, new Class[]{Postcard.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    EventBusManager.getInstance().post(LoginEventCodes.LOGIN_PAGE_SHOWN);
                    finishNonLoginActivities();
                }
            });
        } else {
            this.loginExtra = loginExtra;
            postcard.withParcelable("extra", loginExtra)
                    .navigation(context, new NavCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onArrival(Postcard postcard) {
                            if (PatchProxy.proxy(new Object[]{postcard}, this, changeQuickRedirect, false, 6830, new Class[]{Postcard.class}, Void.TYPE).isSupported) {
                                return;
                            }

                            EventBusManager.getInstance().post(LoginEventCodes.LOGIN_PAGE_SHOWN);
                            finishNonLoginActivities();
                        }
                    });
        }
    }
}
