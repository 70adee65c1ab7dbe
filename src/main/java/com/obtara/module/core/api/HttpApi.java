/*
 * Builds and sends the app's Volley API requests and exposes them as RxJava 1 or RxJava 2
 * observables, collects the login and device query parameters, and reacts to session errors with a
 * re-login dialog. The get, post and cached methods all follow one path: a request is built
 * through RequestFactory, the caller's parameters are copied in, cache options are applied, and it
 * is queued on VolleyManager together with a CancelableSubscriber so unsubscribing reaches the
 * queue. The short overloads only add showLoading = true. ErrorHandler shares lastErrorTime and
 * loginDialog with its HttpApi instance to throttle the dialog. Most methods first ask PatchProxy
 * whether a patch replaces them, and return the patched result if so.
 */
package com.obtara.module.core.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.error.VolleyError;
import com.ishumei.smantifraud.SmAntiFraud;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.OaidManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.utils.DeviceInfo;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.EmitterSubscriber;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.RouteNavigator;
import com.obtara.common.sdk.utils.StringUtils2;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.R;
import com.obtara.module.core.volley.RequestFactory;
import com.obtara.module.core.volley.UrlBuilder;
import com.obtara.module.core.volley.VolleyManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import okhttp3.internal.cache.CacheStrategy;

import rx.Subscription;
import rx.Subscriber;

public class HttpApi {
    /**
     * Read by the PatchProxy checks at the top of the static methods below; when no patch is
     * loaded these checks report unsupported and the method bodies run as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Resolved once, when the class loads, through the ARouter path and shared by every static
     * method and instance; loginParams calls it without a null check, while ErrorHandler.onRequest
     * checks it first.
     */
    protected static LoginService loginService = (LoginService) ARouter.getInstance()
            .build("/login/service/LoginService")
            .navigation();
    /**
     * An inner-class instance bound to this HttpApi, so each HttpApi has its own throttle time and
     * dialog reference.
     */
    public final ErrorHandler errorHandler = new ErrorHandler();
    /**
     * Wall-clock milliseconds of the last error that passed the dialog-open check; it starts at 0,
     * so the first error is never throttled.
     */
    private long lastErrorTime;
    /**
     * The last re-login dialog shown; onRequest does not open a new one while this one is still
     * showing.
     */
    private Dialog loginDialog;

    public HttpApi() {
    }

