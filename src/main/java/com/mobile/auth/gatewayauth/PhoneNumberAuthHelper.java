/*
 * Singleton helper for phone-number authentication. It keeps the application context, the vendor
 * configs, one client per network type and the token listener. Public operations are native; the
 * numbered task classes in this package reach its private native methods through the static
 * access$ bridges and read its package-private fields directly. A lifecycle callback registered
 * when the class initializes hands LoginAuthActivity instances to the stored cmccClient.
 */
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.cmic.sso.sdk.activity.LoginAuthActivity;
import com.mobile.auth.gatewayauth.cmcc.CmccAuthClient;
import com.mobile.auth.gatewayauth.ctcc.CtccAuthClient;
import com.mobile.auth.gatewayauth.cucc.CuccAuthClient;
import com.mobile.auth.gatewayauth.model.InitResult;
import com.mobile.auth.gatewayauth.model.VendorConfig;
import com.mobile.auth.gatewayauth.session.SessionManager;
import com.mobile.auth.gatewayauth.utils.AppHolder;
import com.mobile.auth.gatewayauth.utils.DebugLogger;
import com.mobile.auth.gatewayauth.utils.TaskExecutor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class PhoneNumberAuthHelper {

    static {
        // Both libraries are loaded before the callback is registered, so the native methods are
        // bound by the time any callback or instance can run.
        System.loadLibrary("alicomphonenumberauthsdk-nolog-release_alijtca_plus");
        System.loadLibrary("core");

        // The callback is registered once per class load on the application from AppHolder, and
        // reaches the helper only through the static instance field.
        AppHolder.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                try {
                    // Non-login activities short-circuit before instance is dereferenced. If a
                    // login activity arrives while instance is null, the resulting
                    // NullPointerException is caught below and nothing is reported, because the
                    // catch also checks instance.
                    if(activity instanceof LoginAuthActivity && PhoneNumberAuthHelper.instance.cmccClient != null){
                        // When the intent has no extras, an empty string is passed instead of
                        // reading the securityphone extra.
                        PhoneNumberAuthHelper.instance.cmccClient.c(activity.getIntent().getExtras() != null ? activity.getIntent().getExtras().getString("securityphone") : "");
                    PhoneNumberAuthHelper.instance.cmccClient.handleLoginActivity((LoginAuthActivity)activity);
                    // The activity is finished right after the client has handled it, so it never
                    // stays on screen as its own page.
                    activity.finish();
                    }
                } catch (Exception e) {
                    // Any exception is logged with its stack trace and then sent to the helper's
                    // a(String, String) as the message, with an empty code.
                    String stackTraceString = TaskExecutor.getStackTraceString(e);
                    DebugLogger.error(stackTraceString);
                    if (PhoneNumberAuthHelper.instance != null) {
                        PhoneNumberAuthHelper.access$10300(PhoneNumberAuthHelper.instance, "", "" + stackTraceString);
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
            }
        });
    }

    /**
     * Volatile so that a value written on one thread is seen by the lifecycle callback and by
     * executor tasks running on other threads.
     */
    protected static volatile PhoneNumberAuthHelper instance = null;
    /**
     * The task classes treat exactly 3 entries as a complete set; a null map or any other size
     * makes them fail when SdkStrings.enabled is true.
     */
    ConcurrentHashMap<Integer, VendorConfig> vendorConfigs;
    Context context;
    /**
     * Null until assigned elsewhere. Tasks call d() when it is null or when its vendor key differs
     * from the current IMSI.
     */
    VendorConfig vendorConfig = null;

    /**
     * One client per network type (1, 2 and 3 in the pre-login task), each replaced every time
     * that task builds a new one.
     */
    CmccAuthClient cmccClient;
    CuccAuthClient cuccClient;
    CtccAuthClient ctccClient;

    /**
     * Receives failures from the report task and is handed to Checker and to each client when it
     * is created.
     */
    TokenResultListener tokenListener;
    private ArrayList<Object> customBodyViews;
    private LinkedHashMap<String, AuthRegisterViewConfig> authRegistViewConfigMap;
    private ArrayList<AuthRegisterXmlConfig> authRegisterXmlConfigs;
    /**
     * Static, so one UI configuration is shared by every instance in the process.
     */
    private static AuthUIConfig uiConfig;

    private SessionManager sessionManager;

    private PhoneNumberAuthHelper(Context context, TokenResultListener tokenResultListener) {
        // Only the application context is kept, so the singleton does not keep the caller's
        // Activity alive; the SessionManager also receives the application context.
        this.context = context.getApplicationContext();
        this.tokenListener = tokenResultListener;
        sessionManager = SessionManager.getInstance(context.getApplicationContext());
    }

    private native void a(int i);

    private native void a(int i, PreLoginResultListener preLoginResultListener);

    private native void a(Context context, int i);

    private native void a(Context context, boolean z, int i, int i1);

    private native void a(Object obj);

    private native void a(String code, String msg);

    /**
     * The access$ methods exist because the task classes are separate classes and cannot call
     * these private natives directly. Each one forwards its arguments unchanged to the matching
     * overload.
     */
    static void access$10000(PhoneNumberAuthHelper helper, int i) {
        helper.a(i);
    }

    static void access$10100(PhoneNumberAuthHelper helper, int i, PreLoginResultListener listener) {
        helper.a(i, listener);
    }

    static void access$10200(PhoneNumberAuthHelper helper, Context context, int i) {
        helper.a(context, i);
    }

    static void access$10300(PhoneNumberAuthHelper helper, String code, String msg) {
        helper.a(code, msg);
    }

    public static native void checkCellularNetworkStatus(PhoneNumberAuthHelper helper, Activity activity, String str, String str1);

    public static native String getVersion();

    public native static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener tokenResultListener);

    public native void getLoginToken(final int i);

    @Deprecated
    public native void getAuthToken(final int i);

    public native void getLoginToken(Context context, int i);

    public native void getVerifyToken(final int i);

    public native void quitLoginPage();

    public native void setUIClickListener(AuthUIControlClickListener authUIControlClickListener);

    @Deprecated
    public native void quitAuthActivity();

    public native void accelerateLoginPage(int i, PreLoginResultListener preLoginResultListener);

    public native void hideLoginLoading();

    @Deprecated
    public native void preLogin(int i, PreLoginResultListener preLoginResultListener);

    public native boolean checkEnvAvailable();

    public native void setAuthSDKInfo(String str);

    @Deprecated
    public native InitResult checkAuthEnvEnable();

    @Deprecated
    public native void setDebugMode(boolean z);

    public native void setUploadEnable(boolean z);

    public native void setLoggerEnable(boolean z);

    public native void setAuthListener(TokenResultListener tokenResultListener);

    public native String getCurrentCarrierName();

    public native void setAuthUIConfig(AuthUIConfig authUIConfig);

    public native void clearPreInfo();

    public static native AuthUIConfig getAuthUIConfig();

    protected native CuccAuthClient a();

    protected native CtccAuthClient b();

    protected native CmccAuthClient c();

    public native void addAuthRegistViewConfig(String str, AuthRegisterViewConfig authRegisterViewConfig);

    public native void removeAuthRegisterViewConfig();

    final native void d();

    public native void addAuthRegisterXmlConfig(AuthRegisterXmlConfig authBaseRegisterViewConfig);

    public native LinkedHashMap<String, AuthRegisterViewConfig> getAuthRegistViewConfigList();

    public native ArrayList<Object> getAllCustomBodyViews();

    public native ArrayList<AuthRegisterXmlConfig> getAuthRegisterXmlConfigList();

    public native void removeAuthRegisterXmlConfig();

    private native void e();

}
