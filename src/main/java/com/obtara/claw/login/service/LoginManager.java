/*
 * Drives the login flow as a lazily created singleton. startLogin opens the quick or main login
 * page through ARouter and keeps the caller's LoginCallback and LoginExtra in fields. When the
 * page arrives, it finishes the screens listed ahead of the first login activity. onLoginSuccess
 * stores the account and notifies the callback once. It then resets the claw, push and IM services
 * and routes to the profile editor, the extra's target URI or the main page. In each case the
 * login screens close 200 ms later. The callback, extra and context live in fields between these
 * calls, so all flows share one set of them.
 */
package com.obtara.claw.login.service;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.EventBusManager;
import com.jess.arms.utils.ArmsUtils;
import com.umeng.analytics.MobclickAgent;
import com.obtara.claw.login.R;
import com.obtara.claw.login.api.LoginRepository;
import com.obtara.claw.login.feature.conflict.AccountConflictActivity;
import com.obtara.claw.login.feature.phone.BindPhoneActivity;
import com.obtara.claw.login.feature.phone.LoginActivity;
import com.obtara.claw.login.feature.phone.base.LoginBaseActivity;
import com.obtara.claw.login.feature.phone.model.LoginResult;
import com.obtara.claw.login.feature.quick.QuickLoginActivity;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.prefs.SpManager;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.RouterUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.sdk.utils.keyboard.KeyboardUtils;
import com.obtara.common.service.file.FileUtils2;
import com.obtara.common.service.claw.service.ClawService;
import com.obtara.common.service.core.model.StatusCodes;
import com.obtara.common.service.im.service.MessageService;
import com.obtara.common.service.login.bean.LoginAccount;
import com.obtara.common.service.login.bean.LoginExtra;
import com.obtara.common.service.login.service.LoginCallback;
import com.obtara.common.service.push.service.IPushProvider;
import com.obtara.module.core.api.locator.ServiceLocator;

import java.util.HashMap;
import java.util.Map;

public class LoginManager {
    private static LoginManager instance ;

    /**
     * Set by startLogin, even to null. onLoginSuccess calls it once and then clears it, so a
     * second success does not call it again.
     */
    private LoginCallback loginCallback = null;
    /**
     * Null until setContext is called. The service init methods set it, and onLoginSuccess uses it
     * as the navigation context.
     */
    private Context context;
    /**
     * Kept only when startLogin receives a non-null extra. onLoginSuccess hands it to the editor
     * page or navigates to its URI.
     */
    private LoginExtra loginExtra;
    private UserSessionManager loginHelper;
    private ClawService clawService;
    /**
     * The claw service is looked up once here, and it may be null, which is why each use checks it
     * first.
     */
    private LoginManager(){
        clawService = (ClawService)ARouter.getInstance().build("/claw/service/main").navigation();
        loginHelper = new UserSessionManager();
    }

    //结束登陆事件
    private void finishLoginActivities() {
        // Finds each of the four login-related screens by class. A screen is finished only if it
        // exists and is not already finishing. The keyboard is hidden for the first three.
        Activity activity = AppManager.getAppManager().findActivity(LoginActivity.class);
        if (ValidationUtils.isNotNull(activity)&&!activity.isFinishing()) {
            activity.finish();
            KeyboardUtils.hideKeyboard(activity);
        }

        Activity activity2 = AppManager.getAppManager().findActivity(AccountConflictActivity.class);
        if (ValidationUtils.isNotNull(activity2)&&!activity2.isFinishing()) {
            activity2.finish();
            KeyboardUtils.hideKeyboard(activity2);
        }

        Activity activity3 = AppManager.getAppManager().findActivity(BindPhoneActivity.class);
        if (ValidationUtils.isNotNull(activity3)&&!activity3.isFinishing()) {
            activity3.finish();
            KeyboardUtils.hideKeyboard(activity3);
        }

        Activity activity4 = AppManager.getAppManager().findActivity(QuickLoginActivity.class);
        if (ValidationUtils.isNotNull(activity4)&&!activity4.isFinishing()) {
            activity4.finish();
        }
    }