    /**
     * Same as the five-argument postSingle with the loading indicator turned on.
     */
    public static <T> rx.Observable<T> postSingle(String url, Map<String, ?> parameters, Type responseType,
                                         RequestOptions... options) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, parameters, responseType, options}, null,
                changeQuickRedirect, true, 15792,
                new Class[]{String.class, Map.class, Type.class, RequestOptions[].class}, rx.Observable.class);
        if (result.isSupported) {
            return (rx.Observable) result.result;
        }
        return HttpApi.postSingle(url, parameters, responseType, true, options);
    }

    /**
     * Returns a new mutable HashMap on each call, which allParams relies on when it adds the
     * device entries; the map is empty when no user is logged in.
     */
    public static Map<String, String> loginParams() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, true, 15800,
                new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, true,
                    15800, new Class[0], Map.class);
        } else {
            HashMap map = new HashMap();
            if (loginService.isLoggedIn()) {
                map.put("token", loginService.getToken());
                map.put("curuserid", loginService.getUserId());
            }

            return map;
        }
    }

    /**
     * RxJava 2 form of postSingle; defaults showLoading to true and forwards the options
     * unchanged.
     */
    public static <T> Observable<T> postObservable(String url, Map<String, ?> params, Type type,
                                                   RequestOptions... options) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, params, type, options}, null,
                changeQuickRedirect, true, 15795,
                new Class[]{String.class, Map.class, Type.class, RequestOptions[].class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return HttpApi.postObservable(url, params, type, true, options);
    }

    /**
     * Returns a cold observable: nothing is sent until it is subscribed, and each subscription
     * builds and queues a fresh POST request.
     */
    public static <T> rx.Observable<T> postSingle(final String url, final Map<String, ?> params, final Type type,
                                         final boolean showLoading,
                                         final RequestOptions... options) {
        PatchProxyResult result = PatchProxy.proxy(
                new Object[]{url, params, type, new Byte(showLoading ? (byte) 1 : (byte) 0), options}, null,
                changeQuickRedirect, true, 15794,
                new Class[]{String.class, Map.class, Type.class, boolean.class, RequestOptions[].class},
                rx.Observable.class);
        if (result.isSupported) {
            return (rx.Observable) result.result;
        }
        // The OnSubscribe is raw-typed, so RxJava calls call(Object), which casts its argument and
        // forwards it to the typed call below.
        return rx.Observable.create(new rx.Observable.OnSubscribe() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @SuppressWarnings("unchecked")
            public void call(Subscriber<? super T> subscriber) {
                if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 15811,
                        new Class[]{Subscriber.class}, void.class).isSupported) {
                    return;
                }
                // The response goes to a VolleySubscriber made from the Rx subscriber and the
                // showLoading flag.
                com.android.volley.jsonrequest.ApiRequest request = RequestFactory.getInstance()
                        .buildPostRequest(url, type, HttpApi.subscriberOf(subscriber, showLoading));
                // Entries are copied in the map's iteration order and keys are cast to String, so
                // a map with non-String keys fails here with ClassCastException.
                if (!CommonUtils.isNull(params)) {
                    Iterator iterator = params.entrySet().iterator();

                    while (iterator.hasNext()) {
                        Entry e = (Entry) iterator.next();
                        request.addParam((String) e.getKey(), e.getValue());
                    }
                }

                // Only the first RequestOptions is applied and any later ones are ignored; when
                // none are given the request is sent without cache, which matches what a default
                // Builder's options do.
                if (!CommonUtils.isEmptyArray(options)) {
                    options[0].apply(request);
                } else {
                    request.withoutCache();
                }

                // The CancelableSubscriber adds itself to the subscriber in its constructor, so
                // unsubscribing from the observable cancels the queued request.
                VolleyManager.addRequest(request, new HttpApi.CancelableSubscriber(subscriber));
            }

            // Bridge for the raw OnSubscribe interface; the unchecked cast holds because RxJava
            // only ever passes a Subscriber here.
            @Override
            public void call(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 15812,
                        new Class[]{Object.class}, void.class).isSupported) {
                    return;
                }
                this.call((Subscriber<? super T>) o);
            }
        });
    }

    /**
     * RxJava 2 counterpart of the request methods: the emitter is wrapped in an EmitterSubscriber,
     * so the same Volley pipeline and cancellation used by the RxJava 1 methods serve this
     * Observable too.
     */
    public static <T> Observable<T> postObservable(final String url, final Map<String, ?> params, final Type type,
                                                   final boolean showLoading,
                                                   final RequestOptions... options) {
        PatchProxyResult result = PatchProxy.proxy(
                new Object[]{url, params, type, new Byte(showLoading ? (byte) 1 : (byte) 0), options}, null,
                changeQuickRedirect, true, 15796,
                new Class[]{String.class, Map.class, Type.class, boolean.class, RequestOptions[].class},
                Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return Observable.create((emitter) -> {
            // The lambda has its own patch check, separate from the method's own check above.
            if (PatchProxy.proxy(
                    new Object[]{url, type, new Byte(showLoading ? (byte) 1 : (byte) 0), params, options, emitter},
                    (Object) null, changeQuickRedirect, true, 15807,
                    new Class[]{String.class, Type.class, Boolean.TYPE, Map.class, RequestOptions[].class,
                            ObservableEmitter.class},
                    Void.TYPE).isSupported) {
                return;
            }
            // Adapts the RxJava 2 emitter to the Subscriber type that subscriberOf and
            // CancelableSubscriber expect.
            EmitterSubscriber subscriber = new EmitterSubscriber(emitter);
            com.android.volley.jsonrequest.ApiRequest request = RequestFactory.getInstance().buildRequest(url, type,
                    HttpApi.subscriberOf(subscriber, showLoading));
            Iterator iterator;
            if (!CommonUtils.isNull(params)) {
                iterator = params.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    request.addParam((String) entry.getKey(), entry.getValue());
                }
            }

            // Same option rule as in postSingle: only the first option is used, and with none the
            // cache is skipped.
            if (!CommonUtils.isEmptyArray(options)) {
                options[0].apply(request);
            } else {
                request.withoutCache();
            }

            VolleyManager.addRequest(request, new HttpApi.CancelableSubscriber(subscriber));
        });
    }

    /**
     * Builds a new map on each call from app and device facts; the model entry joins brand and
     * model with a colon, so brand "Google" and model "Pixel 7" give "Google:Pixel 7".
     */
    public static Map<String, String> deviceParams() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, true, 15799,
                new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, true,
                    15799, new Class[0], Map.class);
        } else {
            HashMap map = new HashMap();
            map.put("version", DeviceInfo.getVersionName());
            map.put("model", Build.BRAND + ":" + Build.MODEL);
            map.put("channelsrc", ArmsUtils.getChannelSource());
            map.put("systemversion", DeviceInfo.getOsVersion());
            // The oaid and smdeviceid keys are omitted entirely, rather than sent empty, when
            // their values are blank.
            if (!StringUtils2.isBlank(OaidManager.getInstance().getOaid())) {
                map.put("oaid", OaidManager.getInstance().getOaid());
            }

            String deviceId = SmAntiFraud.getDeviceId();
            if (!StringUtils2.isBlank(deviceId)) {
                map.put("smdeviceid", deviceId);
            }

            map.put("bless", "2");
            Log.d("devtag", "SensorsDataUtils.getAndroidID2");
            return map;
        }
    }

    /**
     * Login entries go in first and the device entries are added over them, so a key present in
     * both maps takes the device value; a logged-out user gets only the device keys.
     */
    public static Map<String, String> allParams() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, true, 15798,
                new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, true,
                    15798, new Class[0], Map.class);
        } else {
            Map params = HttpApi.loginParams();
            params.putAll(HttpApi.deviceParams());
            return params;
        }
    }

    /**
     * Joins the fixed API host, the "/index.php" script path and the given path through
     * UrlBuilder.
     */
    public static String buildUrl(String path) {
        return PatchProxy.isSupport(new Object[]{path}, (Object) null, changeQuickRedirect, true, 15790,
                new Class[]{String.class}, String.class)
                ? (String) PatchProxy.accessDispatch(new Object[]{path}, (Object) null, changeQuickRedirect,
                true,
                15790, new Class[]{String.class}, String.class)
                : UrlBuilder.buildUrl("https://api.service.example", "/index.php", path);
    }

    /**
     * Same as the five-argument getSingle with the loading indicator turned on.
     */
    public static <T> rx.Observable<T> getSingle(String url, Map<String, ?> parameters, Type responseType,
                                        RequestOptions... options) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, parameters, responseType, options}, null,
                changeQuickRedirect, true, 15791,
                new Class[]{String.class, Map.class, Type.class, RequestOptions[].class}, rx.Observable.class);
        if (result.isSupported) {
            return (rx.Observable) result.result;
        }
        return HttpApi.getSingle(url, parameters, responseType, true, options);
    }

    /**
     * Identical to the five-argument postSingle except that the request comes from
     * RequestFactory.buildRequest instead of buildPostRequest.
     */
    public static <T> rx.Observable<T> getSingle(final String url, final Map<String, ?> params, final Type type,
                                        final boolean showLoading,
                                        final RequestOptions... options) {
        PatchProxyResult result = PatchProxy.proxy(
                new Object[]{url, params, type, new Byte(showLoading ? (byte) 1 : (byte) 0), options}, null,
                changeQuickRedirect, true, 15793,
                new Class[]{String.class, Map.class, Type.class, boolean.class, RequestOptions[].class},
                rx.Observable.class);
        if (result.isSupported) {
            return (rx.Observable) result.result;
        }
        return rx.Observable.create(new rx.Observable.OnSubscribe() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @SuppressWarnings("unchecked")
            public void call(Subscriber<? super T> subscriber) {
                if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 15809,
                        new Class[]{Subscriber.class}, void.class).isSupported) {
                    return;
                }
                com.android.volley.jsonrequest.ApiRequest request = RequestFactory.getInstance()
                        .buildRequest(url, type, HttpApi.subscriberOf(subscriber, showLoading));
                if (!CommonUtils.isNull(params)) {
                    Iterator iterator = params.entrySet().iterator();

                    while (iterator.hasNext()) {
                        Entry e = (Entry) iterator.next();
                        request.addParam((String) e.getKey(), e.getValue());
                    }
                }

                if (!CommonUtils.isEmptyArray(options)) {
                    options[0].apply(request);
                } else {
                    request.withoutCache();
                }

                VolleyManager.addRequest(request, new HttpApi.CancelableSubscriber(subscriber));
            }

            @Override
            public void call(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 15810,
                        new Class[]{Object.class}, void.class).isSupported) {
                    return;
                }
                this.call((Subscriber<? super T>) o);
            }
        });
    }

    /**
     * Screens on which the re-login dialog is not shown.
     */
    private boolean isExemptActivity(Class activityClass) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activityClass}, this, changeQuickRedirect, false,
                15797, new Class[]{Class.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return CommonUtils.isEqual(activityClass.getSimpleName(), "SplashActivity")
                || CommonUtils.isEqual(activityClass.getSimpleName(), "LoginActivity")
                || CommonUtils.isEqual(activityClass.getSimpleName(), "QuickLoginActivity");
    }

    /**
     * The full login and device parameter set as a query string; see toQueryString for the format.
     */
    public static String queryString() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, true, 15801,
                new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, true,
                    15801, new Class[0], String.class);
        } else {
            return HttpApi.toQueryString(HttpApi.allParams());
        }
    }

    /**
     * Every entry is prefixed with "&", so a non-empty result starts with "&" (for example {token:
     * "a b"} gives "&token=a+b") and a null or empty map gives "". Only values are URL-encoded as
     * UTF-8; keys are appended as they are, and a null value becomes an empty value.
     */
    public static String toQueryString(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, (Object) null, changeQuickRedirect, true, 15802,
                new Class[]{Map.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{params}, (Object) null, changeQuickRedirect,
                    true,
                    15802, new Class[]{Map.class}, String.class);
        } else {
            StringBuilder sb = new StringBuilder();
            if (params == null) {
                return sb.toString();
            } else {
                Iterator iterator = params.entrySet().iterator();

                while (iterator.hasNext()) {
                    Entry entry = (Entry) iterator.next();

                    // "&", the key and "=" are appended before encoding, so if encoding threw, the
                    // entry would remain as "&key=" with no value.
                    try {
                        sb.append("&");
                        sb.append((String) entry.getKey());
                        sb.append("=");
                        sb.append(URLEncoder
                                .encode(entry.getValue() == null ? "" : (String) entry.getValue(),
                                        "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                return sb.toString();
            }
        }
    }

    /**
     * Cached-GET entry point; unlike getSingle it consults no RequestOptions and always sends the
     * request without cache.
     */
    public static <T> rx.Observable<T> getCached(final String url, final Map<String, ?> params, final Type type,
                                        final boolean showLoading, final CacheStrategy... strategys) {
        PatchProxyResult result = PatchProxy.proxy(
                new Object[]{url, params, type, new Byte(showLoading ? (byte) 1 : (byte) 0), strategys}, null,
                changeQuickRedirect, true, 15805,
                new Class[]{String.class, Map.class, Type.class, boolean.class, CacheStrategy[].class},
                rx.Observable.class);
        if (result.isSupported) {
            return (rx.Observable) result.result;
        }
        return rx.Observable.create(new rx.Observable.OnSubscribe() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @SuppressWarnings("unchecked")
            public void call(Subscriber<? super T> subscriber) {
                if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 15815,
                        new Class[]{Subscriber.class}, void.class).isSupported) {
                    return;
                }
                com.android.volley.jsonrequest.ApiRequest request = RequestFactory.getInstance()
                        .buildRequest(url, type, HttpApi.subscriberOf(subscriber, showLoading));
                // Checks for null and empty directly rather than through CommonUtils.isNull as the
                // other request methods do.
                if (params != null && params.size() > 0) {
                    Iterator iterator = params.entrySet().iterator();

                    while (iterator.hasNext()) {
                        Entry e = (Entry) iterator.next();
                        request.addParam((String) e.getKey(), e.getValue());
                    }
                }

                request.withoutCache();
                VolleyManager.addRequest(request, new HttpApi.CancelableSubscriber(subscriber));
            }

            @Override
            public void call(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 15816,
                        new Class[]{Object.class}, void.class).isSupported) {
                    return;
                }
                this.call((Subscriber<? super T>) o);
            }
        });
    }

    /**
     * Wraps the Rx subscriber and the loading flag in the VolleySubscriber that RequestFactory
     * hands the response to.
     */
    public static <T> com.android.volley.p.b.VolleySubscriber<T> subscriberOf(Subscriber<? super T> subscriber, boolean showLoading) {
        return PatchProxy.isSupport(new Object[]{subscriber, new Byte(showLoading ? (byte) 1 : (byte) 0)},
                (Object) null,
                changeQuickRedirect,
                true, 15806, new Class[]{Subscriber.class, Boolean.TYPE}, com.android.volley.p.b.VolleySubscriber.class)
                ? (com.android.volley.p.b.VolleySubscriber) PatchProxy
                .accessDispatch(new Object[]{subscriber, new Byte(showLoading ? (byte) 1 : (byte) 0)},
                        (Object) null,
                        changeQuickRedirect, true, 15806,
                        new Class[]{Subscriber.class, Boolean.TYPE},
                        com.android.volley.p.b.VolleySubscriber.class)
                : new com.android.volley.p.b.VolleySubscriber(subscriber, showLoading);
    }

    /**
     * Links an Rx subscription to a queued Volley request: it registers itself on the subscriber,
     * so unsubscribing from the subscriber calls unsubscribe here, which hands this object to
     * VolleyManager.
     */
    public static class CancelableSubscriber implements Subscription, com.android.volley.p.Cancelable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * volatile so that a flag set on the thread that unsubscribes is visible to a read of
         * isUnsubscribed on another thread.
         */
        private volatile boolean unsubscribed;

        public CancelableSubscriber(Subscriber subscriber) {
            subscriber.add(this);
        }

        @Override
        public boolean isUnsubscribed() {
            return this.unsubscribed;
        }

        @Override
        public void unsubscribe() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15825,
                    new Class[0], void.class).isSupported) {
                return;
            }
            // The flag is set before VolleyManager.postResult receives this object, so any
            // isUnsubscribed read made during that call already returns true.
            this.unsubscribed = true;
            VolleyManager.postResult(this);
        }
    }

    /**
     * Per-request settings read from the Builder each time apply runs; the Builder is kept by
     * reference, so changing it after build also changes options already built.
     */
    public static class RequestOptions {
        public static ChangeQuickRedirect changeQuickRedirect;
        private RequestOptions.Builder builder;

        private RequestOptions(RequestOptions.Builder builder) {
            this.builder = builder;
        }

        /**
         * A positive timeout becomes the request's hard TTL, so setTimeout(60000) gives a 60000
         * TTL; the default of 0 or a negative value sends the request without cache, as when no
         * options are passed.
         */
        public void apply(com.android.volley.jsonrequest.ApiRequest request) {
            if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 15817,
                    new Class[]{com.android.volley.jsonrequest.ApiRequest.class}, Void.TYPE).isSupported) {
                return;
            }
            boolean retryOnFail = this.builder.retryOnFail;
            if (this.builder.timeout > 0L) {
                request.setHardTtl(this.builder.timeout);
            } else {
                request.withoutCache();
            }

            if (this.builder.showLoading) {
                request.disableCacheForPaging();
            }

            if (!this.builder.cacheable) {
                request.withoutRetry();
            }

        }

        /**
         * Fresh builders start with cacheable true and every other field false or 0.
         */
        public static class Builder {
            public static ChangeQuickRedirect changeQuickRedirect;
            private boolean retryOnFail;
            private long timeout;
            private boolean showLoading;
            private boolean cacheable = true;

            public Builder() {
            }

            /**
             * The value is passed unchanged to setHardTtl in apply; no unit conversion happens
             * here.
             */
            public HttpApi.RequestOptions.Builder setTimeout(long timeout) {
                this.timeout = timeout;
                return this;
            }

            public HttpApi.RequestOptions.Builder setCacheable(boolean cacheable) {
                this.cacheable = cacheable;
                return this;
            }

            /**
             * The new RequestOptions shares this Builder instead of copying its fields.
             */
            public HttpApi.RequestOptions build() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15818,
                        new Class[0]
                        , HttpApi.RequestOptions.class)) {
                    return (HttpApi.RequestOptions) PatchProxy
                            .accessDispatch(new Object[0], this, changeQuickRedirect, false, 15818,
                                    new Class[0],
                                    HttpApi.RequestOptions.class);
                } else {
                    return new HttpApi.RequestOptions(this);
                }
            }
        }
    }

    /**
     * Non-static so it can read and update its HttpApi's lastErrorTime and loginDialog; the
     * private constructor means the errorHandler field is the only way to get one.
     */
    public final class ErrorHandler implements com.android.volley.jsonrequest.ErrorHandler {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ErrorHandler() {
        }

        /**
         * Accepts only the two session-error codes, compared case-insensitively; a null message
         * matches neither, because equalsIgnoreCase(null) returns false.
         */
        @Override
        public boolean shouldHandleError(VolleyError error) {
            if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, 15819,
                    new Class[]{VolleyError.class},
                    Boolean.TYPE)) {
                return ((Boolean) PatchProxy
                        .accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, 15819,
                                new Class[]{VolleyError.class},
                                Boolean.TYPE)).booleanValue();
            } else {
                return "ACCESS_TOKEN_INVALID".equalsIgnoreCase(error.getMessage()) ||
                        "ACCESS_USER_FORBIDDEN"
                                .equalsIgnoreCase(error.getMessage());
            }
        }


        /**
         * The order of steps matters: the session is refreshed on every call, even when no dialog
         * follows; then an open dialog, the 3-second window, a missing activity or an exempt
         * screen each end the call before anything is posted to the main thread.
         */
        @Override
        public void onRequest(final com.android.volley.jsonrequest.ApiRequest request, final String errorMessage, final VolleyError error) {
            if (PatchProxy
                    .proxy(new Object[]{request, errorMessage, error}, this, changeQuickRedirect, false, 15820,
                            new Class[]{com.android.volley.jsonrequest.ApiRequest.class, String.class, VolleyError.class},
                            Void.TYPE).isSupported) {
                return;
            }
            if (CommonUtils.isNotNull(loginService)) {
                loginService.refreshSession();
            }

            CLog.d("BaseAPI", "--executeBeforeRequeueing--");
            if (HttpApi.this.loginDialog != null && HttpApi.this.loginDialog.isShowing()) {
                return;
            }

            // Show the dialog at most once every 3 seconds
            if (System.currentTimeMillis() - HttpApi.this.lastErrorTime < 3000L) {
                return;
            }
            // The time is recorded before the activity checks, so an error dropped for a missing
            // or exempt activity still starts a new window. With errors at 0, 1000 and 3500 ms,
            // the first passes, the second is dropped (1000 < 3000) and the third passes (3500 ≥
            // 3000).
            HttpApi.this.lastErrorTime = System.currentTimeMillis();
            Activity appActivity = com.jess.arms.integration.AppManager.getAppManager().getCurrentActivity();
            // The dialog is shown on the top activity when there is one and falls back to the
            // current activity otherwise; the exemption test below still uses the current
            // activity.
            Activity context = com.jess.arms.integration.AppManager.getAppManager().getTopActivity();
            if (context == null) {
                context = appActivity;
            }
            // With no current activity the call ends here, even when a top activity exists.
            if (CommonUtils.isNull(appActivity)) {
                return;
            }

            final Activity target = context;
            if (HttpApi.this.isExemptActivity(appActivity.getClass())) {
                return;
            }

            // The dialog is built in a Runnable posted to the main thread, because dialogs are
            // shown from the UI thread and this handler may be called from elsewhere.
            com.android.volley.MainThread.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15821,
                            new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // An invalid token gets two buttons, re-login and feedback; any other message,
                    // which for errors accepted by shouldHandleError means ACCESS_USER_FORBIDDEN,
                    // gets only the re-login button.
                    if ("ACCESS_TOKEN_INVALID".equalsIgnoreCase(error.getMessage())) {
                        HttpApi.this.loginDialog = DialogHelper.showConfirmDialog(target, errorMessage, "",
                                ResourceUtils.getString(R.string.login_again),
                                ResourceUtils.getString(R.string.login_again_feedback), false,
                                new DialogInterface.OnClickListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @SensorsDataInstrumented
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // When a patch handles the click, the analytics tracking
                                        // call still runs before returning, so the click is
                                        // recorded either way.
                                        if (PatchProxy
                                                .proxy(new Object[]{dialog, Integer.valueOf(which)}, this,
                                                        changeQuickRedirect, false, 15822,
                                                        new Class[]{DialogInterface.class, Integer.TYPE},
                                                        Void.TYPE)
                                                .isSupported) {
                                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                            return;
                                        }

                                        // Opens the login page with the application context from
                                        // ArmsUtils, not with the dialog's activity.
                                        loginService.openLoginPage(ArmsUtils.getContext());
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @SensorsDataInstrumented
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (PatchProxy
                                                .proxy(new Object[]{dialog, Integer.valueOf(which)}, this,
                                                        changeQuickRedirect, false, 15823,
                                                        new Class[]{DialogInterface.class, Integer.TYPE},
                                                        Void.TYPE)
                                                .isSupported) {
                                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                            return;
                                        }

                                        // The feedback page address travels in the bundle under
                                        // "url", and the route string passed to RouteNavigator is
                                        // empty.
                                        Bundle bundle = new Bundle();
                                        bundle.putString("url", "https://web.example/app/feedback");
                                        RouteNavigator.navigate(ArmsUtils.getContext(),
                                                "", bundle);
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                });
                    } else {
                        // A null second label and a null second listener leave this dialog with
                        // the single re-login button.
                        HttpApi.this.loginDialog = DialogHelper.showConfirmDialog(target, errorMessage, "",
                                ResourceUtils.getString(R.string.login_again), (String) null, false,
                                new DialogInterface.OnClickListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @SensorsDataInstrumented
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (PatchProxy
                                                .proxy(new Object[]{dialog, Integer.valueOf(which)}, this,
                                                        changeQuickRedirect, false, 15824,
                                                        new Class[]{DialogInterface.class, Integer.TYPE},
                                                        Void.TYPE)
                                                .isSupported) {
                                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                            return;
                                        }

                                        loginService.openLoginPage(ArmsUtils.getContext());
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }, (DialogInterface.OnClickListener) null);
                    }

                }
            });
        }
    }

}
