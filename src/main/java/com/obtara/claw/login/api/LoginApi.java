/*
 * Builds the account and login requests for the app's Volley-based HTTP client, and exposes most
 * of them as RxJava Observables. Each login flow fills a parameter map and sends it through
 * postLogin to one registryLogin endpoint, so only the map contents tell the flows apart. The
 * generic request method does nothing until subscription. Then it creates the typed request,
 * copies the parameters, calls withoutCache and queues the request with a CancelableSubscriber
 * that links the Rx subscription to it. Avatar upload exists both as an Observable and as a
 * callback variant queued under a caller-supplied tag.
 */
package com.obtara.claw.login.api;

import com.android.volley.p.b.VolleySubscriber;
import com.google.gson.reflect.TypeToken;
import com.obtara.claw.login.account.UserStore;
import com.obtara.claw.login.feature.phone.model.LoginResult;
import com.obtara.common.sdk.social.entity.OauthAccessToken;
import com.obtara.common.sdk.utils.ObjectUtils;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.module.core.api.CacheRequestFactory;
import com.obtara.module.core.api.HttpClient;
import com.obtara.module.core.api.UrlBuilder;
import com.obtara.module.core.api.request.BaseApi;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class LoginApi extends BaseApi {

    protected static <T> b_2<T> newVolleyListener(Subscriber<? super T> subscriber, boolean saveInMemory) {
        return new b_2<>(subscriber, saveInMemory);
    }

    /**
     * Links an Rx subscription to a cancelable Volley request. The constructor registers this
     * object on the subscriber, so unsubscribing the Rx chain runs unsubscribe here, which sets
     * the flag and passes this object to HttpClient.dispatchRequest.
     */
    public static class CancelableSubscriber implements Subscription, com.android.volley.p.Cancelable {
        /**
         * Volatile so that a flag set on one thread is seen by isUnsubscribed on another.
         */
        private volatile boolean unsubscribed;

        public CancelableSubscriber(Subscriber delegateSubscriber) {
            delegateSubscriber.add(this);
        }

        @Override
        public boolean isUnsubscribed() {
            return unsubscribed;
        }

        @Override
        public void unsubscribe() {
            unsubscribed = true;
            HttpClient.dispatchRequest(this);
        }
    }

    /**
     * Returns a cold Observable: nothing is sent until subscription, and each subscription builds
     * and queues a fresh request. Callers here pass a full URL from buildUrl as the method
     * argument, and saveInMemory is handed to the listener built from the subscriber.
     */
    public static <T> Observable<T> request(final String method, final Map<String, ?> params, final Type responseType
            , final boolean saveInMemory, final RequestOptions2... customizedOptions) {
        return Observable.<T>create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                com.android.volley.jsonrequest.ApiRequest request = CacheRequestFactory.getInstance().createTypedGetRequest(method, responseType, newVolleyListener(subscriber, saveInMemory));
                Map<String, ?> updateParams = params;
                // A null or empty map adds no parameters, which is how randomNickname and logout
                // send bare requests.
                if (updateParams != null && updateParams.size() > 0) {
                    for (Map.Entry<String, ?> entry : updateParams.entrySet()) {
                        request.addParam(entry.getKey(), entry.getValue());
                    }
                }
                request.withoutCache();
                // Building the CancelableSubscriber registers it on the subscriber before the
                // request is queued, so a later unsubscribe reaches it.
                HttpClient.addRequest(request, new CancelableSubscriber(subscriber));
            }
        });
    }

    /**
     * Overload that always passes saveInMemory as true; every Observable endpoint here except
     * uploadAvatar goes through it.
     */
    public static <T> Observable<T> request(String method, Map<String, ?> params, Type responseType, RequestOptions2... customizedOptions) {
        return request(method, params, responseType, true
                , customizedOptions);
    }

    @Override
    protected String buildUrl(String method) {
        String baseUrl = "https://api.service.example";
        // Joins the fixed base URL, the /index.php path and the method name; UrlBuilder decides
        // the exact format.
        return UrlBuilder.buildUrl(baseUrl, "/index.php", method);
    }

    public Observable<LoginResult> loginByThirdParty(int platformType, OauthAccessToken loginToken) {
        //第三方直接先登录
        Map<String, String> params = buildThirdPartyParams(platformType, loginToken);
        // Sends only the platform token fields; loginByThirdPartyWithPhone sends the same fields
        // plus the phone data.
        return postLogin(params);
    }

    public Observable<LoginResult> loginByThirdPartyWithPhone(int platformType, OauthAccessToken loginToken, String phone,
                                                              String smsCode, String isCombine) {
        //绑定手机号
        Map<String, String> params = buildThirdPartyParams(platformType, loginToken);
        // Each optional field is added only when ObjectUtils reports it non-null, so absent values
        // are left out of the map instead of being sent as null.
        if (ObjectUtils.isNotNull(phone)) {
            params.put("phone", phone);
        }
        if (ObjectUtils.isNotNull(smsCode)) {
            params.put("smsCode", smsCode);
        }
        if (ObjectUtils.isNotNull(isCombine)) {
            params.put("isCombine", isCombine);
        }
        return postLogin(params);
    }

    public Observable<Object> uploadAvatar(final File file) {
        return Observable.<Object>create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // Uses createRequest with a null listener, unlike request, which passes a listener
                // built from the subscriber.
                com.android.volley.jsonrequest.ApiRequest request = CacheRequestFactory.getInstance().createRequest(
                        buildUrl("account.userinfo.uploadHeadphoto"), new TypeToken<Object>() {
                        }.getType(), null);
                request.addFile("image", file);
                // Reads the current user at subscription time, so UserStore must return a user by
                // then or getUserid is called on null.
                request.a_7("curuserid", UserStore.getCurrentUser().getUserid());
                request.withoutCache();
                // Uses the inherited tokenErrorHandler, as uploadAvatarWithCallback does; the
                // request-based endpoints set no error handler.
                request.setErrorHandler(tokenErrorHandler);
                HttpClient.addRequest(request, new CancelableSubscriber(subscriber));
            }
        });
    }

    /**
     * Maps platform codes to fields: 1 gives ssoToken, openid and type qq; 5 gives ssoToken and
     * type wechat; 7 gives ssoToken and type weibo. Example: code 5 with access token t yields
     * {ssoToken=t, type=wechat}. Any other code returns an empty map, so the login goes out with
     * no credentials. loginToken must be non-null for codes 1, 5 and 7. The result is a new
     * mutable HashMap, so callers can add fields to it.
     */
    private Map<String, String> buildThirdPartyParams(int platformType, OauthAccessToken loginToken) {
        String type;
        String authType;
        Map<String, String> params = new HashMap<>();
        if (platformType == 1) {//QQ平台
            authType = "ssoToken";
            type = "qq";
            params.put(authType, loginToken.getAccessToken());
            params.put("openid", loginToken.getAccountId());
            params.put("type", type);
        } else if (platformType == 5) {//微信平台
            authType = "ssoToken";
            type = "wechat";
            params.put(authType, loginToken.getAccessToken());
            params.put("type", type);
        } else if (platformType == 7) {//微博平台
            authType = "ssoToken";
            type = "weibo";
            params.put(authType, loginToken.getAccessToken());
            params.put("type", type);
        }
        return params;
    }

    /**
     * Phone logins share type phone and differ by phoneType: sms sends the number as account
     * together with the code, while loginByOneKey sends a verifyToken instead.
     */
    public Observable<LoginResult> loginBySms(String phone, String smsCode) {
        Map<String, String> params = new HashMap<>();
        params.put("account", phone);
        params.put("smsCode", smsCode);
        params.put("phoneType", "sms");
        params.put("type", "phone");
        return postLogin(params);
    }

    private Observable<LoginResult> postLogin(Map<String, String> params) {
        // All four login flows end here, on the same endpoint, and expect a LoginResult.
        return request(buildUrl("account.reglogin.registryLogin"), params, new TypeToken<LoginResult>() {
        }.getType());
    }

    public void uploadAvatarWithCallback(Object tag, File file,
                                         com.android.volley.p.b.BaseVolleyHandler<UserInfo> callback) {
        // Callback variant of uploadAvatar: the response goes to the given handler decoded as
        // UserInfo, and the request is queued under the caller's tag instead of an Rx
        // subscription. No curuserid is added.
        com.android.volley.jsonrequest.ApiRequest request = CacheRequestFactory.getInstance().createRequest(buildUrl("account.userinfo.uploadHeadphoto"), UserInfo.class, callback);
        request.addFile("image", file);
        request.withoutCache();
        request.setErrorHandler(tokenErrorHandler);
        HttpClient.addRequest(request, tag);
    }

    public Observable<LoginResult> loginByOneKey(String verifyToken) {
        Map<String, String> params = new HashMap<>();
        params.put("verifyToken", verifyToken);
        params.put("phoneType", "oneKey");
        params.put("type", "phone");
        return postLogin(params);
    }

    /**
     * 获得验证码
     */
    public Observable<Object> sendSmsCode(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        return request(buildUrl("account.reglogin.sendSmscode")
                , params, new TypeToken<Object>() {
                }.getType());
    }

    public Observable<UserInfo> updateNickname(String newNickname) {
        // singletonMap is immutable, which works because request only reads the map.
        Map<String, String> params = Collections.singletonMap("nickname", newNickname);
        return request(buildUrl("account.userinfo.setUserInfo")
                , params, new TypeToken<UserInfo>() {
                }.getType());
    }

    public Observable<String> randomNickname() {
        // Null params are allowed, because request skips parameter copying for them.
        return request(buildUrl("account.reglogin.randNickname")
                , null, new TypeToken<String>() {
                }.getType());
    }

    public Observable<Object> logout() {
        return request(buildUrl("account.reglogin.logout")
                , null, new TypeToken<Object>() {
                }.getType());
    }

}
