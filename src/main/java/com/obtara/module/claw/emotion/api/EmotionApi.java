/*
 * Wraps the server's emoji and emotion-package endpoints, one method per remote action, on top of
 * the HttpApi base class. Every method first offers the call to PatchProxy.proxy with the shared
 * changeQuickRedirect field, and returns early if it reports the call handled. buyEmotionPackage
 * sends a Volley request and delivers its outcome to a caller-supplied listener. Each other method
 * builds a URL from a method string, optionally with a params map, and returns getSingle's
 * rx.Observable typed by a Gson TypeToken. The class keeps no request state of its own, so calls
 * can be made in any order.
 */
package com.obtara.module.claw.emotion.api;

import com.google.gson.reflect.TypeToken;
import com.jess.arms.utils.MapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.res.emoji.module.EmotionPackage;
import com.obtara.common.res.emoji.module.LikeEmotion;
import com.obtara.module.claw.emoji.model.EmotionPackageList;
import com.obtara.module.core.volley.RequestFactory;
import com.obtara.module.core.volley.UrlBuilder;
import com.obtara.module.core.volley.VolleyManager;
import com.obtara.module.core.api.HttpApi;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class EmotionApi extends HttpApi {

    /**
     * Static redirect handle passed into every PatchProxy.proxy call in this class; all eight
     * methods read it and none assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /*购买表情包*/
    public void buyEmotionPackage(Object tag, String pName, com.android.volley.p.b.BaseVolleyHandler responseListener) {
        // If the proxy reports the call as supported, the method returns at once and no purchase
        // request is built or queued.
        if (PatchProxy.proxy(new Object[]{tag, pName, responseListener}, this, changeQuickRedirect, false, 12639, new Class[]{Object.class, String.class, com.android.volley.p.b.BaseVolleyHandler.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike the other calls, this one builds an absolute URL and goes through Volley with a
        // listener. The result arrives through responseListener, not as an rx.Observable.
        String url = UrlBuilder.buildUrl("http://api.service.example", "/index.php", "chat.chatemoji.buyemopa");
        com.android.volley.jsonrequest.ApiRequest request = RequestFactory.getInstance().buildRequest(url, null, responseListener);
        request.addParam("pname", pName);
        // Failures go to the inherited errorHandler, while responseListener still receives the
        // normal result.
        request.setErrorHandler(errorHandler);
        // The request is marked to bypass caching, so a buy attempt always reaches the server
        // rather than reusing a stored reply.
        request.withoutCache();
        // The request is queued under the caller's tag, which groups it with that caller's other
        // Volley requests.
        VolleyManager.addRequestByContext(request, tag);
    }

    /*表情包详情*/
    public rx.Observable<EmotionPackage> getEmotionPackageInfo(String pName) {
        // When the proxy handles the call, its result is cast to a raw Observable and returned
        // instead of a network call.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pName}, this, changeQuickRedirect, false, 12638, new Class[]{String.class}, rx.Observable.class);
        if (proxyResult.isSupported) return (rx.Observable) proxyResult.result;

        String url = buildUrl("chat.chatemoji.getsmileypasterinfo");
        // The package name is the only parameter, sent under the key "pname".
        HashMap params = MapUtil.toMap("pname", pName);
        // The anonymous TypeToken subclass keeps the full generic type at runtime, which Gson
        // needs because erasure would otherwise lose it.
        Type type = new TypeToken<EmotionPackage>() {
        }.getType();
        RequestOptions.Builder builder = new RequestOptions.Builder();
        // All seven Observable methods pass this same timeout value through RequestOptions to
        // getSingle.
        builder.setTimeout(-1);
        return getSingle(url, params, type, builder.build());
    }

    /*获取所有表情包的信息*/
    public rx.Observable<EmotionPackageList> getAllEmotionPackages() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12637, new Class[0], rx.Observable.class);
        if (proxyResult.isSupported) return (rx.Observable) proxyResult.result;

        String url = buildUrl("chat.chatemoji.getallsmilepaster");
        Type type = new TypeToken<EmotionPackageList>() {
        }.getType();
        RequestOptions.Builder builder = new RequestOptions.Builder();
        builder.setTimeout(-1);
        // Null params means the request carries nothing beyond what buildUrl puts in the URL.
        return getSingle(url, null, type, builder.build());
    }

    /*获取指引表情*/
    public rx.Observable<List<LikeEmotion>> getGuideEmoji() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12643, new Class[0], rx.Observable.class);
        if (proxyResult.isSupported) return (rx.Observable) proxyResult.result;
        String url = buildUrl("chat.chatemoji.getguideemoji");
        // The element type LikeEmotion survives here only because the TypeToken captures
        // List<LikeEmotion>. A bare List.class would lose it.
        Type type = new TypeToken<List<LikeEmotion>>() {
        }.getType();
        RequestOptions.Builder builder = new RequestOptions.Builder();
        builder.setTimeout(-1);
        return getSingle(url, null, type, builder.build());
    }

    /*获取喜欢的表情*/
    public rx.Observable<List<LikeEmotion>> getLikeEmoji() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12642, new Class[0], rx.Observable.class);
        if (proxyResult.isSupported) return (rx.Observable) proxyResult.result;
        String url = buildUrl("chat.chatemoji.getlikeemoji");
        Type type = new TypeToken<List<LikeEmotion>>() {
        }.getType();
        RequestOptions.Builder builder = new RequestOptions.Builder();
        builder.setTimeout(-1);
        return getSingle(url, null, type, builder.build());
    }

    /*删除表情包*/
    public rx.Observable<Object> deleteEmotionPackage(String pName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pName}, this, changeQuickRedirect, false, 12644, new Class[]{String.class}, rx.Observable.class);
        if (proxyResult.isSupported) return (rx.Observable) proxyResult.result;
        String url = buildUrl("chat.chatemoji.delemopa");
        HashMap params = MapUtil.toMap("pname", pName);
        // The reply is parsed as plain Object, so callers get no typed model and mostly learn only
        // whether the call succeeded.
        Type type = new TypeToken<Object>(){}.getType();
        RequestOptions.Builder builder = new RequestOptions.Builder();
        builder.setTimeout(-1);
        return getSingle(url, params, type, builder.build());
    }

    /*喜欢表情*/
    public rx.Observable<Object> likeEmoji(String eCode, String keyName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{eCode, keyName}, this, changeQuickRedirect, false, 12640, new Class[]{String.class, String.class}, rx.Observable.class);
        if (proxyResult.isSupported) return (rx.Observable) proxyResult.result;

        String url = buildUrl("chat.chatemoji.likeemoji");
        // eCode is sent under "pname" and keyName under "subname", both in one map built from the
        // two key-value pairs.
        HashMap params = MapUtil.toMultiMap(MapUtil.KV.of("pname", eCode), MapUtil.KV.of("subname", keyName));
        Type type = new TypeToken<Object>(){}.getType();
        RequestOptions.Builder builder = new RequestOptions.Builder();
        builder.setTimeout(-1);
        return getSingle(url, params, type, builder.build());
    }

    /*不喜欢表情*/
    public rx.Observable<Object> unlikeEmoji(String eCode, String keyName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{eCode, keyName}, this, changeQuickRedirect, false, 12641, new Class[]{String.class, String.class}, rx.Observable.class);
        if (proxyResult.isSupported) return (rx.Observable) proxyResult.result;
        String url = buildUrl("chat.chatemoji.unlikeemoji");
        // Uses the same two keys and argument mapping as likeEmoji. Only the endpoint method
        // string differs.
        HashMap params = MapUtil.toMultiMap(MapUtil.KV.of("pname", eCode), MapUtil.KV.of("subname", keyName));
        Type type =  new TypeToken<Object>() {}.getType();
        RequestOptions.Builder builder = new RequestOptions.Builder();
        builder.setTimeout(-1);
        return getSingle(url, params, type, builder.build());
    }
}
