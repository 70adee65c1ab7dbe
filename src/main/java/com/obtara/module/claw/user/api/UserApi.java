/*
 * Wraps the server's user, notice, config, report and work endpoints. Each method builds a URL
 * from a dotted API path and packs its arguments into a string parameter map. Most methods return
 * an rx Observable from the inherited fetchSingleCached or fetchSingle helpers, with a Gson
 * TypeToken naming the expected result type. The profile update, avatar upload and report methods
 * instead build Volley-style requests that are sent uncached with the login-expired error handler
 * and report back through a callback.
 */
package com.obtara.module.claw.user.api;

import android.os.Build;

import com.google.gson.reflect.TypeToken;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfoWrapper;
import com.obtara.module.claw.notice.Notice;
import com.obtara.module.claw.personal.model.BlackListModel;
import com.obtara.module.claw.personal.model.Config;
import com.obtara.module.claw.personal.model.FansAndFollowModelWrapper;
import com.obtara.module.claw.personal.model.ReportTypeModel;
import com.obtara.module.claw.personal.model.UserPersonalNumModel;
import com.obtara.module.claw.personal.model.VisitorsModelWrapper;
import com.obtara.module.core.api.ApiClient;
import com.obtara.module.core.api.RequestFactory;
import com.obtara.module.core.api.UrlBuilder;
import com.obtara.module.core.api.base.BaseApi;
import com.obtara.module.core.component.architecture.paging.PagingProtocol;
import com.obtara.module.publish.bean.UploadInfoModel;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserApi extends BaseApi {

    /**
     * Joins a fixed host and entry script with the dotted endpoint path, so every method here
     * except uploadHeadPhoto uses this one server entry point.
     */
    private static String buildUrl(String apiPath) {
        return UrlBuilder.buildUrl("https://api.service.example", "/index.php", apiPath);
    }

    /**
     * Static, unlike most methods here. A blank lastUserId delegates to getVisitors, so the
     * lastUserId key is sent only when it has content; otherwise the same endpoint is paged by
     * start and num alone.
     */
    public static rx.Observable<VisitorsModelWrapper> getVisitorsAfter(String lastUserId, int start, int num) {
        if (ValidationUtils.isBlank(lastUserId)) {
            return getVisitors(start, num);
        }

        Map<String, String> params = MapUtil.toMultiMap(
                MapUtil.KV.of("lastUserId", lastUserId),
                MapUtil.KV.of("start", start),
                MapUtil.KV.of("num", num)
        );
        // The anonymous TypeToken subclass keeps the generic result type at runtime for Gson, and
        // the typed null picks the fetchSingleCached overload that takes a single CacheStrategy.
        return fetchSingleCached(buildUrl("user.visitor.history"), params, new TypeToken<VisitorsModelWrapper>() {
        }.getType(), true, (okhttp3.internal.cache.CacheStrategy) null);
    }

    public static rx.Observable<VisitorsModelWrapper> getVisitors(int start, int num) {
        Map<String, String> apiParams = MapUtil.toMultiMap(
                MapUtil.KV.of("start", start),
                MapUtil.KV.of("num", num)
        );
        return fetchSingleCached(buildUrl("user.visitor.history"), apiParams, new TypeToken<VisitorsModelWrapper>() {
        }.getType(), true, (okhttp3.internal.cache.CacheStrategy) null);
    }

    /**
     * The user id goes under the lowercase userid key, the same key used by the other user-scoped
     * calls in this class.
     */
    public rx.Observable<FansAndFollowModelWrapper> getFollowList(String userId, int start, int num) {
        Map<String, String> apiParams = MapUtil.toMultiMap(
                MapUtil.KV.of("userid", userId),
                MapUtil.KV.of("start", start),
                MapUtil.KV.of("num", num)
        );
        return fetchSingleCached(buildUrl("user.follow.getFollowList"), apiParams, new TypeToken<FansAndFollowModelWrapper>() {
        }.getType(), true, (okhttp3.internal.cache.CacheStrategy) null);
    }

    public rx.Observable<FansAndFollowModelWrapper> getFansList(String userId, int start, int num) {
        Map<String, String> apiParams = MapUtil.toMultiMap(
                MapUtil.KV.of("userid", userId),
                MapUtil.KV.of("start", start),
                MapUtil.KV.of("num", num)
        );
        return fetchSingleCached(buildUrl("user.follow.getFansList"), apiParams, new TypeToken<FansAndFollowModelWrapper>() {
        }.getType(), true, (okhttp3.internal.cache.CacheStrategy) null);
    }

    /**
     * types is one comma-separated string that requests every listed counter in a single call.
     */
    public rx.Observable<UserPersonalNumModel> getUserPersonalNum(String toUserId) {
        Map<String, String> apiParams = MapUtil.toMultiMap(
                MapUtil.KV.of("userid", toUserId),
                MapUtil.KV.of("types", "obtainedLike,like,work,fans,follow,relation,moment,consume,receive,visitor,newVisitor")
        );
        return fetchSingleCached(buildUrl("user.user.getUserPersonalNum"), apiParams, new TypeToken<UserPersonalNumModel>() {
        }.getType(), true, (okhttp3.internal.cache.CacheStrategy) null);
    }

    public rx.Observable<Integer> blockUser(String blockUserId) {
        // Casting null to a CacheStrategy array selects the other fetchSingleCached overload, the
        // one taking an array.
        return fetchSingleCached(buildUrl("user.user.blockUser"), MapUtil.toMultiMap(
                MapUtil.KV.of("userid", blockUserId)
        ), new TypeToken<Integer>() {
        }.getType(), true, (okhttp3.internal.cache.CacheStrategy[]) null);
    }

    public rx.Observable<Integer> unblockUser(String blockUserId) {
        return fetchSingleCached(buildUrl("user.user.unblockUser"), MapUtil.toMultiMap(
                MapUtil.KV.of("userid", blockUserId)
        ), new TypeToken<Integer>() {
        }.getType(), true, (okhttp3.internal.cache.CacheStrategy[]) null);
    }

    public rx.Observable<List<BlackListModel>> getBlackList(int start, int num) {
        return fetchSingleCached(buildUrl("user.user.getBlackList"), MapUtil.toMultiMap(
                MapUtil.KV.of("start", start),
                MapUtil.KV.of("num", num)
        ), new TypeToken<List<BlackListModel>>() {
        }.getType(), true, (okhttp3.internal.cache.CacheStrategy[]) null);
    }

    /**
     * Also the fallback of getUserInfoWithVisitFlag; both use the same endpoint and differ only by
     * the isVisitor key.
     */
    public rx.Observable<UserInfo> getUserInfo(String userId) {
        String url = buildUrl("user.user.getUserInfo");
        return fetchSingleCached(url, MapUtil.toMultiMap(
                MapUtil.KV.of("userid", userId)
        ), new TypeToken<UserInfo>() {
        }.getType(), true, (okhttp3.internal.cache.CacheStrategy) null);
    }

    /**
     * A blank isVisitor falls back to plain getUserInfo with no flag. Otherwise the flag is parsed
     * as an int before any request is built, so text such as "yes" throws NumberFormatException to
     * the caller instead of returning an Observable.
     */
    public rx.Observable<UserInfo> getUserInfoWithVisitFlag(String userId, String isVisitor) {
        if (ValidationUtils.isBlank(isVisitor)) {
            return getUserInfo(userId);
        }
        String url = buildUrl("user.user.getUserInfo");
        return fetchSingleCached(url, MapUtil.toMultiMap(
                MapUtil.KV.of("userid", userId),
                MapUtil.KV.of("isVisitor", Integer.parseInt(isVisitor))
        ), new TypeToken<UserInfo>() {
        }.getType(), true, (okhttp3.internal.cache.CacheStrategy) null);
    }

    /**
     * The Object result type leaves the response body unmapped to any specific model class.
     */
    public rx.Observable<Object> updateUserBackground(String photoid) {
        return fetchSingleCached(buildUrl("user.user.updateuserbackground"), MapUtil.toMultiMap(
                MapUtil.KV.of("photoid", photoid)
        ), new TypeToken<Object>() {
        }.getType(), true, (okhttp3.internal.cache.CacheStrategy[]) null);
    }

    /**
     * 获取通知列表数据
     */
    public rx.Observable<PagingProtocol<Notice>> getNoticeList() {
        // Sends no parameters, and uses fetchSingle rather than the cached helper that the other
        // Observable methods use.
        return fetchSingle(buildUrl("notice.notice.getNoticeListBase"), null, new TypeToken<PagingProtocol<Notice>>() {
        }.getType());
    }

    /**
     * 配置项获取
     */
    public rx.Observable<Config> getConfig(String option) {
        return fetchSingleCached(buildUrl("user.config.get"), MapUtil.toMultiMap(
                MapUtil.KV.of("option", option)
        ), new TypeToken<Config>() {
        }.getType(), true, (okhttp3.internal.cache.CacheStrategy[]) null);
    }

    public rx.Observable<UploadInfoModel> getBackgroundPhotoUploadToken() {
        // The map is passed as a typed null, so the call resolves to the overload taking a
        // parameter map and a CacheStrategy array.
        return fetchSingleCached(buildUrl("upload.work.getbackgroundphotoqiniutoken"), (Map<String, String>) null, new TypeToken<UploadInfoModel>() {
        }.getType(), true, (okhttp3.internal.cache.CacheStrategy[]) null);
    }


    /**
     * 配置项更新
     */
    public rx.Observable<Config> setConfig(String option, boolean value) {
        // value is a boolean that ends up as a string in the parameter map, like the numeric
        // values elsewhere.
        return fetchSingleCached(buildUrl("user.config.set"), MapUtil.toMultiMap(
                MapUtil.KV.of("option", option),
                MapUtil.KV.of("value", value)
        ), new TypeToken<Config>() {
        }.getType(), true, (okhttp3.internal.cache.CacheStrategy[]) null);
    }

    /**
     * Built with a plain HashMap instead of MapUtil. Example: operation "pullup" with feedId "42"
     * adds feed_id=42. Any other operation, or null, omits feed_id, because the constant is
     * compared first and null never matches.
     */
    public rx.Observable<FeedWorkInfoWrapper> getWorkList(String operation, String userId, String feedId, String type) {
        Map<String, String> apiParams = new HashMap<>(); //api的参数列表
        apiParams.put("operation", operation);
        apiParams.put("userid", userId);
        apiParams.put("tab", type);
        if ("pullup".equals(operation)) {
            apiParams.put("feed_id", feedId);
        }
        return fetchSingleCached(buildUrl("work.work.getListBase"), apiParams, new TypeToken<FeedWorkInfoWrapper>() {
        }.getType(), true, (okhttp3.internal.cache.CacheStrategy) null);
    }

    /**
     * 同步更新用户信息
     *
     * @param context     the context
     * @param choose_name the choose name
     * @param birthday    the birthday
     * @param choose_sign the choose sign
     * @param sex         the sex
     */
    public void updateUserInfo(Object context, String choose_name, String birthday, String choose_sign, String sex,
                               com.android.volley.p.b.BaseVolleyHandler<UserInfo> callback) {

        // Unlike the Observable methods, this sends as soon as it is called and reports through
        // callback; all four profile fields go in one request.
        String url = buildUrl("account.userinfo.setUserInfo");
        // buildGetClassRequest is given UserInfo.class, which matches the callback's type
        // parameter.
        com.android.volley.jsonrequest.ApiRequest request = RequestFactory.getInstance().buildGetClassRequest(url, UserInfo.class, callback);
        request.addParam("nickname", choose_name);
        request.addParam("birthday", birthday);
        request.addParam("signature", choose_sign);
        request.addParam("gender", sex);
        // withoutCache and the login-expired handler are applied to every request sent by the
        // callback-based methods in this class.
        request.withoutCache();
        request.setErrorHandler(loginExpiredHandler);
        // Queues the request through ApiClient together with context, which is typed as Object and
        // passed through unchanged.
        ApiClient.addRequestWithContext(request, context);
    }

    /**
     * Upload head photo.
     * <p>
     * 上传头像
     *
     * @param context  the context
     * @param file     the file
     * @param callback the callback
     */
    public void uploadHeadPhoto(Object context, File file, com.android.volley.p.b.BaseVolleyHandler<UserBase> callback) {
        // Uses the inherited buildApiUrl rather than buildUrl, and a JSON request that carries the
        // file under the image key.
        com.android.volley.jsonrequest.ApiRequest apiRequest = RequestFactory.getInstance().buildJsonRequest(
                buildApiUrl("account.userinfo.uploadHeadphoto"), UserBase.class, callback);
        apiRequest.addFile("image", file);
        apiRequest.withoutCache();
        apiRequest.setErrorHandler(loginExpiredHandler);
        ApiClient.addRequestWithContext(apiRequest, context);
    }

    /**
     * Add report.
     * <p>
     * 举报
     *
     * @param context    the context
     * @param userId     the user id
     * @param worksId    the works id
     * @param commentId  the comment id
     * @param replyId    the reply id
     * @param roomId     the room id
     * @param content    the content
     * @param type       the type
     * @param subType    the sub type
     * @param resultType the callback
     */
    public void addReport(Object context, String userId, String worksId, String commentId, String replyId, String roomId, String content,
                          int type, int subType, com.android.volley.p.b.BaseVolleyHandler<Void> resultType) {
        // Delegates with an empty topic name, so reports without a topic still send the topicname
        // key.
        addReport(context, userId, worksId, commentId, replyId, roomId, "", content, type, subType, resultType);
    }

    /**
     * Add report.
     * <p>
     * 举报
     *
     * @param context    the context
     * @param userId     the user id
     * @param worksId    the works id
     * @param commentId  the comment id
     * @param replyId    the reply id
     * @param roomId     the room id
     * @param topicName  the topic name
     * @param content    the content
     * @param type       the type
     * @param subType    the sub type
     * @param resultType the callback
     */
    public void addReport(Object context, String userId, String worksId, String commentId, String replyId, String roomId, String topicName,
                          String content, int type, int subType, com.android.volley.p.b.BaseVolleyHandler<Void> resultType) {
        // Builds a default request with no result class, matching the Void callback.
        com.android.volley.jsonrequest.ApiRequest request = RequestFactory.getInstance().buildDefaultRequest(buildUrl("report.report.addReport"), resultType);
        request.addParam("userid", userId);
        request.addParam("workid", worksId);
        request.addParam("commentid", commentId);
        request.addParam("replyid", replyId);
        request.addParam("content", content);
        request.addParam("type", Integer.valueOf(type));
        request.addParam("subtype", Integer.valueOf(subType));
        request.addParam("roomid", roomId);
        request.addParam("topicname", topicName);
        // The device model and OS release string come from android.os.Build, so each report
        // carries details about the sender's device.
        request.addParam("model", Build.MODEL);
        request.addParam("sysVersion", Build.VERSION.RELEASE);
        request.withoutCache();
        request.setErrorHandler(loginExpiredHandler);
        ApiClient.addRequestWithContext(request, context);
    }

    /**
     * 获取举报原因列表
     */
    public rx.Observable<List<ReportTypeModel>> getReportTypes(int type) {
        // type is the only parameter, so the server gets one category number and returns a list of
        // report reasons for it.
        return fetchSingleCached(buildUrl("report.report.getReportList"), MapUtil.toMultiMap(
                MapUtil.KV.of("type", type)), new TypeToken<List<ReportTypeModel>>() {
        }.getType(), true, (okhttp3.internal.cache.CacheStrategy[]) null);
    }

}
