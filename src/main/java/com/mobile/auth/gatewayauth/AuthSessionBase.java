/*
 * Abstract base that holds the state of one authentication session: the context, identifiers,
 * credentials, listeners and a result holder. Every method it declares is native, with its body in
 * the library loaded when the class initializes. Subclasses and native code read and write these
 * public and protected fields directly, so the fields are the state shared between the Java and
 * native sides.
 */
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.content.Context;

import com.mobile.auth.gatewayauth.model.UStruct;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public abstract class AuthSessionBase {

    static {
        // Loaded in the static initializer so the native methods are bound before any instance can
        // call them. If the library is missing, UnsatisfiedLinkError escapes class initialization
        // and the class cannot be used.
        System.loadLibrary("alicomphonenumberauthsdk-nolog-release_alijtca_plus");
    }

    public PreLoginResultListener preLoginListener;

    public native void a(Context context);

    public native void a(Context context, String sessionId);

    public native void a(String appId, String appKey);

    public native void a(String requestId, int timeout, PreLoginResultListener preLoginResultListener);

    public native void a(String vendorKey, String accessId, String accessSecret);

    public native void a(String sessionId);

    public native void b(String accessId, String accessSecret);

    public native void c(String securityPhone);

    public native void a(AuthUIControlClickListener uiClickListener);

    public native void d(String extra);

    public native void a(TokenResultListener tokenListener);

    public native void a();

    public native void b();

    public native void c();

    public native void d();

    public native void b(String appKey);


    protected native void a(boolean isSuccess, String eventId, String content);

    protected native void a(int status);

    protected native void e();

    public native void f();

    public native AuthUIControlClickListener g();

    /**
     * Held weakly so the session does not keep an Activity reachable after it is gone, which means
     * get() may return null.
     */
    protected WeakReference<Activity> activityRef;
    public Context context;
    public String sessionId;
    public String requestId;
    public String vendorKey;
    public String phoneNumber;

    protected int statusCode;
    public String appId;
    protected String appKey;
    protected String accessId;
    protected String accessSecret;
    protected AuthUIControlClickListener uiClickListener;
    public TokenResultListener tokenListener;
    /**
     * Created eagerly, so readers get an object rather than null unless some code reassigns the
     * field.
     */
    public UStruct resultStruct = new UStruct();
    /**
     * Starts at -1 rather than Java's default of 0 until some code assigns it.
     */
    public int errorCode = -1;
    /**
     * Created eagerly as an empty mutable map, so callers can put entries without a null check.
     */
    public HashMap<String, Object> extraParams = new HashMap<>();

    private static native String e(final String str);
}
