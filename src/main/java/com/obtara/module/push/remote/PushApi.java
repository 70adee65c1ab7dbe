/*
 * Static wrappers around push-related server endpoints, each returning an RxJava 2 Observable from
 * HttpApi.postObservable. They cover client registration, reading and updating push authorization
 * settings, and reporting a push delivery or click. Each method first lets a Robust hot patch
 * supply the Observable, then builds the endpoint URL with buildUrl and posts the arguments. Both
 * report methods send the same fields taken from a Redirect, and every reply except
 * PushSettingInfo is typed as plain Object.
 */
package com.obtara.module.push.remote;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.jess.arms.utils.MapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.service.push.bean.Redirect;
import com.obtara.module.core.api.HttpApi;
import com.obtara.module.push.setting.PushSettingInfo;

import io.reactivex.Observable;

import java.util.Map;

/**
 * The unchecked warnings come from casting the patched result to a generic Observable. The diamond
 * warnings come from the anonymous TypeToken subclasses.
 */
@SuppressWarnings({"unchecked", "Convert2Diamond"})
public class PushApi extends HttpApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Observable<Object> registerClient(Map<String, String> args) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{args}, null, changeQuickRedirect, true, 25105, new Class[]{Map.class}, Observable.class);
        if (result.isSupported) {
            return (Observable<Object>) result.result;
        }
        // The caller's String map is posted as the request body, and the reply is parsed as an
        // untyped Object.
        return HttpApi.postObservable(buildUrl("client.client.registerAndroid"), args, new TypeToken<Object>() {}.getType());
    }

    public static Observable<PushSettingInfo> getPushAuth() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 25106, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable<PushSettingInfo>) result.result;
        }
        // No arguments are posted, and the reply is parsed into PushSettingInfo through its
        // TypeToken.
        return HttpApi.postObservable(buildUrl("push.push.getPushAuth"), null, new TypeToken<PushSettingInfo>() {}.getType());
    }

    public static Observable<Object> setPushAuth(Map<String, Integer> args) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{args}, null, changeQuickRedirect, true, 25107, new Class[]{Map.class}, Observable.class);
        if (result.isSupported) {
            return (Observable<Object>) result.result;
        }
        // The values here are Integer, unlike registerClient's String map.
        return HttpApi.postObservable(buildUrl("push.push.setPushAuth"), args, new TypeToken<Object>() {}.getType());
    }

    public static Observable<Object> reportPushCallback(@NonNull Redirect args) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{args}, null, changeQuickRedirect, true, 25108, new Class[]{Redirect.class}, Observable.class);
        if (result.isSupported) {
            return (Observable<Object>) result.result;
        }
        // Builds the body from five Redirect fields (messageId, title, body, source, clawUrl) as
        // MapUtil.KV pairs. args must be non-null because its getters are called directly.
        return HttpApi.postObservable(buildUrl("push.push.callback"), MapUtil.toMultiMap(MapUtil.KV.c("messageId", args.getMessageId()), MapUtil.KV.c("title", args.getTitle()), MapUtil.KV.c("body", args.getBody()), MapUtil.KV.c("source", args.getSource()), MapUtil.KV.c("clawUrl", args.getClawUrl())), new TypeToken<Object>() {}.getType());
    }

    public static Observable<Object> reportPushClick(@NonNull Redirect args) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{args}, null, changeQuickRedirect, true, 25109, new Class[]{Redirect.class}, Observable.class);
        if (result.isSupported) {
            return (Observable<Object>) result.result;
        }
        // Sends the same five fields as reportPushCallback but to push.push.click, so a change to
        // that field set belongs in both methods.
        return HttpApi.postObservable(buildUrl("push.push.click"), MapUtil.toMultiMap(MapUtil.KV.c("messageId", args.getMessageId()), MapUtil.KV.c("title", args.getTitle()), MapUtil.KV.c("body", args.getBody()), MapUtil.KV.c("source", args.getSource()), MapUtil.KV.c("clawUrl", args.getClawUrl())), new TypeToken<Object>() {}.getType());
    }
}
