/*
 * Builds GET requests that run as RxJava Observables, and collects the user and device parameters
 * sent with each call. Each subscription to an Observable from request or requestCached builds a
 * fresh ApiRequest through RequestFactory, adds the caller's params, and sets cache behaviour from
 * RequestOptions2 or withoutCache. It then queues the request with ApiClient, tagged by a
 * Subscription bound to the subscriber. Results reach the subscriber through the VolleySubscriber
 * listener from newVolleyListener. The static loginService is shared by getUserParams and
 * TokenErrorHandler. TokenErrorHandler reacts to an ACCESS_TOKEN_INVALID error by refreshing the
 * session and offering a throttled re-login dialog.
 */
package com.obtara.module.core.api.request;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.error.VolleyError;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.sdk.utils.ObjectUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.RouterUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.R;
import com.obtara.module.core.api.ApiClient;
import com.obtara.module.core.api.RequestFactory;
import com.utils.DeviceInfo;
import com.obtara.module.core.api.UrlBuilder;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.internal.cache.CacheStrategy;

import rx.Observable;
import rx.Subscriber;

/**
 * 网络请求基础类
 */

public class BaseApi {
    /**
     * Resolved once, when the class loads, from the ARouter path. getUserParams calls it with no
     * null check, so it must resolve before the parameter helpers run. TokenErrorHandler.onRequest
     * checks for null before refreshing.
     */
    protected static LoginService loginService;

    static {
        loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
    }

    /**
     * The listener handed to buildGetRequest, so the parsed result or error is delivered to the Rx
     * subscriber. The useCache flag is passed through to it unchanged.
     */
    protected static <T> com.android.volley.p.b.VolleySubscriber<T> newVolleyListener(Subscriber<? super T> subscriber, boolean useCache) {
        return new com.android.volley.p.b.VolleySubscriber<>(subscriber, useCache);
    }

     /**
      * TokenErrorHandler is a non-static inner class, so each BaseApi instance has its own dialog
      * reference and throttle timestamp.
      */
     public final TokenErrorHandler tokenErrorHandler = new TokenErrorHandler();
    /**
     * Links Rx unsubscription to request cancellation. The constructor registers this object with
     * the subscriber, so unsubscribing the subscriber calls unsubscribe here. The same object is
     * the tag given to ApiClient.addRequestWithTag.
     */
    public static class Subscription implements rx.Subscription, com.android.volley.p.Cancelable {
        /**
         * volatile so a flag set on one thread is seen by code that reads isUnsubscribed on
         * another.
         */
        private volatile boolean cancelled;

        public Subscription(Subscriber<?> subscriber) {
            subscriber.add(this);
        }

        @Override
        public boolean isUnsubscribed() {
            return cancelled;
        }

        @Override
        public void unsubscribe() {
            // Set before the hand-off to ApiClient.dispatchOnMainThread, so anything running on
            // the main thread already sees the request as cancelled.
            cancelled = true;
            ApiClient.dispatchOnMainThread(this);
        }
    }

    public static String getEncodedParams() {
        return encodeParams(getAllParams());
    }

