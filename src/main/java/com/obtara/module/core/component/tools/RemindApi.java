/*
 * Fetches a user's reminder counts from the backend as an RxJava Observable. getUserReminds builds
 * the request URL from a method name and passes the target Gson type to fetchSingleCached.
 * fetchSingleCached turns each subscription into one Volley GET request, whose parsed result
 * reaches the Rx subscriber through a VolleySubscriber.
 */
package com.obtara.module.core.component.tools;

import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.internal.cache.CacheStrategy;

import rx.Observable;
import rx.Subscriber;

import com.google.gson.reflect.TypeToken;
import com.obtara.module.core.api.ApiClient;
import com.obtara.module.core.api.RequestFactory;
import com.obtara.module.core.api.UrlBuilder;
import com.obtara.module.core.api.base.BaseApi;

public class RemindApi extends BaseApi {

    private String buildUrl(String method) {
        return UrlBuilder.buildUrl("http://backend.example", "/index.php", method);
    }

    public Observable<RemindInfo> getUserReminds(Map<String, String> params) {
        String method = "reminder.reminder.getuserreminds";
        String url = buildUrl(method);
        // The anonymous TypeToken subclass gives Gson the type the response body is parsed into.
        Type type = new TypeToken<RemindInfo>() {
        }.getType();
        return fetchSingleCached(url, params, type, true, (CacheStrategy[]) null);
    }

    public static <T> Observable<T> fetchSingleCached(final String url,
                                                      final Map<String, ?> params,
                                                      final Type type,
                                                      final boolean cache,
                                                      final CacheStrategy... strategies) {
        // Nothing is sent until something subscribes, and each subscription sends its own request.
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                com.android.volley.p.b.VolleySubscriber<T> volleySubscriber = createSubscriber(subscriber, cache);
                // Errors from this request show no toast.
                volleySubscriber.disableErrorToast();
                final com.android.volley.jsonrequest.ApiRequest request = RequestFactory.getInstance().buildGetRequest(
                        url,
                        type,
                        volleySubscriber);
                // A null or empty map adds no query parameters.
                if (params != null && params.size() > 0) {
                    for (Map.Entry<String, ?> param : params.entrySet()) {
                        request.addParam(param.getKey(), param.getValue());
                    }
                }
                // The request is marked withoutCache in every case; the cache flag goes only to
                // the VolleySubscriber.
                request.withoutCache();
                // Enqueues the request, tagged with a CancelableSubscriber that wraps the Rx
                // subscriber.
                ApiClient.addRequestWithTag(request, new RemindManager.CancelableSubscriber(subscriber));

            }
        });
    }

    /**
     * Wraps the Rx subscriber in the VolleySubscriber that receives the request's result, passing
     * the cache flag through.
     */
    protected static <T> com.android.volley.p.b.VolleySubscriber<T> createSubscriber(Subscriber<? super T> subscriber, boolean cache) {
        return new com.android.volley.p.b.VolleySubscriber<>(subscriber, cache);
    }

}
