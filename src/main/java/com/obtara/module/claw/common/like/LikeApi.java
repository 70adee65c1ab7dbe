package com.obtara.module.claw.common.like;

import com.google.gson.reflect.TypeToken;
import com.jess.arms.utils.MapUtil;
import com.obtara.module.core.api.UrlBuilder;
import com.obtara.module.core.api.base.BaseApi;

import java.util.Map;

import okhttp3.internal.cache.CacheStrategy;
import rx.d;

/**
 * Every call goes to "/index.php" on the same host. The method name is the third buildUrl argument
 * and the ids are sent as a multi-map.
 */
public class LikeApi extends BaseApi {

	/**
	 * Comment and reply endpoints are typed String, while the two work-like endpoints use Object.
	 */
	public static d<String> likeComment(String workid, String commentid) {
		return fetchSingleCached(UrlBuilder.buildUrl("http://api.host.example", "/index.php", "work.comment.likecomment"), (Map) MapUtil.toMultiMap(MapUtil.KV.c("workid", workid), MapUtil.KV.c("commentid", commentid)),
				new TypeToken<String>() {
				}.getType(), true, (CacheStrategy[]) null);
	}

	/**
	 * Parameter keys such as "workid" are sent exactly as written, in lowercase.
	 */
	public static d<Object> cancelWorkLike(String workid) {
		return fetchSingleCached(UrlBuilder.buildUrl("http://api.host.example", "/index.php", "work.workLike.cancelLike"), (Map) MapUtil.toMultiMap(MapUtil.KV.c("workid", workid)),
				new TypeToken<Object>() {
				}.getType(), true, (CacheStrategy[]) null);
	}

	public static d<Object> likeWork(String workid) {
		return fetchSingleCached(UrlBuilder.buildUrl("http://api.host.example", "/index.php", "work.workLike.like"), (Map) MapUtil.toMultiMap(MapUtil.KV.c("workid", workid)),
				new TypeToken<Object>() {
				}.getType(), true, (CacheStrategy[]) null);
	}

	/**
	 * Reply endpoints need all three ids: workid, commentid and replyid.
	 */
	public static d<String> unlikeReplyComment(String workid, String commentid, String replyid) {
		return fetchSingleCached(UrlBuilder.buildUrl("http://api.host.example", "/index.php", "work.comment.unlikereplycomment"), (Map) MapUtil.toMultiMap(MapUtil.KV.c("workid", workid), MapUtil.KV.c("commentid", commentid), MapUtil.KV.c("replyid", replyid)),
				new TypeToken<String>() {
				}.getType(), true, (CacheStrategy[]) null);
	}

	public static d<String> unlikeComment(String workid, String commentid) {
		return fetchSingleCached(UrlBuilder.buildUrl("http://api.host.example", "/index.php", "work.comment.unlikecomment"), (Map) MapUtil.toMultiMap(MapUtil.KV.c("workid", workid), MapUtil.KV.c("commentid", commentid)),
				new TypeToken<String>() {
				}.getType(), true, (CacheStrategy[]) null);
	}

	public static d<String> likeReplyComment(String workid, String commentid, String replyid) {
		return fetchSingleCached(UrlBuilder.buildUrl("http://api.host.example", "/index.php", "work.comment.likereplycomment"), (Map) MapUtil.toMultiMap(MapUtil.KV.c("workid", workid), MapUtil.KV.c("commentid", commentid), MapUtil.KV.c("replyid", replyid)),
				new TypeToken<String>() {
				}.getType(), true, (CacheStrategy[]) null);
	}
}
