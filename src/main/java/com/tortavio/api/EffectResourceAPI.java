/*
 * Builds requests against named remote API methods. reportEvent sends a GET report carrying device
 * details and returns nothing, while the three resource getters return RxJava Observables of
 * parsed model lists. Each public method, and each subscription callback, first asks the Robust
 * PatchProxy whether a patch handles the call, and returns that result if so. getVideoToys and
 * getVideoToyItems build and queue a fresh request only when subscribed, with a 24-hour hard TTL,
 * and route the response into the subscriber.
 */
package com.tortavio.api;

import android.os.Build;
import android.text.TextUtils;

import com.tortavio.models.OfficialSrcModel;
import com.tortavio.models.PropTabInfo;
import com.obtara.module.play.mvp.shortvideo.prop.EffectAsset;
import com.google.gson.reflect.TypeToken;
import com.jess.arms.utils.MapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.core.volley.RequestFactory;
import com.obtara.module.core.volley.VolleyManager;
import com.obtara.module.core.api.HttpApi;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class EffectResourceAPI extends HttpApi {
    /**
     * Patch slot read by every PatchProxy.proxy call in this class; when no patch is installed,
     * isSupported is false and the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 上报数据
     */
    public void reportEvent(Object tag, String content, int type, int subtype, String actionId, String clientId,
                            HashMap<String, String> info, com.android.volley.p.b.BaseVolleyHandler<Object> listener) {
        // The method returns void, so only isSupported matters; a patched call returns before any
        // request is built.
        if (PatchProxy.proxy(new Object[]{tag, content, new Integer(type), new Integer(subtype), actionId, clientId, info, listener}, this, changeQuickRedirect, false, 26, new Class[]{Object.class, String.class, Integer.TYPE, Integer.TYPE, String.class, String.class, HashMap.class, com.android.volley.p.b.BaseVolleyHandler.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(clientId)) {
        }
        String url = buildUrl("report.report.addReport");
        com.android.volley.jsonrequest.ApiRequest request = RequestFactory.getInstance().buildGetRequest(url, listener);
        request.addParam("actionid", actionId);
        request.addParam("clientid", clientId);
        request.addParam("type", Integer.valueOf(type));
        request.addParam("subtype", Integer.valueOf(subtype));
        // Brand and model are joined with no separator, so brand "acme" and model "X1" are sent as
        // "acmeX1".
        request.addParam("model", Build.BRAND + Build.MODEL);
        // Concatenating with "" turns the API level int into text, so 33 becomes "33".
        request.addParam("sdk", "" + Build.VERSION.SDK_INT);
        request.addParam("sysversion", Build.VERSION.RELEASE);
        request.addParam("content", content);
        request.withoutCache();
        request.setErrorHandler(errorHandler);
        // Caller extras are added only when the map is non-null, and after the fixed parameters.
        if (info != null) {
            request.withParams(info);
        }
        // Queued against the caller-supplied tag; nothing is returned, so results reach the caller
        // only through listener.
        VolleyManager.addRequestByContext(request, tag);
    }

    // 获取完成页的gif
    private static final String METHOD_GET_FINISHPAGE_GIFS = "resource.media.getFinishPageGif";

    /**
     * The key travels as the "type" parameter, and the reply is parsed as a list of
     * OfficialSrcModel by the inherited getSingle helper.
     */
    public Observable<List<OfficialSrcModel>> getFinishPageGifs(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 21, new Class[]{String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        String url = buildUrl(METHOD_GET_FINISHPAGE_GIFS);
        // The anonymous TypeToken subclass keeps the generic element type that erasure would
        // otherwise drop, so the parser can build OfficialSrcModel items.
        Type listType = new TypeToken<List<OfficialSrcModel>>() {
        }.getType();
        return getSingle(url, MapUtil.toMap("type", key), listType);
    }

    private static final String METHOD_GET_VIDEO_TOYS = "resource.media.getVideoToy";

    //根据key获取系统道具
    public Observable<List<EffectAsset>> getVideoToys(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 19, new Class[]{String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }

        // Observable.create defers the work: nothing is requested until subscription, and each
        // subscriber triggers its own request.
        return Observable.create(new Observable.OnSubscribe<List<EffectAsset>>() {
            // The anonymous OnSubscribe has its own patch slot, so its call body can be patched
            // separately from getVideoToys.
            public static ChangeQuickRedirect changeQuickRedirect;

            public void call(final Subscriber<? super List<EffectAsset>> subscriber) {
                if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 31, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
                    return;
                }

                String url = buildUrl(METHOD_GET_VIDEO_TOYS);
                com.android.volley.jsonrequest.ApiRequest request = RequestFactory.getInstance().buildRequest(url, new TypeToken<List<EffectAsset>>() {
                }.getType(), subscriberOf(subscriber, true));
                request.addParam("key", key);
                // The hard TTL is in milliseconds: 24 × 60 × 60 × 1000 = 86400000.
                request.setHardTtl(86400000L); //24h
                // Registered with a CancelableSubscriber wrapping the same subscriber, instead of
                // a context tag as reportEvent uses.
                VolleyManager.addRequest(request, new CancelableSubscriber(subscriber));
            }
        });
    }

    private static final String METHOD_GET_VIDEO_TOY_ITEMS = "resource.media.getVideoToyItem";

    //获取系统道具分类
    public Observable<List<PropTabInfo>> getVideoToyItems() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20, new Class[0], Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        // Same deferred pattern as getVideoToys, but with no parameters, so every subscription
        // asks for the whole category list.
        return Observable.create(new Observable.OnSubscribe<List<PropTabInfo>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void call(final Subscriber<? super List<PropTabInfo>> subscriber) {
                if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 33, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
                    return;
                }

                String url = buildUrl(EffectResourceAPI.METHOD_GET_VIDEO_TOY_ITEMS);
                com.android.volley.jsonrequest.ApiRequest request = RequestFactory.getInstance().buildRequest(url, new TypeToken<List<PropTabInfo>>() {
                }.getType(), subscriberOf(subscriber, true));
                request.setHardTtl(86400000L); //24h
                VolleyManager.addRequest(request, new CancelableSubscriber(subscriber));
            }
        });
    }
}
