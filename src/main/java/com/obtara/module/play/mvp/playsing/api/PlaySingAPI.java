/*
 * Exposes song, work, search and media-resource endpoints as RxJava 1 Observables. Most methods
 * build a parameter map and a Gson TypeToken for the expected response, then pass both, together
 * with a URL from buildApiUrl, to the inherited fetchSingle or fetchSingleCached helpers.
 * getVideoToyEffects, searchSugs and getVideoToyItems instead build an ApiRequest inside
 * Observable.create. Each of these wires the response to the Rx subscriber through a
 * VolleySubscriber and registers a RequestSubscriber, so unsubscribing reaches ApiClient.
 * loadConfig fetches a JSON config directly with OkHttp and reports every failure as a null item.
 */
package com.obtara.module.play.mvp.playsing.api;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.sdk.download.HttpClientProvider;
import com.obtara.common.service.base.FeedBase;
import com.obtara.common.service.base.SongBase;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.ktv.KtvSong;
import com.obtara.common.service.play.bean.ConfigModel;
import com.obtara.module.core.api.ApiClient;
import com.obtara.module.core.api.RequestFactory;
import com.obtara.module.core.api.base.BaseApi;
import com.obtara.module.core.component.searchbar.search.match.SearchMatchItem;
import com.obtara.module.play.mvp.model.OfficialSrcModel;
import com.obtara.module.play.mvp.playsing.mainboard.gallery.entity.PlaySingCardItem;
import com.obtara.module.play.mvp.playsing.model.InstrumentConfig2;
import com.obtara.module.play.mvp.playsing.model.MagicPlaysingEffect;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;
import com.obtara.module.play.mvp.playsing.model.PlaysingSongInfoWrapper;
import com.obtara.module.play.mvp.shortvideo.prop.EffectAsset;
import com.obtara.module.play.mvp.shortvideo.prop.PropTabInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.cache.CacheStrategy;

import rx.Observable;
import rx.Subscriber;

public class PlaySingAPI extends BaseApi {
    public static String loveType = "love";
    public static String normalType = "normal";
    public static String allType = "all";

    /**
     * Static form of fetchWorkInfo that sends the same workid request. The (CacheStrategy[]) null
     * cast passes a null array to the varargs parameter, not an array holding one null element.
     */
    public static Observable<WorkInfo> getWorkInfo(String workid) {
        Map params = MapUtil.toMultiMap(MapUtil.KV.of("workid", workid));
        Type type = new TypeToken<WorkInfo>() {
        }.getType();
        return fetchSingleCached(buildApiUrl("work.work.getWorkInfo"), params, type, true, (CacheStrategy[]) null);
    }

    public Observable<List<InstrumentConfig2>> getInstruments(final String tempoInfo, final String effectInfo, final String accompanymentInfo) {
        // tempoInfo is sent as type, effectInfo as speed and accompanymentInfo as beat. The
        // double-brace initializer is an anonymous HashMap subclass that captures these final
        // arguments and the enclosing instance.
        Map<String, Object> params = new HashMap<String, Object>() {
            {
                put("type", tempoInfo);
                put("speed", effectInfo);
                put("beat", accompanymentInfo);
            }
        };
        Type type = new TypeToken<List<InstrumentConfig2>>() {
        }.getType();
        // A zero cache max age with caching turned off sets these requests apart from the list
        // methods, which use fetchSingle's defaults; getSong uses the same pair.
        RequestOptions2.Builder builder = new RequestOptions2.Builder();
        builder.setCacheMaxAge(0L);
        builder.setUseCache(false);
        return fetchSingle(buildApiUrl("song.song.getInstruments"), params, type, builder.build());
    }

    public Observable<List<KtvSong>> getKtvSongs(int cursor, int num) {
        // The cursor argument is sent under the start key, alongside num.
        Map<String, Object> params = MapUtil.toMultiUniversalMap(MapUtil.KV.of("start", cursor), MapUtil.KV.of("num", num));
        Type type = new TypeToken<List<KtvSong>>() {
        }.getType();
        return fetchSingle(buildApiUrl("song.song.getKtvSongList"), params, type);
    }

    public Observable<List<PlaySingCardItem>> getRecommendSongs(final int cursor, final int num) {
        // Initial capacity 2 matches the two entries put by the initializer.
        Map<String, Object> params = new HashMap<String, Object>(2) {
            {
                put("start", cursor);
                put("num", num);
            }
        };

        Type type = new TypeToken<List<PlaySingCardItem>>() {
        }.getType();
        return fetchSingle(buildApiUrl("song.song.getRecommendPlaySingSongs"), params, type);
    }

    public Observable<List<SongBase>> getCardPlaySongs(int start, int num) {
        Map<String, Object> params = MapUtil.toMultiUniversalMap(MapUtil.KV.of("start", start), MapUtil.KV.of("num", num));
        Type type = new TypeToken<List<SongBase>>() {
        }.getType();
        return fetchSingle(buildApiUrl("song.song.getCardPlaySongList"), params, type);
    }

