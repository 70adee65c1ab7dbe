/*
 * Activity whose behavior lives in native methods: onCreate, onResume, onDestroy, onBackPressed
 * and onActivityResult are native, as are the private helpers, including ones that return a
 * SpannableString, a ClickableSpan and view objects. Java keeps only the state they work on:
 * strings, the UI config, view references, a listener, a retry count and a running flag. Static
 * access$ methods let other package code read private fields and call private natives, and
 * ActionReceiver passes broadcasts to native code as well.
 */
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.listener.AuthListener;

public class LoginAuthActivity extends Activity {

    /**
     * Of these strings, cacheKey, linkTitle, linkUrl, protocolText and callbackResult are readable
     * through access$ methods; sessionId has no Java reader here.
     */
    private String sessionId;
    private String cacheKey;
    private String linkTitle;
    private String linkUrl;
    private String protocolText;
    private String callbackResult;
    /**
     * ActionReceiver's constructor is private, so only code inside this activity can create one.
     */
    private ActionReceiver actionReceiver;

    // 配置
    private AuthUIConfig uiConfig;

    // 视图组件
    private RelativeLayout titleLayout;
    private RelativeLayout navLayout;
    private RelativeLayout bodyLayout;
    private RelativeLayout footerLayout;
    private RelativeLayout loginLayout;
    private ImageView logoImage;
    private RelativeLayout maskLayout;
    private RelativeLayout backLayout;
    private TextView sloganText;
    /**
     * switchLayout and agreementCheckBox are the views exposed outside the class, through
     * access$11300 and access$10800.
     */
    private RelativeLayout switchLayout;
    private TextView maskPhoneText;
    private RelativeLayout agreementLayout;
    private TextView switchText;
    private TextView agreementText;
    private TextView brandText;
    private CheckBox agreementCheckBox;

    // 监听器
    private AuthListener authListener;

    /**
     * Of this group only extraInfo has an accessor (access$10600); no Java code in this class
     * touches the rest.
     */
    private String vendorKey;
    private String extraInfo;
    private String sceneId;
    private String operatorType;
    private String requestId;
    private String bizId;
    private String authResult;
    private String returnUrl;
    /**
     * These start at zero and false, and no Java method here reads or writes either.
     */
    private int retryCount = 0;
    private boolean isLoginRunning = false;

    static {
        // Must run before any native method is called, or that call throws UnsatisfiedLinkError.
        // The nested classes load the same library again, and the runtime ignores repeat loads.
        // Where it is missing (no carrier SDK on the host) the class still initializes.
        try {
            System.loadLibrary("alicomphonenumberauthsdk-nolog-release_alijtca_plus");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * The overloads of a differ only in parameter types, so the argument types pick the native:
     * a(String, int) yields a SpannableString and a(String, String, int) a ClickableSpan.
     */
    private native SpannableString a(String text, int color);

    private native ClickableSpan a(String text, String url, int linkColor);

    private native void a(float textSize);

    private native void a(int color);

    /**
     * Each access$ bridge is static and takes the activity first so package code can reach a
     * private member; this one just calls w().
     */
    static void access$9600(LoginAuthActivity activity) {
        activity.w();
    }

    static void access$9700(LoginAuthActivity activity, String message) {
        activity.a(message);
    }

    static void access$9800(LoginAuthActivity activity, String error, String message) {
        activity.a(error, message);
    }

    static void access$9900(LoginAuthActivity activity, boolean enabled) {
        activity.a(enabled);
    }

    /**
     * Passes all three arguments unchanged to the private a(boolean, String, String).
     */
    static void access$10000(LoginAuthActivity activity, boolean success, String requestId, String error) {
        activity.a(success, requestId, error);
    }

    private native void a(String message);

    private native void a(String error, String message);

    private native void a(boolean enabled);

    private native void a(boolean success, String requestId, String error);

    /**
     * Sets callbackResult and returns the same value, so a caller can store and use it in one
     * expression; access$11000 reads it back.
     */
    static String access$10100(LoginAuthActivity activity, String value) {
        activity.callbackResult = value;
        return value;
    }

    static void access$10200(LoginAuthActivity activity) {
        activity.u();
    }

    static void access$10300(LoginAuthActivity activity, boolean isLoading) {
        activity.b(isLoading);
    }

    private native void b(boolean isLoading);

    static String access$10400(LoginAuthActivity activity) {
        return activity.cacheKey;
    }

    private native void c();

    private native void d();

    /**
     * Returns whatever native x() reports; no Java code decides the value.
     */
    static boolean access$10500(LoginAuthActivity activity) {
        return activity.x();
    }

    static String access$10600(LoginAuthActivity activity) {
        return activity.extraInfo;
    }

    private native void e();

    static AuthUIConfig access$10700(LoginAuthActivity activity) {
        return activity.uiConfig;
    }

    private native void f();

    static CheckBox access$10800(LoginAuthActivity activity) {
        return activity.agreementCheckBox;
    }

    private native void g();

    static String access$10900(LoginAuthActivity activity) {
        return activity.protocolText;
    }

    private native void h();

    static String access$11000(LoginAuthActivity activity) {
        return activity.callbackResult;
    }

    private native void i();

    private native void j();

    static void access$11100(LoginAuthActivity activity) {
        activity.v();
    }

    static String access$11200(LoginAuthActivity activity) {
        return activity.linkTitle;
    }

    private native void k();

    /**
     * These natives return views, but no Java code here stores their results in the view fields.
     */
    private native RelativeLayout l();

    static RelativeLayout access$11300(LoginAuthActivity activity) {
        return activity.switchLayout;
    }

    private native RelativeLayout m();

    static String access$11400(LoginAuthActivity activity) {
        return activity.linkUrl;
    }

    private native ImageView n();

    private native TextView o();

    private native RelativeLayout p();

    private native RelativeLayout q();

    private native TextView r();

    private native RelativeLayout s();

    private native void t();

    private native void u();

    private native void v();

    private native void w();

    private native boolean x();

    private native void y();

    /**
     * a() and b() are the only public methods that are not framework overrides, so outside callers
     * reach native behavior through them.
     */
    public native void a();

    public native void b();

    @Override
    protected native void onActivityResult(int requestCode, int resultCode, Intent data);

    @Override
    public native void onBackPressed();

    @Override
    protected native void onCreate(Bundle savedInstanceState);

    @Override
    protected native void onDestroy();

    @Override
    protected native void onResume();

    /**
     * Loads the library in an instance initializer, so every new receiver repeats the load instead
     * of doing it once per class.
     */
    class ActionReceiver extends BroadcastReceiver {
        {
            try {
                System.loadLibrary("alicomphonenumberauthsdk-nolog-release_alijtca_plus");
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }

        private ActionReceiver() {}

        /**
         * The Context and Intent go straight to native code.
         */
        @Override
        public native void onReceive(Context context, Intent intent);
    }
}
