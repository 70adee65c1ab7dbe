/*
 * Builds the search and topic requests as RxJava 1 Observables. Each method names a server method
 * through buildApiUrl and collects its parameters in a map. It also passes a Gson TypeToken, so
 * the base class can parse the response into the given type. The follow list is the only request
 * that uses the cached fetch with a multimap of parameters; every other method uses fetchSingle
 * with a HashMap or null.
 */
package com.obtara.module.search.api;

import com.google.gson.reflect.TypeToken;
import com.jess.arms.utils.MapUtil;
import com.obtara.module.core.api.base.BaseApi;
import com.obtara.module.search.bean.FriendsInfo;
import com.obtara.module.search.bean.FriendsInfoWrapper;
import com.obtara.module.search.bean.TopicInfoWrapper;
import com.obtara.module.search.bean.TopicValidateInfo;

import java.util.HashMap;
import java.util.List;

import okhttp3.internal.cache.CacheStrategy;

/**
 * Description:搜索相关接口
 */

public class SearchApi extends BaseApi {


    /**
     * 获取关注列表
     *
     * @param start 开始
     * @param num   数量
     */
    public rx.Observable<FriendsInfoWrapper> getFollowList(String userId, int start, int num) {
        // start and num are passed as given by the caller; the flag and the one-element
        // CacheStrategy array go straight to fetchSingleCached.
        return fetchSingleCached(
                buildApiUrl("user.follow.getFollowList"),
                MapUtil.toMultiMap(MapUtil.KV.of("userid", userId) ,
                        MapUtil.KV.of("start", start),
                        MapUtil.KV.of("num", num)),
                new TypeToken<FriendsInfoWrapper>() {
                }.getType(),
                true, new CacheStrategy[]{null});
    }

    /**
     * 搜索用户
     */
    public rx.Observable<List<FriendsInfo>> searchUsers(final String keyword, final int start, final int num) {
        // The anonymous HashMap subclass fills its parameters in an initializer block, which is
        // why the arguments are final. The anonymous TypeToken subclass keeps the generic List
        // type available at runtime for Gson.
        return fetchSingle(buildApiUrl("search.search.searchUsers"), new HashMap<String, Object>() {{
            put("keyword", keyword);
            put("start", start);
            put("num", num);
        }}, new TypeToken<List<FriendsInfo>>() {
        }.getType());
    }

    /**
     * 话题名称合法性验证
     *
     * @param topic 话题
     */
    public rx.Observable<TopicValidateInfo> validateTopic(final String topic) {
        // The topic name is sent unchanged as the only parameter.
        return fetchSingle(buildApiUrl("topic.topic.validateTopic"), new HashMap<String, Object>() {{
            put("topic", topic);
        }}, new TypeToken<TopicValidateInfo>() {
        }.getType());
    }

    /**
     * 获取缺省话题
     */
    public rx.Observable<TopicInfoWrapper> getDefaultTopics() {
        // Takes no parameters, so the map argument is null.
        return fetchSingle(buildApiUrl("topic.topic.getDefaultTopics"), null, new TypeToken<TopicInfoWrapper>() {
        }.getType());
    }

    /**
     * 查询用户是否被拉黑
     */
    public rx.Observable<String> isBlocked(final String userId) {
        // The response is parsed as a plain String, not a bean.
        return fetchSingle(buildApiUrl("user.user.isBlocked"), new HashMap<String, Object>() {{
            put("userid", userId);
        }}, new TypeToken<String>() {
        }.getType());
    }

    /**
     * 为作品推荐话题
     *
     * @param workId  作品id
     * @param works_detail 大于0时作为playType传递
     */
    public rx.Observable<TopicInfoWrapper> getRecommendedTopics(final String workId, final int works_detail) {
        return fetchSingle(buildApiUrl("topic.topic.getRecommendedTopicsForWork"), new HashMap<String, Object>() {{
            // The work id is sent under the key songid.
            put("songid", workId);
            // playType is sent only for positive values. For example, 0 sends only songid, while 2
            // sends songid and playType=2.
            if (works_detail > 0) {
                put("playType", works_detail);
            }
        }}, new TypeToken<TopicInfoWrapper>() {
        }.getType());
    }

    /**
     * 话题搜索
     *
     * @param keyword  搜索关键字
     * @param start 起始标记
     */
    public rx.Observable<TopicInfoWrapper> searchTopics(final String keyword, final int start) {
        return fetchSingle(buildApiUrl("topic.topic.searchTopic"), new HashMap<String, Object>() {{
            put("keyword", keyword);
            // The caller supplies start as the paging offset for the next page of topics.
            put("start", start);
        }}, new TypeToken<TopicInfoWrapper>() {
        }.getType());
    }
}
