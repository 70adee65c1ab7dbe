/*
 * Builds lazy rx Observables for two backend endpoints, an invite popup and a client patch check,
 * both routed through the shared getCached helper. Each method first hands its call to PatchProxy,
 * and when the returned result reports isSupported, that result is returned instead of running the
 * body. getCached wraps request building in an OnSubscribe, so a Volley request is built and
 * queued for each subscription, with the error toast disabled and withoutCache applied.
 */
package com.obtara.module.claw.main.mvp.model.api;

import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.claw.hotfix.bean.HotfixResult;
import com.obtara.module.claw.main.mvp.model.GroupInviteModel;
import com.obtara.module.core.component.tools.RemindManager;
import com.obtara.module.core.volley.RequestFactory;
import com.obtara.module.core.volley.VolleyManager;
import com.obtara.module.core.api.HttpApi;

import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.internal.cache.CacheStrategy;

public class MainApi extends HttpApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    public rx.Observable<GroupInviteModel> fetchInvitePopup() {
        // The proxy receives an empty argument array, this instance and a numeric id, and only an
        // isSupported result bypasses the normal body.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13395, new Class[0], rx.Observable.class);
        if (proxyResult.isSupported) {
            return (rx.Observable) proxyResult.result;
        } else {
            // The anonymous TypeToken subclass keeps the generic GroupInviteModel type at runtime,
            // so buildRequest later receives a concrete Type.
            Type resultToken = (new TypeToken<GroupInviteModel>() {
            }).getType();
            // No params and cached set to true; the empty CacheStrategy array just fills the
            // varargs slot.
            return getCached(buildUrl("group.group.invitePopup"), null, resultToken, true, new CacheStrategy[0]);
        }
    }

    public rx.Observable<HotfixResult> fetchHotfix() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13396, new Class[0], rx.Observable.class);
        if (proxyResult.isSupported) {
            return (rx.Observable) proxyResult.result;
        } else {
            Type resultToken = (new TypeToken<HotfixResult>() {
            }).getType();
            return getCached(buildUrl("client.client.checkHotPatch"), null, resultToken, true, new CacheStrategy[0]);
        }
    }

    public static <T> rx.Observable<T> getCached(final String url, final Map<String, ?> params, final Type type, final boolean cached, final CacheStrategy... cacheStrategy) {
        // The boolean is boxed as a Byte holding 1 or 0 while its declared class stays
        // Boolean.TYPE, and the target is null because this method is static.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, params, type, new Byte(cached ? (byte) 1 : (byte) 0), cacheStrategy}, null, changeQuickRedirect, true, 13397, new Class[]{String.class, Map.class, Type.class, Boolean.TYPE, CacheStrategy[].class}, rx.Observable.class);
        if (proxyResult.isSupported) {
            return (rx.Observable) proxyResult.result;
        }
        // The request is built and queued only once the observable is subscribed.
        return rx.Observable.create(new rx.Observable.OnSubscribe() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void call(rx.Subscriber<? super T> emitter) {
                if (PatchProxy.proxy(new Object[]{emitter}, this, changeQuickRedirect, false, 13399, new Class[]{rx.Subscriber.class}, Void.TYPE).isSupported) {
                    return;
                }
                RequestFactory factory = RequestFactory.getInstance();
                // Here cached only affects subscriberOf; the request itself still gets
                // withoutCache further down.
                com.android.volley.p.b.VolleySubscriber subscriber = HttpApi.subscriberOf(emitter, cached);
                subscriber.disableErrorToast();
                com.android.volley.jsonrequest.ApiRequest request = factory.buildRequest(url, type, subscriber);
                // Null or empty params add nothing, so both callers shown above send requests
                // without extra params.
                if (params != null && params.size() > 0) {
                    for (Map.Entry<String, ?> entry : params.entrySet()) {
                        request.addParam(entry.getKey(), entry.getValue());
                    }
                }
                request.withoutCache();
                // The emitter is wrapped in a CancelableSubscriber and passed to VolleyManager
                // together with the queued request.
                VolleyManager.addRequest(request, new RemindManager.CancelableSubscriber(emitter));
            }

            @Override
            public void call(Object value) {
                if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 13400, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                call((rx.Subscriber) value);
            }
        });
    }
}
