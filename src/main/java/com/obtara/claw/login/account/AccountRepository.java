/*
 * Builds request parameters for SMS, one-key and OAuth login, for sending SMS codes, nickname,
 * logout and profile calls, and turns each into an Observable through HttpApi.getSingle against an
 * API method name resolved by HttpApi.buildUrl. All four login methods funnel into
 * postRegistryLogin, so they share one endpoint and differ only in the keys they send. Every
 * method first calls the Robust PatchProxy with the class's changeQuickRedirect; when that reports
 * isSupported, the patched result is returned and the shown body does not run. Avatar upload comes
 * in two forms: a deferred Observable that also sends the current user id, and a listener-based
 * call sent at once under a request tag.
 */
package com.obtara.claw.login.account;

import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.claw.login.session.UserSession;
import com.obtara.claw.login.feature.phone.model.LoginResult;
import com.obtara.common.sdk.social.entity.OauthAccessToken;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.module.core.volley.RequestFactory;
import com.obtara.module.core.volley.VolleyManager;
import com.obtara.module.core.api.HttpApi;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class AccountRepository extends HttpApi {
    /**
     * Patch hook passed to every PatchProxy.proxy call in this class, including those in the
     * anonymous classes that declare their own field of the same name; the original body runs
     * whenever the proxy reports isSupported as false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public AccountRepository() {

    }

    /**
     * 短信验证码登录
     */
    public Observable<LoginResult> loginWithSms(String inputPhone, String smsCode) {
        // When a patch claims this call, its Observable is returned as is and no parameter map is
        // built.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inputPhone, smsCode}, this, changeQuickRedirect, false, 6795, new Class[]{String.class, String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        } else {
            // type=phone with phoneType=sms sets this flow apart from the one-key flow, which
            // sends the same type but phoneType=oneKey and a verifyToken in place of account and
            // smsCode.
            Map<String, String> paramMap = new HashMap();
            paramMap.put("account", inputPhone);
            paramMap.put("smsCode", smsCode);
            paramMap.put("phoneType", "sms");
            paramMap.put("type", "phone");
            return this.postRegistryLogin(paramMap);
        }
    }

    /**
     * 一键登录
     */
    public Observable<LoginResult> loginWithOneKey(String verifyToken) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{verifyToken}, this, changeQuickRedirect, false, 6794, new Class[]{String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        } else {
            // Unlike loginWithSms, no account field is sent, so the verifyToken is the only
            // credential in the map.
            Map<String, String> paramMap = new HashMap();
            paramMap.put("verifyToken", verifyToken);
            paramMap.put("phoneType", "oneKey");
            paramMap.put("type", "phone");
            return this.postRegistryLogin(paramMap);
        }
    }

    /**
     * 发送短信验证码
     */
    public Observable<Object> sendSmsCode(String phone) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{phone}, this, changeQuickRedirect, false, 6800, new Class[]{String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        } else {
            Map<String, String> paramMap = new HashMap();
            paramMap.put("phone", phone);
            // The anonymous TypeToken subclass keeps the generic type at runtime so getSingle can
            // be told what to parse; Object asks for no specific model.
            Type type = (new TypeToken<Object>() {
            }).getType();
            return HttpApi.getSingle(HttpApi.buildUrl("account.reglogin.sendSmscode"), paramMap, type);
        }
    }

    /**
     * 获取随机昵称
     */
    public Observable<String> fetchRandomNickname() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6801, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        } else {
            Type type = (new TypeToken<String>() {
            }).getType();
            // Passes a null parameter map because this request takes no input.
            return HttpApi.getSingle(HttpApi.buildUrl("account.reglogin.randNickname"), null, type);
        }
    }

    /**
     * 退出登录
     */
    public Observable<Object> logout() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6805, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        } else {
            Type type = (new TypeToken<Object>() {
            }).getType();
            // The local reaction to a successful call lives in LoginManager.subscribeLogoutEvent,
            // which switches to quick login once this emits.
            return HttpApi.getSingle(HttpApi.buildUrl("account.reglogin.logout"), null, type);
        }
    }

    // 组装授权登录参数
    private Map<String, String> buildOauthParams(int platform, OauthAccessToken oauthAccessToken) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{platform, oauthAccessToken}, this, changeQuickRedirect, false, 6796, new Class[]{Integer.TYPE, OauthAccessToken.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        } else {
            Map<String, String> paramMap = new HashMap();
            // Maps the platform code to the type value: 1 gives qq and also sends openid from
            // getAccountId, 5 gives wechat, 7 gives weibo. oauthAccessToken is dereferenced for
            // those three codes, so it must be non-null there. Any other code returns an empty
            // map, and the login request then carries no credential.
            if (platform == 1) {
                paramMap.put("ssoToken", oauthAccessToken.getAccessToken());
                paramMap.put("openid", oauthAccessToken.getAccountId());
                paramMap.put("type", "qq");
            } else if (platform == 5) {
                paramMap.put("ssoToken", oauthAccessToken.getAccessToken());
                paramMap.put("type", "wechat");
            } else if (platform == 7) {
                paramMap.put("ssoToken", oauthAccessToken.getAccessToken());
                paramMap.put("type", "weibo");
            }

            return paramMap;
        }
    }

    /**
     * OAuth登录
     */
    public Observable<LoginResult> loginWithOauth(int platform, OauthAccessToken oauthAccessToken) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{platform, oauthAccessToken}, this, changeQuickRedirect, false, 6797, new Class[]{Integer.TYPE, OauthAccessToken.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        } else {
            // Uses the token map unchanged, so a plain OAuth login sends only ssoToken, type and,
            // for QQ, openid.
            Map<String, String> params = this.buildOauthParams(platform, oauthAccessToken);
            return this.postRegistryLogin(params);
        }
    }

    /**
     * Starts from the same OAuth map as loginWithOauth and adds phone, smsCode and isCombine only
     * when CommonUtils.isNotEmpty passes, so null or empty values are left out instead of sent
     * blank. Example: platform 5 with phone set and an empty smsCode sends ssoToken, type=wechat
     * and phone.
     */
    public Observable<LoginResult> loginWithOauthBind(int platform, OauthAccessToken oauthAccessToken, String phone, String smsCode, String isCombine) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{platform, oauthAccessToken, phone, smsCode, isCombine}, this, changeQuickRedirect, false, 6798, new Class[]{Integer.TYPE, OauthAccessToken.class, String.class, String.class, String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        } else {
            Map<String, String> params = this.buildOauthParams(platform, oauthAccessToken);
            if (CommonUtils.isNotEmpty(phone)) {
                params.put("phone", phone);
            }

            if (CommonUtils.isNotEmpty(smsCode)) {
                params.put("smsCode", smsCode);
            }

            if (CommonUtils.isNotEmpty(isCombine)) {
                params.put("isCombine", isCombine);
            }

            return this.postRegistryLogin(params);
        }
    }

    /**
     * Shared by every login method: each sends its map to account.reglogin.registryLogin and has
     * the reply parsed as LoginResult, the type LoginManager.handleLoginResult takes.
     */
    private Observable<LoginResult> postRegistryLogin(Map<String, String> params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 6799, new Class[]{Map.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        } else {
            Type type = (new TypeToken<LoginResult>() {
            }).getType();
            return HttpApi.getSingle(HttpApi.buildUrl("account.reglogin.registryLogin"), params, type);
        }
    }

    /**
     * 更新个人资料
     */
    public Observable<UserInfo> updateUserInfo(String nickName, String birthday, String gender) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{nickName, birthday, gender}, this, changeQuickRedirect, false, 6802, new Class[]{String.class, String.class, String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        } else {
            // All three fields are put even when null, unlike the bind flow, which skips empty
            // values.
            Map<String, String> params = new HashMap();
            params.put("nickname", nickName);
            params.put("birthday", birthday);
            params.put("gender", gender);
            Type type = (new TypeToken<UserInfo>() {
            }).getType();
            return HttpApi.getSingle(HttpApi.buildUrl("account.userinfo.setUserInfo"), params, type);
        }
    }

    /**
     * 上传头像
     */
    public Observable<Object> uploadHeadphoto(final File file) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 6803, new Class[]{File.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        } else {
            // Observable.create defers the request: nothing is sent until something subscribes,
            // and each subscription builds and sends its own upload.
            return Observable.create(new Observable.OnSubscribe() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Object o) {
                    if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 6808, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The raw Subscriber is handed on with an unchecked cast, because OnSubscribe
                    // is used here without a type argument.
                    doUpload((Subscriber) o);
                }

                public void doUpload(Subscriber<? super Object> subscriber) {
                    if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 6807, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    Type type = (new TypeToken<Object>() {
                    }).getType();
                    // No handler is given to the request; the subscriber is handed to
                    // VolleyManager.addRequest below instead.
                    com.android.volley.jsonrequest.ApiRequest request = RequestFactory.getInstance().buildDefaultRequest(HttpApi.buildUrl("account.userinfo.uploadHeadphoto"), type, (com.android.volley.p.b.BaseVolleyHandler) null);
                    request.addFile("image", file);
                    // The user is read when the request is sent, so UserSession.getUser() must be
                    // non-null at subscription time, not merely when the Observable was built.
                    request.addParam("curuserid", UserSession.getUser().getUserid());
                    request.withoutCache();
                    // Uses the errorHandler inherited from HttpApi, the same one the async variant
                    // sets.
                    request.setErrorHandler(AccountRepository.this.errorHandler);
                    VolleyManager.addRequest(request, new HttpApi.CancelableSubscriber(subscriber));
                }
            });
        }
    }

    /**
     * Listener-based upload to the same endpoint: the reply is parsed as UserInfo for listener,
     * and tag goes to VolleyManager.addRequest with the request. Unlike uploadHeadphoto it is sent
     * at once and adds no curuserid parameter.
     */
    public void uploadHeadphotoAsync(Object tag, File file, com.android.volley.p.b.BaseVolleyHandler<UserInfo> listener) {
        if (PatchProxy.proxy(new Object[]{tag, file, listener}, this, changeQuickRedirect, false, 6804, new Class[]{Object.class, File.class, com.android.volley.p.b.BaseVolleyHandler.class}, Void.TYPE).isSupported) {
            return;
        }
        com.android.volley.jsonrequest.ApiRequest request = RequestFactory.getInstance().buildPostRequestWithListener(HttpApi.buildUrl("account.userinfo.uploadHeadphoto"), UserInfo.class, listener);
        request.addFile("image", file);
        request.withoutCache();
        request.setErrorHandler(this.errorHandler);
        VolleyManager.addRequest(request, tag);
    }
}
