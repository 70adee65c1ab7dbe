/*
 * Calls the search service for user results and for search suggestions, and returns both as Rx
 * Observables. searchUsers goes through BaseApi.fetchSingle. searchSuggestions builds its own GET
 * request on each subscription and links that request to the subscriber through
 * RequestSubscription. Unsubscribing therefore marks the request as cancelled and hands it to
 * ApiClient.
 */
package com.obtara.module.claw.search.api;

import com.google.gson.reflect.TypeToken;
import com.obtara.module.claw.search.modle.SearchUserModle;
import com.obtara.module.core.api.ApiClient;
import com.obtara.module.core.api.RequestFactory;
import com.obtara.module.core.api.base.BaseApi;
import com.obtara.module.core.component.searchbar.search.match.SearchMatchItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class SearchUserAPI extends BaseApi {
    public Observable<List<SearchUserModle>> searchUsers(final String curUserId, final String keyword, final int start, final int num) {
        // The anonymous HashMap subclass fills the query parameters in its initializer, and the
        // TypeToken carries the generic list type used to parse the response.
        return fetchSingle(buildApiUrl("search.search.searchUsers"), new HashMap<String, Object>() {
            {
                put("keyword", keyword);
                put("start", start);
                put("num", num);
                put("curuserid", curUserId);
            }
        }, new TypeToken<List<SearchUserModle>>() {
        }.getType());
    }

    public Observable<List<SearchMatchItem>> searchSuggestions(final String keyword) {
        return Observable.create(new Observable.OnSubscribe<List<SearchMatchItem>>() {
            // Built once per call to searchSuggestions and reused by every subscription to the
            // returned Observable.
            String suggestUrl = BaseApi.buildApiUrl("search.search.searchSugs");

            @Override
            public void call(Subscriber<? super List<SearchMatchItem>> subscriber) {
                com.android.volley.jsonrequest.ApiRequest request = RequestFactory.getInstance()
                        .buildGetRequest(this.suggestUrl, new TypeToken<ArrayList<SearchMatchItem>>() {
                        }.getType(), SearchUserAPI.createSubscriber(subscriber, false));
                request.addParam("keyword", keyword);
                request.addParam("type", "user");
                request.setHardTtl(600000L);
                request.disableCacheForPaging();
                // The RequestSubscription constructor adds itself to the subscriber, so
                // unsubscribing the Rx subscriber calls its unsubscribe.
                ApiClient.addRequestWithTag(request, new RequestSubscription(subscriber));
            }
        });
    }

    protected static <T> com.android.volley.p.b.VolleySubscriber<T> createSubscriber(Subscriber<? super T> subscriber, boolean z) {
        return new com.android.volley.p.b.VolleySubscriber<>(subscriber, z);
    }

    public static class RequestSubscription implements Subscription, com.android.volley.p.Cancelable {
        /**
         * Volatile so that a cancel set on one thread is seen by isUnsubscribed on another.
         */
        private volatile boolean cancelled;

        public RequestSubscription(Subscriber subscriber) {
            subscriber.add(this);
        }

        @Override
        public boolean isUnsubscribed() {
            return this.cancelled;
        }

        @Override
        public void unsubscribe() {
            this.cancelled = true;
            ApiClient.dispatchOnMainThread(this);
        }
    }
}
