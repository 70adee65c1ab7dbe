/*
 * Fetches the A/B test configuration from the server as a raw JSON tree. fetchAbTestConfig builds
 * the action URL and passes it to this class's own static getCached. That method wraps one Volley
 * request in Observable.create, so each subscription builds a fresh request through
 * RequestFactory, copies any parameters onto it, marks it uncached and queues it with
 * VolleyManager. Results and errors reach the caller's subscriber through the wrapper from
 * HttpApi.subscriberOf, with its error toast switched off.
 */
package com.obtara.module.core.stats;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.module.core.component.tools.RemindManager;
import com.obtara.module.core.volley.RequestFactory;
import com.obtara.module.core.volley.VolleyManager;
import com.obtara.module.core.api.HttpApi;

import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.internal.cache.CacheStrategy;

import rx.Observable;
import rx.Subscriber;

/**
 * 与A/B Test相关的接口
 */
public class AbTestApi extends HttpApi {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * No parameters are sent, since the map is null, and the reply is parsed as JsonElement so
     * callers receive the JSON unchanged.
     */
    public static Observable<JsonElement> fetchAbTestConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 15553, new Class[0], Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 15553, new Class[0], Observable.class);
        }
        return getCached(buildUrl("sys.config.getAbTestConfig"), null, new TypeToken<JsonElement>() {
        }.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * The flag z is passed on to HttpApi.subscriberOf; action, map and type are captured final
     * because the request is only built once someone subscribes.
     */
    public static <T> Observable<T> getCached(final String action, final Map<String, ?> map, final Type type,
        final boolean z, CacheStrategy... cacheStrategies) {
        if (PatchProxy.isSupport(new Object[]{action, map, type, new Byte(z ? (byte) 1 : (byte) 0), cacheStrategies}, null, changeQuickRedirect, true, 15554, new Class[]{String.class, Map.class, Type.class, Boolean.TYPE, CacheStrategy[].class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{action, map, type, new Byte(z ? (byte) 1 : (byte) 0), cacheStrategies}, null, changeQuickRedirect, true, 15554, new Class[]{String.class, Map.class, Type.class, Boolean.TYPE, CacheStrategy[].class}, Observable.class);
        }
        return Observable.create(new Observable.OnSubscribe<T>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Subscriber<? super T> subscriber) {
                if (PatchProxy.isSupport(new Object[]{subscriber}, this, changeQuickRedirect, false, 15557, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{subscriber}, this, changeQuickRedirect, false, 15557, new Class[]{Object.class}, Void.TYPE);
                } else {
                    // Delegating to subscribe gives the request-building step a PatchProxy guard
                    // of its own.
                    subscribe(subscriber);
                }
            }

            public void subscribe(Subscriber<? super T> subscriber) {

                if (PatchProxy.isSupport(new Object[]{subscriber}, this, changeQuickRedirect, false, 15556, new Class[]{Subscriber.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{subscriber}, this, changeQuickRedirect, false, 15556, new Class[]{Subscriber.class}, Void.TYPE);
                    return;
                }
                RequestFactory requestFactory = RequestFactory.getInstance();
                // The wrapped subscriber receives the parsed result; error toasts are turned off,
                // so failures reach the caller's onError without a user-visible message from this
                // layer.
                com.android.volley.p.b.VolleySubscriber apiSubscriber = HttpApi.subscriberOf(subscriber, z);
                apiSubscriber.disableErrorToast();
                com.android.volley.jsonrequest.ApiRequest request = requestFactory.buildRequest(action, type, apiSubscriber);
                // A null or empty map sends the request with no added parameters; otherwise each
                // entry becomes one request parameter.
                if (null != map && map.size() > 0) {
                    for (Map.Entry<String, ?> stringEntry : map.entrySet()) {
                        request.addParam(stringEntry.getKey(), stringEntry.getValue());
                    }
                }
                // Each request built here is marked withoutCache before it is queued.
                request.withoutCache();
                // The original subscriber is handed to VolleyManager wrapped in
                // RemindManager.CancelableSubscriber, alongside the request.
                VolleyManager.addRequest(request, new RemindManager.CancelableSubscriber(subscriber));
            }

        });
    }
}
