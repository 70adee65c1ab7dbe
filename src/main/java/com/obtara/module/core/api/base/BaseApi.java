/*
 * Wraps one Volley request per subscription in an RxJava 1 or RxJava 2 Observable, collects the
 * auth and device parameters that UrlSigner appends to every URL, and reacts to an invalid-token
 * error by refreshing the session and prompting for a new login. Each Observable builds its
 * request through RequestFactory when subscribed, copies the caller's params, and applies the
 * first RequestOptions2 or disables caching. It then queues the request with ApiClient, tagged by
 * a SubscriptionHandle, so unsubscribing cancels it. LoginExpiredHandler throttles the login
 * dialog.
 */
package com.obtara.module.core.api.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;

import com.android.volley.error.VolleyError;
import com.ishumei.smantifraud.SmAntiFraud;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.OaidManager;
import com.sensorsdata.analytics.android.sdk.util.SensorsDataUtils;
import com.utils.DeviceInfo;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.sdk.utils.EmitterSubscriber;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.RouterUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.R;
import com.obtara.module.core.api.ApiClient;
import com.obtara.module.core.api.RequestFactory;
import com.obtara.module.core.api.UrlBuilder;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.internal.cache.CacheStrategy;

import rx.Subscription;

public class BaseApi {
    /**
     * Looked up through the ARouter path once when the class loads, and shared by every subclass
     * and the static helpers.
     */
    protected static LoginService loginService = (LoginService) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/service/LoginService").navigation();
    /**
     * Time in ms of the last prompt attempt that passed the throttle. With loginDialog, it lets at
     * most one attempt through per 3000 ms.
     */
    private long lastLoginPromptTime;
    private Dialog loginDialog;
    public final LoginExpiredHandler loginExpiredHandler = new LoginExpiredHandler();

    public static <T> rx.Observable<T> requestSingle(final String url,
                                            final Map<String, ?> params,
                                            final Type type,
                                            RequestOptions2... options) {
        // handleError is true in every four-argument form; the WithOptions forms let the caller
        // choose.
        return BaseApi.requestSingleWithOptions(url, params, type, true, options);
    }

    /**
     * Returns a new mutable map, empty when logged out. getAllParams then adds the common
     * parameters to it.
     */
    public static Map<String, String> getAuthParams() {
        Map<String, String> params = new HashMap<>();
        if (loginService.isLoggedIn()) {
            params.put("token", loginService.getToken());
            params.put("curuserid", loginService.getUserId());
        }
        return params;
    }

    public static <T> io.reactivex.Observable<T> requestObservable(String url, final Map<String, ?> params, final Type type, RequestOptions2... options) {
        return BaseApi.requestObservableWithOptions(url, params, type, true, options);
    }

    public static <T> rx.Observable<T> requestSingleWithOptions(final String url,
                                                       final Map<String, ?> params,
                                                       final Type type,
                                                       final boolean handleError,
                                                       final RequestOptions2... options) {
        // Nothing is sent until subscription, and each subscriber triggers its own POST request.
        return rx.Observable.create(new rx.Observable.OnSubscribe<T>() {
            @Override
            public void call(rx.Subscriber<? super T> subscriber) {
                com.android.volley.jsonrequest.ApiRequest request = RequestFactory.getInstance().buildPostRequest(url, type, createSubscriber(subscriber, handleError));
                if (!ValidationUtils.isNull(params)) {
                    Set<String> keys = params.keySet();
                    for (String key : keys) {
                        request.addParam(key, params.get(key));
                    }
                }
                // Only options[0] is applied and further options are ignored. Without any, the
                // request skips the cache.
                if (!ValidationUtils.isEmptyArray(options)) {
                    options[0].applyTo(request);
                } else {
                    request.withoutCache();
                }
                // The handle registers itself on the subscriber, so unsubscribing cancels this
                // queued request.
                ApiClient.addRequestWithTag(request, new SubscriptionHandle(subscriber));
            }
        });
    }