    /**
     * Writes each entry as "&key=value", so the result is meant to be appended after an existing
     * URL. Values are UTF-8 URL-encoded, with null sent as an empty value, but keys are not
     * encoded. For example, {token: "a b"} gives "&token=a+b". A null or empty map gives "". Entry
     * order follows the map's iteration order.
     */
    public static String encodeParams(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                try {
                    builder.append("&").append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset every Java platform must support, so this branch is not
                    // expected to run.
                    e.printStackTrace();
                }
            }
        }
        return builder.toString();
    }

    /**
     * Cache and retry settings for one request. request() reads only the first instance passed to
     * it.
     */
    public static class RequestOptions2 {
        private Builder config;

        private RequestOptions2(Builder builder) {
            this.config = builder;
        }

        /**
         * A Builder left at its defaults (maxAge 0, useCache true) produces only withoutCache.
         * That is the same result as passing no options at all.
         */
        public void applyTo(com.android.volley.jsonrequest.ApiRequest request) {
            boolean strictMode = config.strictMode;
            // A positive maxAge goes to setHardTtl. Zero or a negative value takes withoutCache, the
            // same call the request helpers make when no options are passed.
            if (config.maxAge > 0) {
                request.setHardTtl(config.maxAge);
            } else {
                request.withoutCache();
            }
            if (config.forceRefresh) {
                request.disableCacheForPaging();
            }
            // useCache defaults to true in Builder, so withoutRetry runs only after setUseCache(false).
            if (!config.useCache) {
                request.withoutRetry();
            }
        }

        /**
         * Defaults are maxAge 0, which selects withoutCache in applyTo, and useCache true, which
         * skips withoutRetry.
         */
        public static class Builder {
            private long maxAge;
            private boolean strictMode;
            private boolean useCache = true;

            private boolean forceRefresh;

            public Builder setMaxAge(long maxAge) {
                this.maxAge = maxAge;
                return this;
            }

            public Builder setUseCache(boolean useCache) {
                this.useCache = useCache;
                return this;
            }

            /**
             * The options keep a reference to this Builder rather than a copy. Setters called on
             * the same Builder after build() still change what applyTo does.
             */
            public RequestOptions2 build() {
                return new RequestOptions2(this);
            }
        }
    }

    /**
     * token失效时的处理handler
     *
     */
    private final class TokenErrorHandler implements com.android.volley.jsonrequest.ErrorHandler {

        /**
         * The last dialog shown. onRequest reads it to avoid stacking a second dialog while this
         * one is on screen. It is assigned inside the posted Runnable.
         */
        private Dialog reloginDialog;

        /**
         * Time when a dialog was last scheduled. It enforces a 3000 ms gap between dialogs.
         */
        private long lastReloginTime;

        @Override
        public void onRequest(com.android.volley.jsonrequest.ApiRequest request) {
            // The session refresh runs on every call, before the throttle checks, so calls that
            // show no dialog still refresh.
            if (ObjectUtils.isNotNull(loginService)) {
                loginService.refreshSession();
            }
            CLog.d("BaseAPI", "--executeBeforeRequeueing--");
            if (reloginDialog != null && reloginDialog.isShowing()) {
                return;
            }
            // Example: a call at t=10000 stores 10000. A call at t=11500 returns here because 1500
            // < 3000. A call at t=13000 proceeds.
            if (System.currentTimeMillis() - lastReloginTime < 3000) {
                return;
            }
            lastReloginTime = System.currentTimeMillis();
            // The dialog is built inside a posted Runnable, because Android views must be created
            // on the main thread. It attaches to whichever activity AppManager reports as current
            // when the Runnable runs.
            com.android.volley.MainThread.post(new Runnable() {
                @Override
                public void run() {
                    // The positive button opens the login page. The negative button routes to the
                    // feedback page in the in-app browser.
                    reloginDialog = DialogHelper.showConfirmDialog(AppManager.getAppManager().getCurrentActivity(), ResourceUtils.getString3(R.string.login_again_tips), "", ResourceUtils.getString3(R.string.login_again), ResourceUtils.getString3(R.string.login_again_feedback), false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            loginService.openLoginPage(ArmsUtils.getContext());
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", "https://web.app.example/app/feedback");
                            RouterUtils.navigate(ArmsUtils.getContext(), "/webview/Browser", bundle);
                        }
                    });
                }
            });
        }

        @Override
        public boolean shouldHandleError(VolleyError error) {
            // Only errors whose message equals ACCESS_TOKEN_INVALID, ignoring case, are handed to
            // this handler. Every other error is declined.
            return "ACCESS_TOKEN_INVALID".equalsIgnoreCase(error.getMessage());
        }
    }

    /**
     * Nothing runs until subscription, because Observable.create defers the work to call(). Each
     * subscriber therefore sends its own request. The request always gets withoutCache here, so
     * the only cache input is the useCache flag given to the listener.
     */
    protected static <T> Observable<T> requestCached(final String url, final Map<String, ?> params, final Type type, final boolean useCache, final CacheStrategy... cache) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                com.android.volley.jsonrequest.ApiRequest cachedRequest = RequestFactory.getInstance().buildGetRequest(
                        url, type, BaseApi.<T>newVolleyListener(subscriber, useCache)
                );
                // A null or empty params map adds no parameters.
                if (params != null && params.size() > 0) {
                    for (Map.Entry<String, ?> entry : params.entrySet()) {
                        cachedRequest.addParam(entry.getKey(), entry.getValue());
                    }
                }
                cachedRequest.withoutCache();
                ApiClient.addRequestWithTag(cachedRequest, new Subscription(subscriber));
            }
        });
    }

    /**
     * Same as the full overload, with useCache set to true.
     */
    public static <T> Observable<T> request(final String url, final Map<String, ?> params, final Type type, final RequestOptions2... options) {
        return request(url, params, type, true, options);
    }

    /**
     * 注意：RequestOptions2  option  这个只需要传递一个
     */

    public static <T> Observable<T> request(final String url, final Map<String, ?> params,
                                     final Type type, final boolean useCache, final RequestOptions2... options) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                com.android.volley.jsonrequest.ApiRequest cachedRequest = RequestFactory.getInstance().buildGetRequest(url, type, BaseApi.<T>newVolleyListener(subscriber, useCache));
                if (!ObjectUtils.isNull(params)) {
                    for (Map.Entry<String, ?> entry : params.entrySet()) {
                        cachedRequest.addParam(entry.getKey(), entry.getValue());
                    }
                }
                // Only options[0] is applied, and any later entries are ignored. With no options,
                // withoutCache runs, which matches a default RequestOptions2.
                if (!ObjectUtils.isEmptyArray(options)) {
                    options[0].applyTo(cachedRequest);
                } else {
                    cachedRequest.withoutCache();
                }
                // The Subscription registers itself with the subscriber here, so unsubscribing
                // later reaches this queued request through its tag.
                ApiClient.addRequestWithTag(cachedRequest, new Subscription(subscriber));
            }
        });
    }

    /**
     * Starts from getUserParams' fresh map and adds the device params on top, so a device key
     * would overwrite a user key with the same name.
     */
    public static Map<String, String> getAllParams() {
        Map<String, String> params = getUserParams();
        params.putAll(getDeviceParams());
        return params;
    }

    /**
     * 获得设备基本参数
     */
    public static Map<String, String> getDeviceParams() {
        // Always sets version, macaddress, model, channelsrc, systemversion and bless. imei1 and
        // imei2 are added only when non-blank. model joins brand and model with a colon: brand
        // "brandX" and model "m1" give "brandX:m1".
        Map<String, String> params = new HashMap<>();
        params.put("version", DeviceInfo.getVersionName());
        params.put("macaddress", DeviceInfo.getMacAddress());
        params.put("model", Build.BRAND + ":" + Build.MODEL);
        params.put("channelsrc", ArmsUtils.getChannelSource());
        params.put("systemversion", DeviceInfo.getOsVersion());
        String imei1 = DeviceInfo.getImei();
        if (!StringUtils.isBlank(imei1)) {
            params.put("imei1", imei1);
        }
        String imei2 = DeviceInfo.getImeiByReflection();
        if (!StringUtils.isBlank(imei2)) {
            params.put("imei2", imei2);
        }
        params.put("bless", "2");
        return params;
    }

    /**
     * 获得用户基本参数
     */
    public static Map<String, String> getUserParams() {
        Map<String, String> params = new HashMap<>();
        // When logged out the map stays empty, so no token or curuserid is sent.
        if (loginService.isLoggedIn()) {
            params.put("token", loginService.getToken());
            params.put("curuserid", loginService.getUserId());
        }
        return params;
    }

    /**
     * Joins the fixed API host, "/index.php" and the given path or query through UrlBuilder.
     */
    protected String buildUrl(String url) {
        return UrlBuilder.buildUrl("https://api.service.example", "/index.php", url);
    }
}
