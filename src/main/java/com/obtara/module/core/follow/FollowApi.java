/*
 * Wraps three follow-related server actions as Rx observables built on HttpApi's request helpers.
 * follow and cancelFollow each send a single "userid" parameter through getCached, with the flag
 * set to true and no cache strategies. followUserInRoom merges the caller's parameters with a
 * target id and a session id and sends them through getSingle. Each method first gives PatchProxy
 * the chance to run a replacement instead of the body.
 */
package com.obtara.module.core.follow;

import com.google.gson.reflect.TypeToken;
import com.jess.arms.utils.MapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.module.core.volley.UrlBuilder;
import com.obtara.module.core.api.HttpApi;

import java.util.HashMap;
import java.util.Map;

import okhttp3.internal.cache.CacheStrategy;

import rx.Observable;

/**
 * 关注相关的接口
 */
public class FollowApi extends HttpApi {

    public static ChangeQuickRedirect changeQuickRedirect;

    public Observable<Void> follow(String userId) {

        // When PatchProxy reports a replacement for this method, the call is handed to it and the
        // request below is never built; the same guard opens the other methods here.
        if (PatchProxy.isSupport(new Object[]{userId}, this, changeQuickRedirect, false, 15347, new Class[]{String.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{userId}, this, changeQuickRedirect, false, 15347, new Class[]{String.class}, Observable.class);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userId);
        // The response is parsed against Void, so callers use this observable for success or
        // failure rather than for data.
        return getCached(UrlBuilder.buildUrl("http://api.app.example", "/index.php", "user.follow.follow"), params, new TypeToken<Void>() {
        }.getType(), true, (CacheStrategy[]) null);

    }

    public Observable<Void> cancelFollow(String userId) {

        if (PatchProxy.isSupport(new Object[]{userId}, this, changeQuickRedirect, false, 15348, new Class[]{String.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{userId}, this, changeQuickRedirect, false, 15348, new Class[]{String.class}, Observable.class);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userId);
        // Differs from follow only in the action name; the parameter map and call options are the
        // same.
        return getCached(UrlBuilder.buildUrl("http://api.app.example", "/index.php", "user.follow.cancelFollow"), params, new TypeToken<Void>() {
        }.getType(), true, (CacheStrategy[]) null);

    }

    public Observable<Object> followUserInRoom(int sessionid, String targetid, Map<String, String> paramsMap) {
        if (PatchProxy.isSupport(new Object[]{new Integer(sessionid), targetid, paramsMap}, this, changeQuickRedirect, false, 15349, new Class[]{Integer.TYPE, String.class, Map.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{new Integer(sessionid), targetid, paramsMap}, this, changeQuickRedirect, false, 15349, new Class[]{Integer.TYPE, String.class, Map.class}, Observable.class);
        }
        // The caller's map is combined with "targetid" and "sessionid" into one parameter map, and
        // the result type is left as plain Object.
        return getSingle(UrlBuilder.buildUrl("http://api.app.example", "/index.php", "room.room.followuserinroom"), MapUtil.toMultiUniversalMap(paramsMap, MapUtil.KV.of("targetid", targetid), MapUtil.KV.of("sessionid", sessionid)), new TypeToken<Object>() {
        }.getType());
    }

}
