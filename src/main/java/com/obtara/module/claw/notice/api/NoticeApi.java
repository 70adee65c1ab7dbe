/*
 * Wraps two server endpoints as Rx Observables. Each one is built from an API method name, a
 * one-entry query multimap and a Gson TypeToken type used to parse the reply.
 */
package com.obtara.module.claw.notice.api;

import com.google.gson.reflect.TypeToken;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.res.recommend.model.MessageRecommendModel;
import com.obtara.common.res.recommend.model.OnlineUidBean;
import com.obtara.module.core.api.base.BaseApi;

import java.util.List;

import okhttp3.internal.cache.CacheStrategy;
import rx.Observable;

public class NoticeApi extends BaseApi {
    public Observable<OnlineUidBean> queryOnlineStatus(String userIds) {
        // The anonymous TypeToken subclass keeps the full type at runtime, so the reply can be
        // parsed into OnlineUidBean.
        return requestSingle(buildApiUrl("user.user.isOnline"),
                MapUtil.toMultiMap(MapUtil.KV.of("userids", userIds)),
                new TypeToken<OnlineUidBean>() {
                }.getType());
    }

    public Observable<List<MessageRecommendModel>> queryRecommendUsers() {
        // A List of models has no class literal, so the TypeToken is needed here too. The source
        // parameter is always noticeList.
        return fetchSingleCached(buildApiUrl("user.recommend.recommendUsers"),
                MapUtil.toMultiMap(MapUtil.KV.of("source", "noticeList")),
                new TypeToken<List<MessageRecommendModel>>() {
                }.getType(), true, new CacheStrategy[]{null});
    }
}