    public static LoginManager getInstance(){
        if(instance == null){
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * Resets the "force_login" preference to false, reloads the session if one is pending, asks
     * the claw service to sync its data, initialises push again and pauses IM. Each service step
     * is skipped when its ARouter lookup returns null.
     */
    public void clearLoginState(){
        AppPrefs.getPrefs().putBoolean("force_login", false);
        UserSessionManager.reloadIfPending();
        if (ValidationUtils.isNotNull(clawService)) {
            clawService.syncData();
        }
        IPushProvider iPushProvider = (IPushProvider) ARouter.getInstance().build("/push/service").navigation();
        if (iPushProvider != null) {
            iPushProvider.initPush();
        }
        MessageService messageService = (MessageService) ARouter.getInstance().build("/im/service/IMService").navigation();
        if (messageService != null) {
            messageService.pause();
        }
    }

    /**
     * 快速登陆
     */
    public void startQuickLogin(){
        // Uses the application context with no extra and no callback, so any callback stored
        // earlier is replaced by null.
        startLogin(ArmsUtils.getContext(), null, null,true);
    }
    /**
     * 登录成功回调
     */
    public void onLoginSuccess(LoginResult loginResult) {
        // createLoginInfo also accepts a null result, in which case the stored account has an
        // empty password and no user.
        LoginAccount loginAccount = createLoginInfo(loginResult);
        //设置账号信息
        UserSessionManager.setAccount(loginAccount);
        if (loginAccount.getUser() != null) {
            SpManager.getInstance().setUid(loginAccount.getUser().getUserid());
        }

        if (loginCallback != null) {
            loginCallback.onLoginSuccess(loginAccount);
            loginCallback = null;
        }

        if (ValidationUtils.isNotNull(clawService)) {
            clawService.clearClawData();
        }
        IPushProvider iPushProvider = (IPushProvider) ARouter.getInstance().build("/push/service").navigation();
        if (iPushProvider != null) {
            iPushProvider.initPush();
        }
        MessageService messageService = (MessageService) ARouter.getInstance().build("/im/service/IMService").navigation();
        if (messageService != null) {
            messageService.onLogout();
        }

        // The server's "next" field sets the route. "headphoto" or "nickname" opens the profile
        // editor with the user and the extra. Otherwise, an extra with a URI opens the main page
        // and then that URI, and in every other case only the main page opens.
        if (loginResult != null && (ValidationUtils.isEqual(loginResult.getNext(), "headphoto") || ValidationUtils.isEqual(loginResult.getNext(), "nickname"))) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("user_info", loginResult.getUser());
            bundle.putParcelable("login_extra", loginExtra);
            RouterUtils.navigate(ArmsUtils.getContext(), "/login/edit", bundle);
            // The login screens are finished on the main thread 200 ms after the editor navigation
            // is issued, not straight away.
            CommonUtils.postToMainThreadDelayed(() -> finishLoginActivities(), 200L);
        } else if(loginExtra != null && loginExtra.getUri()!= null) {
            ARouter.getInstance().build("/claw/main").navigation(context, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    // The target is opened only after the main page has arrived. The extra is then
                    // dropped so a later login does not reuse it.
                    ARouter.getInstance().build(loginExtra.getUri()).navigation(context);
                    loginExtra = null;
                    CommonUtils.postToMainThreadDelayed(() -> finishLoginActivities(), 200L);
                }
            });
        } else {
            ARouter.getInstance().build("/claw/main").navigation(context, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    CommonUtils.postToMainThreadDelayed(() -> finishLoginActivities(), 200L);
                }
            });
        }
        // Only a registration is reported, as the "__login" event, with the user id as its MD5.
        if (loginResult != null && "registry".equals(loginResult.getAction())) {
            Map<String, String> value = new HashMap<>();
            // Assumes a registration result always carries a user; a null user here would throw.
            value.put("userid", FileUtils2.md5Hex(loginResult.getUser().getUserid()));
            MobclickAgent.onEvent(ArmsUtils.getContext(), "__login", value);
        }
    }

    /**
     * Calls the logout endpoint. On success it opens quick login and clears the login state. On
     * error it shows the toast and hands StatusCodes.RESET_CONTENT to EventBusManager.getInstance().post.
     */
    public void autoLogin() {
        ServiceLocator.getInstance().getService(LoginRepository.class).logout()
                .subscribe(new ErrorToastSubscriber<Object>(true) {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        EventBusManager.getInstance().post(StatusCodes.RESET_CONTENT);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Object o) {
                        LoginManager.getInstance().startQuickLogin();
                        LoginManager.this.clearLoginState();
                    }
                });
    }

    /**
     * 设置上下文
     */
    public void setContext(Context context){
        this.context = context;
    }
    /**
     * 创建登录信息
     * @param loginResult 登录成功返回结果
     */
    public LoginAccount createLoginInfo(LoginResult loginResult) {
        // The account is named after the login_module_name string resource, and the server token
        // is stored as its password.
        LoginAccount loginAccount = new LoginAccount(ResourceUtils.getString(R.string.login_module_name));
        if (ValidationUtils.isNull(loginResult)) {
            loginAccount.setPassword("");
            loginAccount.setUser(null);
            return loginAccount;
        }
        loginAccount.setPassword(loginResult.getToken());
        loginAccount.setUser(loginResult.getUser());
        return loginAccount;
    }

    /**
     * 启动登陆页面
     */
    public void startLogin(Context context,@Nullable final LoginExtra extra,@Nullable LoginCallback loginCallback,boolean isQuick){
        // Login state is cleared before the page opens, and the callback is replaced even when the
        // new one is null.
        clearLoginState();
        this.loginCallback  = loginCallback;
        final Postcard postcard;
        if(isQuick){
            postcard=ARouter.getInstance().build("/login/quick");
        }else{
            postcard=ARouter.getInstance().build("/login/main");
        }

        // A null extra opens the page as is. A non-null extra is stored and also passed to the
        // page as the "extra" parcelable.
        if (ValidationUtils.isNull(extra)) {
            postcard.navigation(context, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    // Once the login page arrives, NO_CONTENT goes to EventBusManager.getInstance().post, then the screens
                    // behind it are closed.
                    EventBusManager.getInstance().post(StatusCodes.NO_CONTENT);
                    finishLoginFlow();
                }
            });
        } else {
            this.loginExtra = extra;
            postcard.withParcelable("extra", extra).navigation(context, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    EventBusManager.getInstance().post(StatusCodes.NO_CONTENT);
                    finishLoginFlow();
                }
            });
        }
    }

    //完成登陆流程
    public void finishLoginFlow() {
        // Walks the activities in the order AppManager returns them and finishes each one until
        // the first LoginBaseActivity, then returns. For example, with [Main, Detail, QuickLogin],
        // Main and Detail are finished and onComplete is never called. onComplete runs only when
        // no LoginBaseActivity is in the list.
        for (Activity activity : AppManager.getAppManager().getActivityList()) {
            if (activity instanceof LoginBaseActivity) {
                return;
            }
            activity.finish();
        }
        if (this.loginCallback != null) {
            this.loginCallback.onComplete();
        }
    }

}