    public static <T> io.reactivex.Observable<T> requestObservableWithOptions(final String url,
                                                                              final Map<String, ?> params,
                                                                              final Type type,
                                                                              final boolean handleError,
                                                                              final RequestOptions2... options) {
        // Same flow as the RxJava 1 helpers but issues a GET. The emitter is wrapped in an
        // EmitterSubscriber so the same callback and cancel handle can be used.
        return io.reactivex.Observable.create(emitter -> {
            EmitterSubscriber<T> subscriber = new EmitterSubscriber<>(emitter);
            com.android.volley.jsonrequest.ApiRequest request = RequestFactory.getInstance().buildGetRequest(url, type, createSubscriber(subscriber, handleError));
            if (!ValidationUtils.isNull(params)) {
                Set<String> keys = params.keySet();
                for (String key : keys) {
                    request.addParam(key, params.get(key));
                }
            }

            if (!ValidationUtils.isEmptyArray(options)) {
                options[0].applyTo(request);
            } else {
                request.withoutCache();
            }
            ApiClient.addRequestWithTag(request, new SubscriptionHandle(subscriber));
        });
    }

    /**
     * Device and app parameters sent with every request through UrlSigner. version, macaddress,
     * model, channelsrc, systemversion, bless and androidid are always set; imei1, imei2, oaid and
     * smdeviceid are set only when their value is not blank. model joins brand and model with a
     * colon, e.g. brand B and model M give B:M.
     */
    public static Map<String, String> getCommonParams() {
        Map<String, String> commonParams = new HashMap();
        commonParams.put("version", DeviceInfo.getVersionName());
        commonParams.put("macaddress", DeviceInfo.getMacAddress());
        commonParams.put("model", Build.BRAND + ":" + Build.MODEL);
        commonParams.put("channelsrc", ArmsUtils.getChannelSource());
        commonParams.put("systemversion", DeviceInfo.getOsVersion());

        String meid = DeviceInfo.getImei();
        if (!StringUtils.isBlank(meid)) {
            commonParams.put("imei1", meid);
        }

        String imei = DeviceInfo.getImeiByReflection();
        if (!StringUtils.isBlank(imei)) {
            commonParams.put("imei2", imei);
        }
        if (!StringUtils.isBlank(OaidManager.getInstance().getOaid())) {
            commonParams.put("oaid", OaidManager.getInstance().getOaid());
        }

        String smDeviceId = SmAntiFraud.getDeviceId();
        if (!StringUtils.isBlank(smDeviceId)) {
            commonParams.put("smdeviceid", smDeviceId);
        }
        commonParams.put("bless", "2");
        commonParams.put("androidid", SensorsDataUtils.getAndroidID(ArmsUtils.getContext()));
        return commonParams;
    }

    public static Map<String, String> getAllParams() {
        // Auth keys come first and the common keys are added over them. The two sets share no key,
        // so nothing is overwritten.
        Map<String, String> all_params = getAuthParams();
        all_params.putAll(getCommonParams());
        return all_params;
    }

    /**
     * Joins the fixed API host with /index.php and ac as the action, through UrlBuilder.buildUrl.
     */
    protected static String buildApiUrl(String ac) {
        return UrlBuilder.buildUrl("https://api.service.example", "/index.php", ac);
    }

    public static <T> rx.Observable<T> fetchSingle(final String url,
                                          final Map<String, ?> params,
                                          final Type type,
                                          RequestOptions2... options) {
        return BaseApi.fetchSingleWithOptions(url, params, type, true, options);
    }