    public Observable<PlaySingSongInfo> getSong(final String id) {
        Map<String, Object> params = new HashMap<String, Object>() {
            {
                put("songid", id);
            }
        };
        Type type = new TypeToken<PlaySingSongInfo>() {
        }.getType();
        RequestOptions2.Builder builder = new RequestOptions2.Builder();
        builder.setCacheMaxAge(0L);
        builder.setUseCache(false);
        return fetchSingle(buildApiUrl("song.song.getSong"), params, type, builder.build());
    }

    public Observable<PlaysingSongInfoWrapper> getPlaySingSongs(final String singer) {
        Map<String, Object> params = new HashMap<String, Object>() {
            {
                // The singer argument is sent under the songid key.
                put("songid", singer);
            }
        };
        Type type = new TypeToken<PlaysingSongInfoWrapper>() {
        }.getType();
        return fetchSingle(buildApiUrl("song.song.getPlaySingSongs"), params, type);
    }

    public Observable<List<EffectAsset>> getVideoToyEffects(final String key) {
        // The request is built inside call, so each subscription creates and sends its own
        // request.
        return Observable.create(new Observable.OnSubscribe<List<EffectAsset>>() {
            @Override
            public void call(Subscriber<? super List<EffectAsset>> subscriber) {
                String url = buildApiUrl("resource.media.getVideoToy");
                Type type = new TypeToken<List<EffectAsset>>() {
                }.getType();
                // The VolleySubscriber from createListener is passed to buildGetRequest as the
                // response listener, which ties results to this subscriber.
                com.android.volley.jsonrequest.ApiRequest request = RequestFactory.getInstance().buildGetRequest(url, type, createListener(subscriber));
                request.addParam("key", key);
                // Hard TTL of 1000 * 60 * 60 * 24 = 86,400,000 ms, which is one day, computed in
                // long arithmetic.
                request.setHardTtl(1000L * 60 * 60 * 24);
                // Registering a RequestSubscriber means that unsubscribing the Rx subscriber calls
                // RequestSubscriber.unsubscribe.
                ApiClient.addRequestWithTag(request, new PlaySingAPI.RequestSubscriber(subscriber));
            }
        });
    }

    /**
     * Bridges an Rx subscription to a request: it adds itself to the subscriber, and on
     * unsubscribe it sets its flag and hands itself to ApiClient.dispatchOnMainThread.
     */
    public static class RequestSubscriber implements rx.Subscription, com.android.volley.p.Cancelable {

        /**
         * Declared volatile so that a flag set by unsubscribe on one thread is visible to
         * isUnsubscribed on another.
         */
        private volatile boolean unsubscribed;

        public RequestSubscriber(Subscriber<?> subscriber) {
            // In RxJava 1, adding a subscription to a subscriber that is already unsubscribed
            // unsubscribes the new subscription at once, so a late request is still flagged.
            subscriber.add(this);
        }

        @Override
        public boolean isUnsubscribed() {
            return unsubscribed;
        }

        @Override
        public void unsubscribe() {
            // The flag is set first, so isUnsubscribed already reports true by the time ApiClient
            // handles the dispatch.
            unsubscribed = true;
            ApiClient.dispatchOnMainThread(this);
        }
    }

    /**
     * Instance twin of getWorkInfo, with the same parameters and caching arguments.
     */
    public Observable<WorkInfo> fetchWorkInfo(String workid) {
        Map params = MapUtil.toMultiMap(MapUtil.KV.of("workid", workid));
        Type type = new TypeToken<WorkInfo>() {
        }.getType();
        return fetchSingleCached(buildApiUrl("work.work.getWorkInfo"), params, type, true, (CacheStrategy[]) null);
    }

    public Observable<List<SearchMatchItem>> searchSugs(final String keyword) {
        return Observable.create(new Observable.OnSubscribe<List<SearchMatchItem>>() {
            // The URL is built once, when searchSugs is called, and reused by every subscription,
            // while the request itself is rebuilt for each one.
            String url = buildApiUrl("search.search.searchSugs");

            @Override
            public void call(Subscriber<? super List<SearchMatchItem>> subscriber) {
                Type type = new TypeToken<ArrayList<SearchMatchItem>>() {
                }.getType();
                // Uses createSubscriber with live set to false, where the other request-based
                // methods use createListener.
                com.android.volley.jsonrequest.ApiRequest request = RequestFactory.getInstance().buildGetRequest(url, type, createSubscriber(subscriber, false));
                request.addParam("keyword", keyword);
                request.addParam("type", "song");
                // Hard TTL of 10 * 60 * 1000 = 600,000 ms, ten minutes, which is shorter than the
                // one-day TTL on the video toy requests; type is fixed to song.
                request.setHardTtl(10L * 60 * 1000);
                request.disableCacheForPaging();
                ApiClient.addRequestWithTag(request, new RequestSubscriber(subscriber));
            }
        });
    }

