/*
 * Wraps three backend actions as Observables built through BaseApi: following a user from inside a
 * room, cancelling a follow and following a user. FollowManager chains onto each one and does its
 * local bookkeeping once the returned Observable emits.
 */
package com.obtara.module.core.biz.follow;

import com.google.gson.reflect.TypeToken;
import com.jess.arms.utils.MapUtil;
import com.obtara.module.core.api.UrlBuilder;
import com.obtara.module.core.api.base.BaseApi;

import java.util.HashMap;
import java.util.Map;

import okhttp3.internal.cache.CacheStrategy;

import rx.Observable;

public class RoomFollowApi extends BaseApi {
    /**
     * The caller's params are merged with targetid and sessionid into one request map, with
     * sessionid passed as an int. The response is parsed as a plain Object.
     */
    public Observable<Object> followUserInRoom(int sessionId, String targetId, Map<String,String> params) {
        return BaseApi.fetchSingle(UrlBuilder.buildUrl("http://backend.example", "/index.php", "room.room.followuserinroom"),
                MapUtil.toMultiUniversalMap(params,
                        MapUtil.KV.of("targetid",targetId),
                        MapUtil.KV.of("sessionid",sessionId)),
                new TypeToken<Object>(){}.getType());
    }

    /**
     * The body holds only the userid key. The response type is Void, and the cache flag is true
     * with no cache strategies passed.
     */
    public Observable<Void> cancelFollow(String userId) {
        Map<String, String> reqBody = new HashMap<>();
        reqBody.put("userid", userId);
        return BaseApi.fetchSingleCached(UrlBuilder.buildUrl("http://backend.example", "/index.php", "user.follow.cancelFollow"), reqBody,
                new TypeToken<Void>() {}.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * Same shape as cancelFollow; only the action name differs.
     */
    public Observable<Void> follow(String userId) {
        Map<String, String> reqBody = new HashMap<>();
        reqBody.put("userid", userId);
        return BaseApi.fetchSingleCached(UrlBuilder.buildUrl("http://backend.example", "/index.php", "user.follow.follow"), reqBody,
                new TypeToken<Void>() {}.getType(), true, (CacheStrategy[]) null);
    }

}
