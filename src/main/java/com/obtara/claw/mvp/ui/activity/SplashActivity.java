/*
 * Launch screen. onCreate hides the system bars and closes a duplicate instance opened from the
 * launcher, and setupActivityComponent has ARouter fill the privacy service. On the first window
 * focus, startApp runs at once if privacy is already accepted. Otherwise a privacy dialog is
 * shown, and if the user accepts, dismissing it starts the anti-fraud SDK and then startApp.
 * startApp releases the play service on an IO thread, then on the main thread sets up Umeng and
 * device ids. It then opens teenager main, main or login according to login state, and finishes
 * this screen.
 */
package com.obtara.claw.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ishumei.smantifraud.SmAntiFraud;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.BaseDialogFragment;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.MapUtil;
import com.jess.arms.utils.OaidManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.obtara.claw.R;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.ActivityUtils;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.login.service.PrivacyService;
import com.obtara.common.service.play.service.PlayService;

import java.util.concurrent.Callable;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@Route(path = "/app/SplashActivity")
public class SplashActivity extends BaseActivity {

    /**
     * Filled by the generated injector. It stays null when no provider exists, and
     * onWindowFocusChanged checks for that.
     */
    @Autowired(name = "/login/service/PrivacyService")
    PrivacyService mPrivacyService;

    /**
     * Window focus can change many times; this flag makes the privacy check run only on the first
     * change.
     */
    private boolean firstVisible = true;
    /**
     * Held so the same dialog instance is reused.
     */
    private BaseDialogFragment mDialog;
    /**
     * Passed unchanged to SmOption.setPublicKey in initShuMeiSDK.
     */
    private String PUBLIC_KEY = "MIIDLzCCAhegAwIBAgIBMDANBgkqhkiG9w0BAQUFADAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wHhcNMjAwODEyMDU0MzQ1WhcNNDAwODA3MDU0MzQ1WjAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCQ8Tb2U9NPLGgXGhzf2JHMSL31UgNfwoUnezJcnZbYEVZ3F9hJydKBl7V/Er9h5Fqe6FuMoQ5C9lgUrUlO0DWKFvyHvqv6Zsup1JNmS447pRvj3605hZ/s65hla5ZzrtaA0lcbVtZem+ZA1kVLW6o9ukKGuRMnBCdAYHNnoZCNs1TioHfqN3Z+tn3qitcQ6+r73yjMH37XhLtNW6BOelIRtzXHtKoAXuj2kKR2vVPqZQ9CuYUPvcAD+xpBptD/OUyVWaD/0+6hHEvGeWEwq5Zun/yJanu3cmtOWizv0ISRiVeRU+IwHBjtB4Pe4I57qy24fK6ZUEhEo2enPt870AOjAgMBAAGjUDBOMB0GA1UdDgQWBBRtJrQaqbf7ATrkzHNpWYVaHq4f8zAfBgNVHSMEGDAWgBRtJrQaqbf7ATrkzHNpWYVaHq4f8zAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBQUAA4IBAQCQbc2fLo/UMCnFpnZsaDqTLOBdPl8kdAZv0kdSHLMxuY7K3PN4Su0znlzjimJVEiY+XCNaDf7LK1upDSp/KPZZ9T+q7CfW62UJ/88/BkqJVENQsIPUXoT4s+3ksvVKZy340SglaEU47YiwhkNymcFi7QeUJ/fdeyERX0gpUa0R8D3hDyCohzzzCpakwKO+lAlY4S22MPNM+H2a7//Kw0nRwwB+hSyz4S/067S1X2nR1EQT6+xEDL4RhlZImDyRY/UVYODP/pFEu2J8yn0MYYUXcMz8yut+9Jb+hZ1JJbGIfRDCkc5GLO27y+7FSk12QYQbFaL3QQKsy6VtDEi0mCaW";
    private String AINFO_KEY = "YOUR_AINFO_KEY";

    /**
     * Called only from the privacy dialog's dismiss callback after acceptance, so a launch where
     * privacy was already accepted goes straight to startApp without it.
     */
    private void initShuMeiSDK(Context context) {
        // 需要在SDK调用之前设置
        SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
        option.setOrganization("YOUR_ORGANIZATION");     // 集团标识
        option.setChannel(ArmsUtils.getChannelSource());    // 渠道号
        option.setAppId("YOUR_APP_ID");                            // 应用id

        option.setPublicKey(PUBLIC_KEY);
        option.setAinfoKey(AINFO_KEY);

        // All options must be set before create, as the comment above requires.
        SmAntiFraud.create(context, option);
        CLog.d(TAG, "---initShuMeiSDK----");
    }

