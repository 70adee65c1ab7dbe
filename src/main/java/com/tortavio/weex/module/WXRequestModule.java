/*
 * Runs HTTP requests for Weex JavaScript. fetch parses the JSON option, builds the URL from a host
 * and an api path, and wraps a Volley ApiRequest in an Rx Observable. The parsed body or an error
 * message is passed back through the JSCallback. The subscription is kept in WXConfigHelper's
 * subscription collection. RequestSubscription links unsubscription of the Rx chain to ApiClient.
 */
package com.tortavio.weex.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.jsonrequest.ApiRequest;
import com.android.volley.p.b.VolleySubscriber;
import com.tortavio.weex.WXConfigHelper;
import com.tortavio.weex.models.WXRequestOption;
import com.google.gson.JsonObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.obtara.common.res.utils.WeexUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.module.core.api.ApiClient;
import com.obtara.module.core.api.RequestFactory;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * Weex网络请求
 */
public class WXRequestModule extends WXModule {

    /**
     * Default host, used when the request option leaves host blank.
     */
    private static final String HOST = "http://api.example";

    private String getUrlBuilder(String host, String api) {
        return host + api;
    }

    @JSMethod(uiThread = false)
    public void fetch(String requestOptionJson, final JSCallback callback) {
        // A blank option returns without invoking the callback, so JavaScript receives no reply.
        if (StringUtils.isBlank(requestOptionJson)) {
            return;
        }

        WXRequestOption requestOption = WeexUtils.fromJson(requestOptionJson, WXRequestOption.class);

        String host = requestOption.getHost();
        if (StringUtils.isBlank(host)) {
            host = HOST;
        }
        final String url = getUrlBuilder(host, requestOption.getApi());
        final Map params = requestOption.getParamMap();
        final int maxAge = requestOption.getMaxAge();
        // The request is built inside OnSubscribe, so it is created and queued only when subscribe
        // is called just below.
        final Subscription subscription =  Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                ApiRequest um = RequestFactory.getInstance().buildGetClassRequest(url, null, new VolleySubscriber(subscriber));
                if (params != null) {
                    um.withParams(params);
                }

                // maxAge is in seconds and becomes a soft TTL in milliseconds: 60 gives 60000. A
                // zero or negative value disables the cache for this request.
                if (maxAge > 0) {
                    um.setSoftTtl(maxAge * 1000l);
                } else {
                    um.withoutCache();
                }
                // The RequestSubscription adds itself to the Rx subscriber, so unsubscribing the
                // chain marks it and dispatches it to ApiClient on the main thread.
                ApiClient.addRequestWithTag(um, new RequestSubscription(subscriber));
            }
        }).subscribe(new Subscriber<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                // Sends the throwable's message when it has one, otherwise the literal "Error".
                callback.invoke(throwable != null && !TextUtils.isEmpty(throwable.getMessage()) ? throwable.getMessage(): "Error");
            }

            @Override
            public void onNext(JsonObject response) {
                if (response == null) {
                    return;
                }
                // The Gson JsonObject is re-parsed from its string form into a fastjson object
                // before it goes to the callback.
                Object json = JSON.parse(response.toString());
                callback.invoke(json);
            }
        });

        WXConfigHelper.getInstance().getSubscriptions().add(subscription);
    }

    static class RequestSubscription implements Subscription, com.android.volley.p.Cancelable {


        /**
         * The flag is volatile because unsubscribe may run on a different thread from the one
         * reading isUnsubscribed.
         */
        private volatile boolean unsubscribed;

        RequestSubscription(Subscriber subscriber) {
            subscriber.add(this);
        }

        @Override
        public boolean isUnsubscribed() {
            return unsubscribed;
        }

        @Override
        public void unsubscribe() {
            unsubscribed = true;
            ApiClient.dispatchOnMainThread(this);
        }
    }

}
