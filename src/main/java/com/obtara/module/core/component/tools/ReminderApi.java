/*
 * Wraps the reminder endpoints, building both URLs through buildReminderUrl. getRemindInfo goes
 * through this class's own Volley-based request helper, and resetRemind goes through
 * HttpApi.getSingle. request does its work only when the returned Observable is subscribed.
 */
package com.obtara.module.core.component.tools;

import com.google.gson.reflect.TypeToken;
import com.jess.arms.utils.MapUtil;
import com.obtara.module.core.volley.RequestFactory;
import com.obtara.module.core.volley.UrlBuilder;
import com.obtara.module.core.volley.VolleyManager;
import com.obtara.module.core.api.HttpApi;

import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.internal.cache.CacheStrategy;

import rx.Observable;
import rx.Subscriber;

public class ReminderApi extends HttpApi {


    public ReminderApi() {

    }


    /**
     * Passes true as the thread flag that createListener hands to the VolleySubscriber.
     */
    public Observable<RemindInfo> getRemindInfo(Map<String, String> params) {
        return request(buildReminderUrl("reminder.reminder.getuserreminds"), params, new TypeToken<RemindInfo>() {
        }.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * Joins a fixed base address, /index.php and the given method name.
     */
    private String buildReminderUrl(String ext) {
        return UrlBuilder.buildUrl("https://api.app.example", "/index.php", ext);
    }

    public static <T> Observable<T> request(final String url, final Map<String, ?> params, final Type responseType, final boolean thread, final CacheStrategy... cacheStrategies) {
        // Each subscription builds and queues a fresh request whose listener forwards results to
        // that subscriber.
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                RequestFactory instance = RequestFactory.getInstance();

                com.android.volley.p.b.VolleySubscriber<T> listener = createListener(subscriber, thread);
                listener.disableErrorToast();
                com.android.volley.jsonrequest.ApiRequest request = instance.buildRequest(url, responseType, listener);


                // A null or empty map adds no parameters; otherwise every entry is added with its
                // value unchanged.
                if (params != null && params.size() > 0) {
                    for (Map.Entry<String, ?> stringEntry : params.entrySet()) {
                        request.addParam(stringEntry.getKey(), stringEntry.getValue());
                    }
                }

                // Every request made here is sent without the cache.
                request.withoutCache();

                VolleyManager.addRequest(request, new RemindManager.CancelableSubscriber(subscriber));
            }

        });
    }

    public static <T> com.android.volley.p.b.VolleySubscriber<T> createListener(final Subscriber<? super T> subscriber, boolean thread) {
        return new com.android.volley.p.b.VolleySubscriber<T>(subscriber, thread);
    }

    /**
     * The field name is put into a multi-value map under the key field, and the reply is parsed as
     * a plain Object.
     */
    public Observable<Object> resetRemind(String field) {
        return HttpApi.getSingle(buildReminderUrl("reminder.reminder.resetRemind"), MapUtil.toMultiMap(MapUtil.KV.of("field", field)), new TypeToken<Object>() {
        }.getType());
    }

}
