/*
 * Hooks application start-up. It sets the global config, adds gzip, log and Chuck interceptors to
 * the shared API client, turns on debug tools in debug builds, then starts crash reporting before
 * installing the default server config. After that block it returns early in the LeakCanary
 * analyzer process. Otherwise it stores RefWatcher.DISABLED in the app component's extras, which
 * the fragment callback in GlobalConfiguration reads back. attachBaseContext and onTerminate do
 * nothing.
 */
package com.obtara.claw.app;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.delegate.AppLifecycles;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.DataHelper;
import com.jess.arms.utils.XLogUtils;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.crashreport.CrashReport;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.GlobalConfig;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.api.ApiClient;
import com.obtara.module.core.component.serverconfig.ServerConfig;

import app.logreport.LogReporter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Application 生命周期回调: 初始化网络拦截器、崩溃上报与服务器配置
 */
public class ClawAppLifecycle implements AppLifecycles {

    /**
     * Runs after initCrashReport in onCreate, so any server-config failure happens with crash
     * reporting already active.
     */
    private void initServerConfig(){
        com.obtara.module.core.component.serverconfig.ServerConfigManager.setConfig(ServerConfig.getDefaul());
    }

    /**
     * Builds the Bugly user strategy tagged with the channel source, then starts reporting and
     * sets the user ID.
     */
    private void initCrashReport(@NonNull Application application){
        CrashReport.UserStrategy userStrategy= new CrashReport.UserStrategy(application);
        userStrategy.setAppChannel(ArmsUtils.getChannelSource());

        userStrategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback(){
            @Override
            public Map<String,String> onCrashHandleStart(int crashType,String errorType,String errorMessage,String errorStack){
                // Runs when a crash is handled: it shuts down the log writer and saves the crash
                // time under key_should_report_log before gathering extra fields.
                XLogUtils.unInit();
                AppPrefs.getPrefs().putLong("key_should_report_log",System.currentTimeMillis());
                Map<String,String> map=new LinkedHashMap<>();
                // If the login service resolves, the map gets the user ID, the user's uniqid and
                // nickname, and the log URLs built for that ID, in insertion order; otherwise it
                // is returned empty.
                LoginService loginService=(LoginService)ARouter.getInstance().build("/login/service/LoginService").navigation();
                if(loginService!=null){
                    map.put("uid",loginService.getUserId());
                   map.put("clawId",loginService.getLoginResult().getUser().getUniqid());
                   map.put("nickName",loginService.getLoginResult().getUser().getNickname());
                   map.putAll(LogReporter.buildLogUrls(loginService.getUserId()));
                }
                return map;
            }
        });

        // the claw.backend setting sends the crash reports to that server too
        if (com.android.volley.toolbox.BackendSetting.base() != null) {
            CrashReport.setServerUrl(com.android.volley.toolbox.BackendSetting.base() + "/rqd/async");
        }
        // The strategy and server URL are set before this call. The user ID falls back to "none"
        // when user_uniqid_id is not stored.
        CrashReport.initCrashReport(application,"YOUR_BUGLY_APP_ID",true,userStrategy);
        String userId=AppPrefs.getPrefs().getString("user_uniqid_id","none");
        CrashReport.setUserId(userId);
    }

    @Override
    public void onCreate(@NonNull Application application) {
        // The check gets a fixed literal, so this block runs unless a subclass overrides
        // isClawPackage.
        if (isClawPackage("com.obtara.claw")) {
            GlobalConfig.init(application, false);
            ApiClient.getInstance().addInterceptor(new com.android.volley.q.b.GzipInterceptor());
            ApiClient.getInstance().addInterceptor(new com.android.volley.q.b.LogInterceptor());
            ApiClient.getInstance().addInterceptor(new ChuckInterceptor(application));

            // Debug builds only: starts the Stetho loader and sets test mode from the stored
            // debug_net flag.
            if (GlobalConfig.isDebug) {
                com.android.volley.s.StethoLoader.initialize(ArmsUtils.getContext());
                GlobalConfig.setTestMode(DataHelper.getBoolean(application, "debug_net"));
            }

            initCrashReport(application);
            initServerConfig();
        }
        //leakcanary内存泄露检查
        if (LeakCanary.isInAnalyzerProcess(application)) {
            //在单独进程中执行, 请不要在此进程中初始化 App
            return;
        }
        // The RefWatcher class name is the key that GlobalConfiguration's fragment callback reads,
        // casts and calls watch on.
        ArmsUtils.obtainAppComponentFromContext(application).extras().put(RefWatcher.class.getName(), RefWatcher.DISABLED);
    }
    /**
     * Matches com.obtara.claw ignoring case; a null or empty name gives false.
     */
    protected boolean isClawPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        return "com.obtara.claw".equalsIgnoreCase(packageName);
    }
    @Override
    public void attachBaseContext(@NonNull Context base) {
    }

    @Override
    public void onTerminate(@NonNull Application application) {

    }

}