    private void initUmeng() {

        String channel = ArmsUtils.getChannelSource();
        // The channel from ArmsUtils is passed so statistics are grouped by it.
        UMConfigure.init(ArmsUtils.getContext(), "YOUR_UMENG_APPKEY", channel, UMConfigure.DEVICE_TYPE_PHONE, "");

        // 设置Activity页面自动统计
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        // 关闭日志
        UMConfigure.setLogEnabled(false);
    }

    private void startApp() {
        // Looked up on the main thread. A null result or a failing release inside the callable
        // becomes an error, which onErrorReturn handles.
        PlayService playService = (PlayService) ARouter.getInstance().build("/play/service/PlayService").navigation();
        rx.Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                playService.release();
                return true;
            }
        }).onErrorReturn(throwable -> {
            CLog.d(TAG, "---release play service failed----" + throwable);
            return false;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // The release runs in the background, and the activity may have finished
                        // meanwhile; in that case nothing more is done.
                        if (!ActivityUtils.isActivityAlive(SplashActivity.this)) {
                            return;
                        }
                        // Umeng is set up only here, after privacy handling, and just before
                        // device ids are fetched.
                        initUmeng();

                        //获取设备标识
                        OaidManager.getInstance().getDeviceIds(SplashActivity.this.getApplication());

                        LoginService service = (LoginService) ARouter.getInstance().build("/login/service/LoginService")
                                .navigation(SplashActivity.this);
                        // With no login service the user sees a toast and stays on this screen.
                        if (service == null) {
                            Toast.makeText(SplashActivity.this, "There's no LoginService matched", Toast.LENGTH_LONG)
                                    .show();
                            return;
                        }

                        // The show event is reported before routing, with the user id taken from
                        // the login service.
                        ActionNodeReport.reportShow("启动页", MapUtil.toMap("userid", service.getUserId()));
                        if (service.isLoggedIn()) {
                            // Teenager mode is read from prefs and defaults to off, so logged-in
                            // users go to "/claw/main" unless the flag was saved as true.
                            if(AppPrefs.getPrefs().getBoolean("config_teenagers_model", false)){
                                // finish runs in onArrival, so this screen closes only once the
                                // route has actually been reached.
                                ARouter.getInstance().build("/claw/teenagermain").navigation(SplashActivity.this, new NavCallback() {
                                    @Override
                                    public void onArrival(Postcard postcard) {
                                        finish();
                                    }
                                });
                            }else{
                                ARouter.getInstance().build("/claw/main").navigation(SplashActivity.this, new NavCallback() {
                                    @Override
                                    public void onArrival(Postcard postcard) {
                                        finish();
                                    }
                                });
                            }
                        } else {
                            // The login page is opened first; finishing is delayed by 200 ms on
                            // the main thread instead of waiting for a callback.
                            service.openLoginPage(SplashActivity.this);
                            CommonUtils.postToMainThreadDelayed(() -> finish(), 200);
                        }
                    }
                });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The bar flags are set on the decor view before super.onCreate runs.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // All four must hold: this is not the task root, the intent was brought to front, and it
        // is a launcher MAIN intent. That is the case where a launcher tap adds a new splash on
        // top of an already running task.
        if (!isTaskRoot()

                && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0

                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) 

                && TextUtils.equals(getIntent().getAction(), Intent.ACTION_MAIN)) {

            // Closing here returns the user to the screen already on top of the task.
            finish();

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!firstVisible) {
            return;
        }
        firstVisible = false;
        // firstVisible is already false, so a missing service is not retried on later focus
        // changes.
        if (mPrivacyService == null) {
            Toast.makeText(this, "There's no mPrivacyService matched", Toast.LENGTH_LONG).show();
            return;
        }
        if (mPrivacyService.isPrivacyAccepted()) {
            startApp();
        } else {
            if (mDialog == null) {
                mDialog = (BaseDialogFragment) mPrivacyService.getPrivacyDialog();
            }
            mDialog.addDialogStateChangeListener(new BaseDialogFragment.DialogStateChangeListener() {
                @Override
                public void onDialogViewCreated() {

                }

                @Override
                public void onDialogDismiss() {
                    // Acceptance is checked again, so dismissing without accepting leaves the app
                    // on this screen.
                    if (mPrivacyService != null && mPrivacyService.isPrivacyAccepted()) {
                        initShuMeiSDK(SplashActivity.this);
                        startApp();
                    }
                }
            });
            mDialog.show(getSupportFragmentManager(), "privacy_dialog");
        }
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_splash;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Runs the generated injector, which sets mPrivacyService.
        ARouter.getInstance().inject(this);
    }
}