    public Observable<List<OfficialSrcModel>> getFinishPageGifs(String type) {
        // The single type parameter is built with MapUtil.toMap, and the response is parsed as a
        // list of OfficialSrcModel.
        return fetchSingle(buildApiUrl("resource.media.getFinishPageGif"), MapUtil.toMap("type", type), new TypeToken<List<OfficialSrcModel>>() {
        }.getType());
    }

    public Observable<List<PropTabInfo>> getVideoToyItems() {
        return Observable.create(new Observable.OnSubscribe<List<PropTabInfo>>() {
            @Override
            public void call(Subscriber<? super List<PropTabInfo>> subscriber) {
                // Follows the same pattern as getVideoToyEffects, with no key parameter and the
                // same one-day hard TTL.
                String url = buildApiUrl("resource.media.getVideoToyItem");
                Type type = new TypeToken<List<PropTabInfo>>() {
                }.getType();
                com.android.volley.jsonrequest.ApiRequest request = RequestFactory.getInstance().buildGetRequest(url, type, createListener(subscriber));
                request.setHardTtl(1000L * 60 * 60 * 24);
                ApiClient.addRequestWithTag(request, new RequestSubscriber(subscriber));
            }
        });
    }

    public Observable<List<Object>> searchSongModule(final String keyword, final int start, final int num, final String moduleType) {
        Map<String, Object> params = new HashMap<String, Object>() {
            {
                put("keyword", keyword);
                put("start", start);
                put("num", num);
                put("moduleType", moduleType);
            }
        };
        // The element type is Object, so items arrive without a concrete model type and each
        // caller has to interpret them.
        Type type = new TypeToken<List<Object>>() {
        }.getType();
        return fetchSingle(buildApiUrl("search.search.searchSongModule"), params, type);
    }

    public Observable<Integer> addSongSingNum(final String songId) {
        // Initial capacity 1 fits the single songid entry, and the response is one Integer rather
        // than a list.
        Map<String, Object> params = new HashMap<String, Object>(1) {
            {
                put("songid", songId);
            }
        };
        Type type = new TypeToken<Integer>() {
        }.getType();
        return fetchSingle(buildApiUrl("song.song.addSongSingNum"), params, type);
    }

    public Observable<ConfigModel> loadConfig(final String url) {
        return Observable.create(new Observable.OnSubscribe<ConfigModel>() {
            @Override
            public void call(Subscriber<? super ConfigModel> subscriber) {
                // An empty or null URL emits a single null item and completes instead of failing.
                // No path in this method calls onError, so a null item stands for every failure.
                if (TextUtils.isEmpty(url)) {
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                    return;
                }
                OkHttpClient client = HttpClientProvider.getClient();
                Request request = new Request.Builder().url(url).build();
                Response response;
                try {
                    // execute blocks, so the HTTP call runs on whichever thread subscribes; on
                    // Android that has to be a background thread.
                    response = client.newCall(request).execute();
                    if (response.isSuccessful() && response.body() != null) {
                        String content = response.body().string();
                        // A Gson parse failure lands in the catch and also emits null. A null item
                        // therefore covers a non-successful status, a null body and unparseable
                        // JSON alike.
                        ConfigModel config = ArmsUtils.getGson().fromJson(content, ConfigModel.class);
                        subscriber.onNext(config);
                    } else {
                        subscriber.onNext(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onNext(null);
                } finally {
                    // The finally block completes the stream after both the result path and the
                    // exception path.
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Instance helper that wraps the Rx subscriber in a VolleySubscriber; createSubscriber below
     * does the same but is static and also passes a live flag.
     */
    protected <T> com.android.volley.p.b.VolleySubscriber<T> createListener(Subscriber<? super T> subscriber) {
        com.android.volley.p.b.VolleySubscriber<T> listener = new com.android.volley.p.b.VolleySubscriber<>(subscriber);
        return listener;
    }


    protected static <T> com.android.volley.p.b.VolleySubscriber<T> createSubscriber(Subscriber<? super T> subscriber, boolean live) {
        com.android.volley.p.b.VolleySubscriber<T> listener = new com.android.volley.p.b.VolleySubscriber<>(subscriber, live);
        return listener;
    }


    public Observable<List<FeedBase>> getHotSongs(int start, int num) {
        // Paged by start and num like getKtvSongs and getCardPlaySongs, but the items are parsed
        // as FeedBase.
        Map<String, Object> params = MapUtil.toMultiUniversalMap(MapUtil.KV.of("start", start), MapUtil.KV.of("num", num));
        Type type = new TypeToken<List<FeedBase>>() {
        }.getType();
        return fetchSingle(buildApiUrl("song.song.getHotPlaySingSongs"), params, type);
    }



    public Observable<List<MagicPlaysingEffect>> getMagicEffects() {
        // null is passed as the parameter map, so this method supplies no request parameters.
        return fetchSingle(buildApiUrl("resource.media.getMagicPlaySingResource"), null,
                new TypeToken<List<MagicPlaysingEffect>>() {}.getType());
    }
}