    /**
     * GET counterpart of requestSingleWithOptions, with the same params, options and cancel
     * handling.
     */
    public static <T> rx.Observable<T> fetchSingleWithOptions(final String url,
                                                     final Map<String, ?> params,
                                                     final Type type,
                                                     final boolean handleError,
                                                     final RequestOptions2... options) {
        return rx.Observable.create(new rx.Observable.OnSubscribe<T>() {
            @Override
            public void call(rx.Subscriber<? super T> subscriber) {
                com.android.volley.jsonrequest.ApiRequest request = RequestFactory.getInstance().buildGetRequest(url, type, createSubscriber(subscriber, handleError));
                if (!ValidationUtils.isNull(params)) {
                    Set<String> keys = params.keySet();
                    for (String key : keys) {
                        request.addParam(key, params.get(key));
                    }
                }

                if (!ValidationUtils.isEmptyArray(options)) {
                    options[0].applyTo(request);
                } else {
                    request.withoutCache();
                }
                ApiClient.addRequestWithTag(request, new SubscriptionHandle(subscriber));
            }
        });
    }

    /**
     * Matches by simple class name only, so an activity with one of these names in any package is
     * exempt from the login prompt.
     */
    private boolean isExemptActivity(Class activity) {
        return ValidationUtils.isEqual(activity.getSimpleName(), "SplashActivity")
                || ValidationUtils.isEqual(activity.getSimpleName(), "LoginActivity")
                || ValidationUtils.isEqual(activity.getSimpleName(), "QuickLoginActivity");
    }

    public static class RequestOptions2 {
        private Builder options;

        /**
         * A cacheMaxAge above zero sets a hard TTL on the request. Zero or less, the default,
         * turns caching off.
         */
        public void applyTo(com.android.volley.jsonrequest.ApiRequest request) {
            boolean retryOnFailure = this.options.retryOnFailure;
            if (this.options.cacheMaxAge > 0) {
                request.setHardTtl(this.options.cacheMaxAge);
            } else {
                request.withoutCache();
            }

            if (this.options.forceRefresh) {
                request.disableCacheForPaging();
            }

            if (!this.options.useCache) {
                request.withoutRetry();
            }
        }

        /**
         * Instances come only from Builder.build, which hands over the builder itself, so later
         * setter calls on that builder still change the built options.
         */
        private RequestOptions2(Builder builder) {
            this.options = builder;
        }

        public static class Builder {
            private boolean retryOnFailure;
            /**
             * Defaults are useCache true and cacheMaxAge 0, so an option built without setters
             * leaves the request uncached.
             */
            private boolean useCache = true;
            private long cacheMaxAge;
            private boolean forceRefresh;

            public BaseApi.RequestOptions2.Builder setCacheMaxAge(long cacheMaxAge) {
                this.cacheMaxAge = cacheMaxAge;
                return this;
            }

            public BaseApi.RequestOptions2.Builder setUseCache(boolean useCache) {
                this.useCache = useCache;
                return this;
            }

            public BaseApi.RequestOptions2 build() {
                return new BaseApi.RequestOptions2(this);
            }
        }
    }

    public static String getQueryString() {
        return toQueryString(getAllParams());
    }

