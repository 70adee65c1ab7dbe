/*
 * Static wrappers over HttpApi.getCached, each building the request for one like action. A request
 * is a URL from a shared host and path plus a per-action third argument, a multimap of id
 * parameters, and a Gson TypeToken naming the response type. Work actions send only workid and
 * parse the response as Object; comment actions add commentid and parse String; reply actions add
 * both commentid and replyid. The returned observables are what ClawCacheSync and LikeManager
 * decorate with their cache updates.
 */
package com.obtara.module.claw.social.like;

import com.google.gson.reflect.TypeToken;
import com.jess.arms.utils.MapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.core.volley.UrlBuilder;
import com.obtara.module.core.api.HttpApi;

import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.internal.cache.CacheStrategy;

import rx.Observable;

public class LikeApi extends HttpApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static Observable<Object> likeWork(String workId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{workId}, null, changeQuickRedirect, true, 11849, new Class[]{String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable<Object>) result.result;
        }
        // Only the third buildUrl argument differs between the six methods; host and path are
        // shared.
        String url = UrlBuilder.buildUrl("http://api.service.example", "/index.php", "work.workLike.like");
        // Parameters are built as a multimap from KV pairs, here a single workid pair.
        Map param = (Map) MapUtil.toMultiMap(MapUtil.KV.of("workid", workId));
        // The anonymous TypeToken subclass keeps the generic type at runtime, telling getCached to
        // parse into Object.
        Type type = new TypeToken<Object>() {}.getType();
        // Every method passes the same trailing arguments to getCached: true and a null
        // CacheStrategy array.
        return getCached(url, param, type, true, (CacheStrategy[]) null);
    }

    /**
     * Counterpart of likeWork with identical parameters and response type; only the action
     * argument to buildUrl changes.
     */
    public static Observable<Object> cancelLikeWork(String workId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{workId}, null, changeQuickRedirect, true, 11850, new Class[]{String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable<Object>) result.result;
        }
        String url = UrlBuilder.buildUrl("http://api.service.example", "/index.php", "work.workLike.cancelLike");
        Map param = (Map) MapUtil.toMultiMap(MapUtil.KV.of("workid", workId));
        Type type = new TypeToken<Object>() {}.getType();
        return getCached(url, param, type, true, (CacheStrategy[]) null);
    }

    /**
     * Unlike the work methods, comment results are typed as String, which is what ClawCacheSync's
     * doOnNext casts to.
     */
    public static Observable<String> unlikeComment(String workId, String commentId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{workId, commentId}, null, changeQuickRedirect, true, 11852, new Class[]{String.class, String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable<String>) result.result;
        }
        String url = UrlBuilder.buildUrl("http://api.service.example", "/index.php", "work.comment.unlikecomment");
        // Two parameters, workid and commentid, in that order.
        Map param = (Map) MapUtil.toMultiMap(MapUtil.KV.of("workid", workId), MapUtil.KV.of("commentid", commentId));
        Type type = new TypeToken<String>() {}.getType();
        return getCached(url, param, type, true, (CacheStrategy[]) null);
    }

    public static Observable<String> likeComment(String workId, String commentId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{workId, commentId}, null, changeQuickRedirect, true, 11851, new Class[]{String.class, String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable<String>) result.result;
        }
        String url = UrlBuilder.buildUrl("http://api.service.example", "/index.php", "work.comment.likecomment");
        Map param = (Map) MapUtil.toMultiMap(MapUtil.KV.of("workid", workId), MapUtil.KV.of("commentid", commentId));
        Type type = new TypeToken<String>() {}.getType();
        return getCached(url, param, type, true, (CacheStrategy[]) null);
    }

    /**
     * Reply requests carry three ids, workid, commentid and replyid, though the local cache keys
     * only on replyId.
     */
    public static Observable<String> likeReply(String workId, String commentId, String replyId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{workId, commentId, replyId}, null, changeQuickRedirect, true, 11853, new Class[]{String.class, String.class, String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable<String>) result.result;
        }
        String url = UrlBuilder.buildUrl("http://api.service.example", "/index.php", "work.comment.likereplycomment");
        Map param = (Map) MapUtil.toMultiMap(MapUtil.KV.of("workid", workId), MapUtil.KV.of("commentid", commentId), MapUtil.KV.of("replyid", replyId));
        Type type = new TypeToken<String>() {}.getType();
        return getCached(url, param, type, true, (CacheStrategy[]) null);
    }

    /**
     * Same parameters as likeReply; only the action argument to buildUrl differs.
     */
    public static Observable<String> unlikeReply(String workId, String commentId, String replyId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{workId, commentId, replyId}, null, changeQuickRedirect, true, 11854, new Class[]{String.class, String.class, String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable<String>) result.result;
        }
        String url = UrlBuilder.buildUrl("http://api.service.example", "/index.php", "work.comment.unlikereplycomment");
        Map param = (Map) MapUtil.toMultiMap(MapUtil.KV.of("workid", workId), MapUtil.KV.of("commentid", commentId), MapUtil.KV.of("replyid", replyId));
        Type type = new TypeToken<String>() {}.getType();
        return getCached(url, param, type, true, (CacheStrategy[]) null);
    }
}
