/*
 * Builds the request parameters for the account endpoints and returns each call as an rx
 * Observable through BaseApi's fetchSingle and buildApiUrl. Every login mode (SMS code, one-key
 * token, third-party token, third-party registration) ends in requestRegistryLogin, which always
 * posts to "account.reglogin.registryLogin". The server can therefore tell the modes apart only by
 * keys such as "type" and "phoneType". The head-photo upload is built by hand as a request with a
 * file part, either wrapped in an Observable or driven by a Volley-style callback.
 */
package com.obtara.claw.login.api;

import com.google.gson.reflect.TypeToken;
import com.obtara.claw.login.service.UserSessionManager;
import com.obtara.claw.login.feature.phone.model.LoginResult;
import com.obtara.common.sdk.social.entity.OauthAccessToken;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.module.core.api.ApiClient;
import com.obtara.module.core.api.RequestFactory;
import com.obtara.module.core.api.base.BaseApi;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class LoginRepository extends BaseApi {

    /**
     * 验证码登录
     * @param phone      账号
     * @param smsCode    验证码
     */
    public Observable<LoginResult> loginWithSms(String phone,String smsCode){
        // The SMS login sends "phoneType" as "sms", while one-key login below sends "oneKey". Both
        // send "type" as "phone".
        Map<String,String> params = new HashMap<>();
        params.put("account",phone);
        params.put("smsCode",smsCode);
        params.put("phoneType","sms");
        params.put("type","phone");
        return requestRegistryLogin(params);
    }

    /**
     * 一键登录
     * @param verifyToken 一键登录token
     */

    public Observable<LoginResult> loginWithOneKey(String verifyToken) {
        Map<String,String> params = new HashMap<>();
        params.put("verifyToken",verifyToken);
        params.put("phoneType","oneKey");
        params.put("type","phone");
        return requestRegistryLogin(params);
    }


    /**
     * The reply is parsed as a plain Object, so callers only learn whether the request succeeded
     * or failed.
     */
    public Observable<Object> sendSmsCode(String phone){
        Map<String,String> params = new HashMap<>();
        params.put("phone",phone);
        return fetchSingle(buildApiUrl("account.reglogin.sendSmscode"),params,new TypeToken<Object>(){}.getType());
    }

    public Observable<String> fetchRandomNickname(){
        return fetchSingle(buildApiUrl("account.reglogin.randNickname"),null,new TypeToken<String>(){}.getType());
    }
    public Observable<Object> logout(){
        return fetchSingle(buildApiUrl("account.reglogin.logout"),null,new TypeToken<Object>(){}.getType());
    }

    /**
     * Maps a platform code to its token fields. Code 1 is QQ, which also sends the openid. Code 5
     * is WeChat and code 7 is Weibo. Any other code returns an empty map, so the request carries
     * no "type" at all. For codes 1, 5 and 7, oauthAccessToken must not be null.
     */
    private Map<String,String> buildThirdPartyParams(int plat, OauthAccessToken oauthAccessToken){
        Map<String,String> params = new HashMap<>();
        if(plat == 1){
            params.put("ssoToken",oauthAccessToken.getAccessToken());
            params.put("openid",oauthAccessToken.getAccountId());
            params.put("type","qq");
        }else if(plat == 5){
            params.put("ssoToken",oauthAccessToken.getAccessToken());
            params.put("type","wechat");
        }else if(plat == 7){
            params.put("ssoToken",oauthAccessToken.getAccessToken());
            params.put("type","weibo");
        }
        return params;
    }
    /**
     * 第三方登陆
     * @param plat                 第三方平台
     * @param oauthAccessToken     第三方登陆返回的授权信息
     */
    public  Observable<LoginResult> loginWithThirdParty(int plat, OauthAccessToken oauthAccessToken){
        Map<String,String> params = buildThirdPartyParams(plat,oauthAccessToken);
        return requestRegistryLogin(params);
    }

    /**
     * 注册 第三方登陆
     * @param phone            手机号
     * @param smsCode          验证码
     * @param isCombine        是否合并旧账号
     */
    public Observable<LoginResult> registerLogin(int plat,OauthAccessToken oauthAccessToken,String phone,String smsCode,String isCombine){
        // Registration starts from the same third-party fields. It then adds phone, smsCode and
        // isCombine only when ValidationUtils.isNotNull accepts them, so a rejected value is left
        // out of the request rather than sent.
        Map<String,String> params = buildThirdPartyParams(plat,oauthAccessToken);
        if(ValidationUtils.isNotNull(phone)){
            params.put("phone",phone);
        }
        if(ValidationUtils.isNotNull(smsCode)){
            params.put("smsCode",smsCode);
        }
        if(ValidationUtils.isNotNull(isCombine)){
            params.put("isCombine",isCombine);
        }

        return requestRegistryLogin(params);
    }
    private Observable<LoginResult> requestRegistryLogin(Map<String,String> params){
        return fetchSingle(buildApiUrl("account.reglogin.registryLogin"),params,new TypeToken<LoginResult>(){}.getType());
    }

    /**
     * All three keys are put without checks, so a null argument is placed in the map as is.
     */
    public Observable<UserInfo> setUserInfo(String nickname,String birthday,String gender) {
        Map<String,String> params = new HashMap<>();
        params.put("nickname",nickname);
        params.put("birthday",birthday);
        params.put("gender",gender);
        return fetchSingle(buildApiUrl("account.userinfo.setUserInfo"),params,new TypeToken<UserInfo>(){}.getType());
    }

    public Observable<Object> uploadHeadPhoto(final File file) {
        // The request is built inside OnSubscribe, so nothing is sent until subscription, and each
        // subscription sends a new upload.
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                com.android.volley.jsonrequest.ApiRequest request = RequestFactory.getInstance().buildJsonRequest(
                        buildApiUrl("account.userinfo.uploadHeadphoto"),
                        new TypeToken<Object>(){}.getType(),
                        null
                );
                request.addFile("image",file);
                // UserSessionManager.getUser() must return a user here; the callback variant below
                // sends no "curuserid".
                request.addParam("curuserid",UserSessionManager.getUser().getUserid());
                request.withoutCache();
                request.setErrorHandler(loginExpiredHandler);
                // The subscriber, wrapped in SubscriptionHandle, is passed as the request's
                // context object.
                ApiClient.addRequestWithContext(request,new SubscriptionHandle(subscriber));
            }
        });
    }

    /**
     * This variant parses the reply straight into UserInfo and passes the result to the given
     * callback. The caller's context object is used as the request context.
     */
    public void uploadHeadPhotoWithCallback(Object context,File file,final com.android.volley.p.b.BaseVolleyHandler<UserInfo> callback) {
        com.android.volley.jsonrequest.ApiRequest request = RequestFactory.getInstance().buildJsonRequest(buildApiUrl("account.userinfo.uploadHeadphoto"),UserInfo.class,callback);
        request.addFile("image",file);
        request.withoutCache();
        request.setErrorHandler(loginExpiredHandler);
        ApiClient.addRequestWithContext(request,context);
    }


}
