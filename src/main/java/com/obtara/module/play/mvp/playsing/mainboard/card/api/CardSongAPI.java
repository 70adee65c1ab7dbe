/*
 * Wraps the backend calls used by the card-song tab. Each method builds an endpoint URL from a
 * dotted method name, packs its arguments into a parameter map, captures the expected response
 * type and passes all three to BaseApi, returning the resulting rx.Observable. The first five
 * methods call fetchSingle with a cache max age of -1, while getUserInfo calls fetchSingleCached.
 * The methods share no state, so they can be called in any order.
 */
package com.obtara.module.play.mvp.playsing.mainboard.card.api;

import com.google.gson.reflect.TypeToken;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.module.core.api.base.BaseApi;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.DataListBean;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.MatchLoveCardBean;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.MatchLovePlayCardBean;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.TabCardSongInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.internal.cache.CacheStrategy;

public class CardSongAPI extends BaseApi {

    public rx.Observable<TabCardSongInfo> getRecommendKtvWorkList(int start, int type) {
        String apiUrl = buildApiUrl("work.work.getRecommendKtvWorkList");
        // Double-brace initialization creates an anonymous HashMap subclass, and start and type
        // are stored in it as autoboxed Integer values.
        HashMap<String, Object> params = new HashMap<String, Object>() {{
            put("start", start);
            put("type", type);
        }};
        // The anonymous TypeToken subclass keeps the full generic type at runtime so the response
        // can be parsed into TabCardSongInfo. In getMatchWork the same pattern keeps
        // List<MatchLoveCardBean>, which a plain class literal would lose to erasure.
        Type returnType = new TypeToken<TabCardSongInfo>() {
        }.getType();
        return fetchSingle(apiUrl, params, returnType, new BaseApi.RequestOptions2.Builder().setCacheMaxAge(-1L).build());
    }

    public rx.Observable<DataListBean> getCardInfoByWorkid(String workid) {
        String apiUrl = buildApiUrl("work.work.getCardInfoByWorkid");
        HashMap<String, Object> params = new HashMap<String, Object>() {{
            put("workid", workid);
        }};
        Type returnType = new TypeToken<DataListBean>() {
        }.getType();
        return fetchSingle(apiUrl, params, returnType, new BaseApi.RequestOptions2.Builder().setCacheMaxAge(-1L).build());
    }

    public rx.Observable<List<MatchLoveCardBean>> getMatchWork(String workid) {
        String apiUrl = buildApiUrl("work.work.getMatchWork");
        HashMap<String, Object> params = new HashMap<String, Object>() {{
            put("workid", workid);
        }};
        Type returnType = new TypeToken<List<MatchLoveCardBean>>() {
        }.getType();
        return fetchSingle(apiUrl, params, returnType, new BaseApi.RequestOptions2.Builder().setCacheMaxAge(-1L).build());
    }

    public rx.Observable<List<MatchLovePlayCardBean>> getMatchPlayWork(String workid) {
        String apiUrl = buildApiUrl("work.work.getMatchPlayWork");
        HashMap<String, Object> params = new HashMap<String, Object>() {{
            put("workid", workid);
        }};
        Type returnType = new TypeToken<List<MatchLovePlayCardBean>>() {
        }.getType();
        return fetchSingle(apiUrl, params, returnType, new BaseApi.RequestOptions2.Builder().setCacheMaxAge(-1L).build());
    }

    public rx.Observable<Object> likeMatchWork(final String userid) {
        String apiUrl = buildApiUrl("work.work.likeMatchWork");
        HashMap<String, Object> params = new HashMap<String, Object>() {{
            put("userid", userid);
        }};
        // Because the type is Object, the response is returned without being mapped to a specific
        // bean.
        Type returnType = new TypeToken<Object>() {
        }.getType();
        return fetchSingle(apiUrl, params, returnType, new BaseApi.RequestOptions2.Builder().setCacheMaxAge(-1L).build());
    }

    /**
     * 获取用户信息
     *
     * @param userId 用户ID
     * @return 返回获取用户信息
     */
    public rx.Observable<UserInfo> getUserInfo(String userId) {
        String api = buildApiUrl("user.user.getUserInfo");
        // Unlike the other methods, the parameters come from MapUtil.toMultiMap with a single
        // userid entry rather than a HashMap literal.
        Map<String, Object> params = MapUtil.toMultiMap(MapUtil.KV.of("userid", userId));
        Type type = new TypeToken<UserInfo>() {
        }.getType();
        // Passes true and a one-element CacheStrategy array holding null to the cached fetch, a
        // path no other method here uses.
        return fetchSingleCached(api, params, type, true, new CacheStrategy[]{null});
    }
}
