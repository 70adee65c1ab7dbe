/*
 * Wraps the push-related server endpoints as RxJava Observables. Each method passes an endpoint
 * name to buildApiUrl, then hands that URL, a parameter map and a Gson response type to
 * requestObservable from BaseApi. pushCallback and reportClick send the same five Redirect fields
 * to different endpoints. registerClient and setPushAuth forward maps built by their callers.
 * getPushAuth sends no parameters and parses the reply into PushSettingInfo; callers subscribe to
 * the returned Observable to get the result.
 */
package com.obtara.module.push.api;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.service.push.bean.Redirect;
import com.obtara.module.core.api.base.BaseApi;
import com.obtara.module.push.setting.PushSettingInfo;

import io.reactivex.Observable;

import java.util.Map;

public class PushApi extends BaseApi {

    /**
     * Sends the Redirect's message id, title, body, source and link to the callback endpoint. The
     * reply is typed as Object, so a subscriber only learns whether the call succeeded or failed.
     */
    public static Observable<Object> pushCallback(@NonNull Redirect redirect) {
        return requestObservable(
                buildApiUrl("push.push.callback"),
                MapUtil.toMultiMap(
                        MapUtil.KV.of("messageId", redirect.getMessageId()),
                        MapUtil.KV.of("title", redirect.getTitle()),
                        MapUtil.KV.of("body", redirect.getBody()),
                        MapUtil.KV.of("source", redirect.getSource()),
                        MapUtil.KV.of("clawUrl", redirect.getClawUrl())
                ),
                new TypeToken<Object>() {
                }.getType()
        );
    }

    /**
     * Posts the map unchanged; BindClientIdController supplies it after renaming platform keys to
     * server field names.
     */
    public static Observable<Object> registerClient(Map<String, String> params) {
        return requestObservable(
                buildApiUrl("client.client.registerAndroid")
                , params,
                new TypeToken<Object>() {
                }.getType()
        );
    }

    /**
     * Integer-valued map whose keys are chosen entirely by the caller.
     */
    public static Observable<Object> setPushAuth(Map<String, Integer> params) {
        return requestObservable(
                buildApiUrl("push.push.setPushAuth"), params, new TypeToken<Object>() {
                }.getType()
        );
    }

    /**
     * Sends null parameters and parses the reply as PushSettingInfo; PushProviderImpl.initPush
     * stores its dm value in preferences.
     */
    public static Observable<PushSettingInfo> getPushAuth() {
        return requestObservable(
                buildApiUrl("push.push.getPushAuth"), null, new TypeToken<PushSettingInfo>() {
                }.getType());
    }

    /**
     * Sends the same field set as pushCallback, but to the click endpoint.
     */
    public static Observable<Object> reportClick(@NonNull Redirect redirect) {
        return requestObservable(
                buildApiUrl("push.push.click"),
                MapUtil.toMultiMap(
                        MapUtil.KV.of("messageId", redirect.getMessageId()),
                        MapUtil.KV.of("title", redirect.getTitle()),
                        MapUtil.KV.of("body", redirect.getBody()),
                        MapUtil.KV.of("source", redirect.getSource()),
                        MapUtil.KV.of("clawUrl", redirect.getClawUrl())
                ),
                new TypeToken<Object>() {
                }.getType()
        );
    }
}
