/*
 * Provides a GET version of the cached fetch. On subscription it builds a Volley request, adds
 * query parameters, turns off caching and error toasts, and hands the request to ApiClient.
 * fetchAbTestConfig uses it to fetch the AB test configuration as a JsonObject, which
 * SensorsConfig then stores.
 */
package com.obtara.module.core.biz.statistics;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obtara.module.core.api.ApiClient;
import com.obtara.module.core.api.RequestFactory;
import com.obtara.module.core.api.base.BaseApi;
import com.obtara.module.core.component.tools.RemindManager;

import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.internal.cache.CacheStrategy;

import rx.Observable;
import rx.Subscriber;

public class AbTestRequest extends BaseApi {

    /**
     * Nothing is sent until subscription, and each subscription builds and queues a new request.
     * The cache flag only reaches createSubscriber; the request itself is always marked
     * withoutCache.
     */
    public static <T> Observable<T> fetchSingleCached(final String url, final Map<String, ?> params, final Type type, final boolean cache, final CacheStrategy... strategies) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                RequestFactory factory = RequestFactory.getInstance();
                com.android.volley.p.b.VolleySubscriber listener = createSubscriber(subscriber, cache);
                // Failures still reach the subscriber, but no error toast is shown.
                listener.disableErrorToast();
                com.android.volley.jsonrequest.ApiRequest request = factory.buildGetRequest(url, type, listener);
                // A null or empty params map sends the URL with no added parameters.
                if (params != null && params.size() > 0) {
                    for (Map.Entry<String, ?> entry : params.entrySet()) {
                        request.addParam(entry.getKey(), entry.getValue());
                    }
                }
                request.withoutCache();
                ApiClient.addRequestWithContext(request, new RemindManager.CancelableSubscriber(subscriber));
            }
        });
    }

    /**
     * 获取ab config
     */
    public static Observable<JsonObject> fetchAbTestConfig(){
        // Passes null params, so the request carries only what buildApiUrl puts in the URL.
        return fetchSingleCached(BaseApi.buildApiUrl("sys.config.getAbTestConfig"),null,new TypeToken<JsonObject>(){}.getType(), true, (CacheStrategy[]) null);
    }
}
