/*
 * Builds the six like and unlike requests for works, comments and replies. Every method calls
 * BaseApi.fetchSingleCached with the same host and path, an action string that tells the
 * operations apart, a multimap of the ids involved, the response type, true, and no cache
 * strategies. Only the action string and the id keys vary.
 */
package com.obtara.module.claw.common.like;

import com.google.gson.reflect.TypeToken;
import com.jess.arms.utils.MapUtil;
import com.obtara.module.core.api.UrlBuilder;
import com.obtara.module.core.api.base.BaseApi;

import java.util.Map;

import okhttp3.internal.cache.CacheStrategy;
import rx.Observable;

public class LikeApi extends BaseApi {

	public static Observable<String> likeComment(String workid, String commentid) {
		// The anonymous TypeToken subclass keeps the generic type at runtime so the response can
		// be read as a String; the multimap is cast to a raw Map to fit the parameter type.
		return fetchSingleCached(UrlBuilder.buildUrl("http://api.host.example", "/index.php", "work.comment.likecomment"), (Map) MapUtil.toMultiMap(MapUtil.KV.of("workid", workid), MapUtil.KV.of("commentid", commentid)),
				new TypeToken<String>() {
				}.getType(), true, (CacheStrategy[]) null);
	}

	/**
	 * Work-level calls send only workid, and their results are typed Object rather than String.
	 */
	public static Observable<Object> cancelWorkLike(String workid) {
		return fetchSingleCached(UrlBuilder.buildUrl("http://api.host.example", "/index.php", "work.workLike.cancelLike"), (Map) MapUtil.toMultiMap(MapUtil.KV.of("workid", workid)),
				new TypeToken<Object>() {
				}.getType(), true, (CacheStrategy[]) null);
	}

	public static Observable<Object> likeWork(String workid) {
		return fetchSingleCached(UrlBuilder.buildUrl("http://api.host.example", "/index.php", "work.workLike.like"), (Map) MapUtil.toMultiMap(MapUtil.KV.of("workid", workid)),
				new TypeToken<Object>() {
				}.getType(), true, (CacheStrategy[]) null);
	}

	/**
	 * Reply calls need all three ids, so the comment id is sent along with the reply id.
	 */
	public static Observable<String> unlikeReplyComment(String workid, String commentid, String replyid) {
		return fetchSingleCached(UrlBuilder.buildUrl("http://api.host.example", "/index.php", "work.comment.unlikereplycomment"), (Map) MapUtil.toMultiMap(MapUtil.KV.of("workid", workid), MapUtil.KV.of("commentid", commentid), MapUtil.KV.of("replyid", replyid)),
				new TypeToken<String>() {
				}.getType(), true, (CacheStrategy[]) null);
	}

	public static Observable<String> unlikeComment(String workid, String commentid) {
		return fetchSingleCached(UrlBuilder.buildUrl("http://api.host.example", "/index.php", "work.comment.unlikecomment"), (Map) MapUtil.toMultiMap(MapUtil.KV.of("workid", workid), MapUtil.KV.of("commentid", commentid)),
				new TypeToken<String>() {
				}.getType(), true, (CacheStrategy[]) null);
	}

	public static Observable<String> likeReplyComment(String workid, String commentid, String replyid) {
		return fetchSingleCached(UrlBuilder.buildUrl("http://api.host.example", "/index.php", "work.comment.likereplycomment"), (Map) MapUtil.toMultiMap(MapUtil.KV.of("workid", workid), MapUtil.KV.of("commentid", commentid), MapUtil.KV.of("replyid", replyid)),
				new TypeToken<String>() {
				}.getType(), true, (CacheStrategy[]) null);
	}
}