    /**
     * Every pair is prefixed with &, so the result must follow an existing query string. Values
     * are URL-encoded as UTF-8 and null is written as empty; keys are not encoded. For example,
     * {a: x y} gives &a=x+y. A null or empty map gives an empty string, and pair order follows
     * HashMap iteration.
     */
    public static String toQueryString(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        if (params == null) return query.toString();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            try {
                query.append("&")
                        .append(entry.getKey())
                        .append("=")
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this branch is not
                // reached in practice.
                e.printStackTrace();
            }
        }
        return query.toString();
    }

    /**
     * Serves both as the Volley tag and as the subscription's cancel hook, so requests tagged with
     * it are cancelled when the subscriber unsubscribes.
     */
    public static class SubscriptionHandle implements Subscription, com.android.volley.p.Cancelable {
        /**
         * volatile so a flag set on one thread is seen by isUnsubscribed on another.
         */
        private volatile boolean unsubscribed;

        public SubscriptionHandle(rx.Subscriber subscriber) {
            // Adding itself to the subscriber makes RxJava call unsubscribe below when the
            // subscriber is unsubscribed.
            subscriber.add(this);
        }

        @Override
        public boolean isUnsubscribed() {
            return this.unsubscribed;
        }

        @Override
        public void unsubscribe() {
            this.unsubscribed = true;
            // Cancels all queued requests tagged with this handle, on the main thread.
            ApiClient.dispatchOnMainThread(this);
        }
    }

    protected static <T> rx.Observable<T> fetchSingleCached(final String url, final Map<String, ?> params, final Type type, final boolean handleError, CacheStrategy... strategy) {
        return rx.Observable.create(new rx.Observable.OnSubscribe<T>() {
            @Override
            public void call(rx.Subscriber<? super T> _subscriber) {
                com.android.volley.jsonrequest.ApiRequest _request = RequestFactory.getInstance().buildGetRequest(url, type, createSubscriber(_subscriber, handleError));
                // Copies params with a plain null-and-size check, then sends the request without
                // cache.
                if (params != null && params.size() > 0) {
                    for (Map.Entry<String, ?> entry : params.entrySet()) {
                        _request.addParam(entry.getKey(), entry.getValue());
                    }
                }
                _request.withoutCache();
                ApiClient.addRequestWithTag(_request, new SubscriptionHandle(_subscriber));
            }
        });
    }

    protected static <T> com.android.volley.p.b.VolleySubscriber<T> createSubscriber(final rx.Subscriber<? super T> subscriber, boolean handleError) {
        return new com.android.volley.p.b.VolleySubscriber<T>(subscriber, handleError);
    }

    /**
     * Error hook set on every request RequestFactory builds. It picks out invalid-token errors and
     * drives the session refresh and the login prompt.
     */
    private  final class LoginExpiredHandler implements com.android.volley.jsonrequest.ErrorHandler {
        LoginExpiredHandler() {
        }

        @Override
        public boolean shouldHandleError(final VolleyError error) {
            // Compared case-insensitively with the error message. A null message gives false, so
            // such errors are not handled here.
            return "ACCESS_TOKEN_INVALID".equalsIgnoreCase(error.getMessage());
        }

        @Override
        public void onRequest(com.android.volley.jsonrequest.ApiRequest request) {
            if (ValidationUtils.isNotNull(loginService)) {
                // The session refresh runs on every call, before the prompt throttle below and
                // regardless of it.
                loginService.refreshSession();
            }

            CLog.d("BaseAPI", "--executeBeforeRequeueing--");
            if (loginDialog != null && loginDialog.isShowing()) {
                return;
            } else if (System.currentTimeMillis() - lastLoginPromptTime < 3000L) {
                return;
            }

            // Stamped before the activity checks, so a call that finds no activity, or an exempt
            // one, still blocks prompts for the next 3000 ms.
            lastLoginPromptTime = System.currentTimeMillis();
            final Activity activity = AppManager.getAppManager().getCurrentActivity();
            if (ValidationUtils.isNull(activity)) {
                return;
            }
            if (BaseApi.this.isExemptActivity(activity.getClass())) {
                return;
            }
            // The dialog is built on the main thread, and loginDialog is assigned there rather
            // than on the calling thread.
            com.android.volley.MainThread.post(new java.lang.Runnable() {
                public void run() {
                    BaseApi.this.loginDialog = DialogHelper.showConfirmDialog(activity, ResourceUtils.getString3(R.string.login_again_tips), "", ResourceUtils.getString3(R.string.login_again), ResourceUtils.getString3(R.string.login_again_feedback), false, new android.content.DialogInterface.OnClickListener() {
                        public void onClick(android.content.DialogInterface dialog, int which) {
                            //跳转登录
                            loginService.openLoginPage(ArmsUtils.getContext());
                        }
                    }, new android.content.DialogInterface.OnClickListener() {
                        public void onClick(android.content.DialogInterface dialog, int which) {
                            //跳转反馈
                            Bundle bundle = new Bundle();
                            // The second listener opens the feedback page through the in-app
                            // browser route, passing the page address as the url extra.
                            bundle.putString("url", "https://web.service.example/app/feedback");
                            RouterUtils.navigate(ArmsUtils.getContext(), "/webview/Browser", bundle);
                        }
                    });
                }
            });
        }

    }
}
