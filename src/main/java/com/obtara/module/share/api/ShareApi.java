/*
 * Builds share-related backend requests: each method turns a remote method name into a URL with
 * buildApiUrl and passes a one-key parameter map and the expected result type to fetchSingle. Each
 * returns an RxJava 1 Observable of that type.
 */
package com.obtara.module.share.api;

import com.google.gson.reflect.TypeToken;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.module.core.api.base.BaseApi;
import com.obtara.module.share.entity.ShareUrl;

import java.util.Collections;
import java.util.Map;

/**
 * 分享API
 */

public class ShareApi extends BaseApi {

    /**
     * 获取作品详情
     */
    public rx.Observable<WorkInfo> getWorkInfo(String workid) {
        String url = buildApiUrl("work.work.getWorkInfo");
        // Only this call builds its parameters through MapUtil.toMultiMap; the others pass an
        // immutable one-entry map. The anonymous TypeToken subclass captures the generic target
        // type for parsing.
        return fetchSingle(url, MapUtil.toMultiMap(MapUtil.KV.of("workid", workid)), new TypeToken<WorkInfo>() {
        }.getType());
    }

    /**
     * 作品:获取分享连接
     */
    public rx.Observable<ShareUrl> getWorkShareUrl(String workID) {
        Map<String, String> data = Collections.singletonMap("workid", workID);
        return fetchSingle(buildApiUrl("work.work.getShareUrl"), data, new TypeToken<ShareUrl>() {
        }.getType());
    }

    /**
     * 活动分享连接
     */
    public rx.Observable<ShareUrl> getActivityShareUrl(String activityUrl) {
        Map<String, String> data = Collections.singletonMap("url", activityUrl);
        return fetchSingle(buildApiUrl("activity.activity.getShareUrl"), data, new TypeToken<ShareUrl>() {
        }.getType());
    }

    public rx.Observable<ShareUrl> getUserShareUrl(String userId) {
        Map<String, String> data = Collections.singletonMap("userid", userId);
        return fetchSingle(buildApiUrl("user.user.getShareUrl"), data, new TypeToken<ShareUrl>() {
        }.getType());
    }

    /**
     * 作品分享计数
     */
    public rx.Observable<Object> addWorkShareNum(String workId) {
        Map<String, String> data = Collections.singletonMap("workid", workId);
        // The result is typed as plain Object, so no specific response bean is expected.
        return fetchSingle(buildApiUrl("work.work.addWorkShareNum"), data, new TypeToken<Object>() {
        }.getType());
    }

}
