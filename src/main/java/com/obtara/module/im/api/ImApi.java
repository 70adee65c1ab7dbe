package com.obtara.module.im.api;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.res.recommend.model.MessageRecommendModel;
import com.obtara.common.res.recommend.model.OnlineUidBean;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.im.bean.UserEvent;
import com.obtara.module.core.api.ApiClient;
import com.obtara.module.core.api.RequestFactory;
import com.obtara.module.core.api.base.BaseApi;
import com.obtara.module.im.message.bean.MatchEntrance;
import com.obtara.module.im.message.bean.MatchSimilarity;
import com.obtara.module.im.message.models.ChatCreateMomentBean;
import com.obtara.module.im.message.models.FamilyInfo;
import com.obtara.module.im.message.models.ShareChatModelWrapper;
import com.obtara.module.im.message.models.UploadInfoModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.internal.cache.CacheStrategy;

/**
 * Two request styles: callback methods build a request and queue it with ApiClient, tied to a
 * reference object; the rx.d methods return a value built by BaseApi.
 */
public class ImApi extends BaseApi {
    // Hook for adjusting a request before it is queued; does nothing here.
    protected void configureRequest(com.android.volley.o.a request) {
    }

    public void getUserRemindNums(Object reference, com.android.volley.p.b.a<UserEvent> listener) {
        String url = buildApiUrl("getuserremindnums");

        com.android.volley.o.a request = RequestFactory.getInstance().buildGetClassRequest(url, UserEvent.class, listener);
        // "area" is always sent, as an empty string.
        request.a_5("area", "");
        request.C();
        // Queued at LOW priority, so other requests can be served first.
        request.a(Request.Priority.LOW);
        ApiClient.addRequestWithContext(request, reference);
    }

    public rx.d<Object> launchMatch(int gender) {
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap(MapUtil.KV.c("gender", gender));
        return fetchSingleCached(buildApiUrl("chat.match.launch"), multiMap, new TypeToken<Object>() {
        }.getType(), true, (CacheStrategy) null);
    }

    public rx.d<MatchSimilarity> getMatchSimilarity(String partnerId) {
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap(MapUtil.KV.c("userid",partnerId));
        return fetchSingleCached(buildApiUrl("chat.match.getsimilarity"), multiMap, new TypeToken<MatchSimilarity>() {
        }.getType(), true, (CacheStrategy) null);
    }



    public rx.d<UserInfo> getUserInfo(String userId) {
        Map<String, List<Object>> map;
        map = MapUtil.toMultiMap(MapUtil.KV.c("userid", userId));
        return fetchSingleCached(buildApiUrl("user.user.getUserInfo"),map, new TypeToken<UserInfo>() {}.getType(), true, (CacheStrategy) null);
    }

    /**
     * 获取合成文件七牛token
     */
    public rx.d<UploadInfoModel> getCompoundAudioToken() {
        // Double-brace initialisation creates an anonymous HashMap subclass that holds a reference
        // to this ImApi instance. This is a plain map, unlike the multimaps used elsewhere.
        Map<String, Object> params = new HashMap<String, Object>() {{
            put("kulvdebug", "131415926");
        }};
        return BaseApi.fetchSingle(BaseApi.buildApiUrl("upload.Work.getCompoundAudioQiniuToken"), params, new TypeToken<UploadInfoModel>() {
        }.getType());
    }

    /**
     * 获取推荐聊天人
     */
    public rx.d<List<MessageRecommendModel>> getRecommendUsers() {
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap( MapUtil.KV.c("source", "chatList"));
        return fetchSingleCached(buildApiUrl("user.recommend.recommendUsers"), multiMap, new TypeToken<List<MessageRecommendModel>>() {
        }.getType(), true, (CacheStrategy) null);
    }
    /**
     * 获取入口数据
     */
    public rx.d<MatchEntrance> getMatchEntrance() {
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap();
        return fetchSingleCached(buildApiUrl("chat.match.getentrance"), multiMap, new TypeToken<MatchEntrance>() {
        }.getType(), true, (CacheStrategy) null);
    }

    /**
     * 判断用户是否在线
     */
    public rx.d<OnlineUidBean> isOnline(String partnerId) {
        // A single id is sent under the plural key "userids". This goes through requestSingle, not
        // one of the fetch helpers.
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap(MapUtil.KV.c("userids", partnerId));
        return requestSingle(buildApiUrl("user.user.isOnline"),multiMap,new TypeToken<OnlineUidBean>() {
        }.getType());
    }

    public rx.d<WorkInfo> getWorkInfo(String workId) {
        Map<String, List<Object>> map;
        map = MapUtil.toMultiMap(MapUtil.KV.c("workid", workId));
        return fetchSingleCached(buildApiUrl("work.work.getWorkInfo"),(Map<String, List<Object>>)map, new TypeToken<WorkInfo>() {}.getType(), true, (CacheStrategy[]) null);
    }

    public rx.d<Integer> hasLikeEachOther(String partnerId) {
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap(MapUtil.KV.c("userid", partnerId));
        // Uses fetchSingle instead of fetchSingleCached, which most methods here use; isBlocked
        // does the same.
        return BaseApi.fetchSingle(BaseApi.buildApiUrl("user.user.hasLikeEachOther"),multiMap, new TypeToken<Integer>(){}.getType());
    }

    public rx.d<Integer> isBlocked(String partnerId) {
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap(MapUtil.KV.c("userid", partnerId));
        return BaseApi.fetchSingle(BaseApi.buildApiUrl("user.user.isBlocked"),multiMap, new TypeToken<Integer>(){}.getType());
    }

    /**
     * 获取用户信息
     */
    public void fetchUserInfo(Object ref, String visitedUserId, com.android.volley.p.b.a listener) {
        String url = buildApiUrl("user.user.getUserInfo");
        com.android.volley.o.a request = RequestFactory.getInstance().buildGetClassRequest(url, UserBase.class, listener);
        request.a_5("userid", visitedUserId);
        request.B();
        request.a(loginExpiredHandler);
        request.C();
        // Only this request passes through the configureRequest hook, so a subclass can adjust it
        // just before it is queued.
        configureRequest(request);
        ApiClient.addRequestWithContext(request, ref);
    }

    /**
     * 获取用户信息
     */
    public rx.d<UserInfo> getUserInfoForVisitor(String visitedUserId,String isVisitor) {
        // A null or blank isVisitor falls back to the plain getUserInfo request. Otherwise it must
        // be an integer string, or Integer.parseInt throws NumberFormatException.
        if (ValidationUtils.isBlank(isVisitor)) {
            return getUserInfo(visitedUserId);
        }else{
            Map<String, List<Object>> multiMap = MapUtil.toMultiMap(
                    MapUtil.KV.c("userid", visitedUserId),
                    MapUtil.KV.c("isVisitor",Integer.parseInt(isVisitor)));
            return fetchSingleCached(BaseApi.buildApiUrl("user.user.getUserInfo"),multiMap, new TypeToken<UserInfo>() {
            }.getType(), true, (CacheStrategy) null);
        }
    }

    /**
     *   获取关注列表
     */
    public rx.d<ShareChatModelWrapper> getFollowList(String userId,int position,int size) {
        // start is the offset of the first entry and num the page size. For example, position 20
        // with size 20 asks for the third page.
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap(MapUtil.KV.c("userid", userId),
                MapUtil.KV.c("start", position),
                MapUtil.KV.c("num", size));
        return fetchSingleCached(BaseApi.buildApiUrl("user.follow.getFollowList"),multiMap, new TypeToken<ShareChatModelWrapper>() {
        }.getType(), true, (CacheStrategy) null);
    }

    /**
     * 上传用户信息
     */
    public void setUserInfo(Object reference, String nickName, String birthDay, String sign, String gender, com.android.volley.p.b.a listener) {
        String url = buildApiUrl("account.userinfo.setUserInfo");
        com.android.volley.o.a request = RequestFactory.getInstance().buildGetClassRequest(url, UserInfo.class, listener);
        // All four fields are sent on every call, with values passed exactly as given.
        request.a_5("nickname", nickName);
        request.a_5("birthday", birthDay);
        request.a_5("signature", sign);
        request.a_5("gender", gender);
        request.C();
        request.a(loginExpiredHandler);
        ApiClient.addRequestWithContext(request, reference);
    }

    // Intentionally does nothing.
    public void getFamilyInfo(Object reference, String family_Id, boolean isHead, com.android.volley.p.b.a<List<FamilyInfo>> listener) {
    }

    /**
     * 取消匹配
     */
    public rx.d<String> cancelMatch(int gender) {
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap(MapUtil.KV.c("gender", gender));
        return fetchSingleCached(buildApiUrl("chat.match.cancel"),multiMap, new TypeToken<String>() {
        }.getType(), true, (CacheStrategy) null);
    }

    /**
     * 聊天时发动态获取封面图七牛token
     *
     * @param num       封面图张数
     */
    public rx.d<ChatCreateMomentBean> getChatPhotoToken(String num, String sessionId) {
        // sessionId is sent under the key "userid". num is passed as a string, not as an int.
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap(MapUtil.KV.c("num", num),
                MapUtil.KV.c("userid", sessionId));
        return BaseApi.fetchSingle(BaseApi.buildApiUrl("upload.work.getChatPhotoQiniuToken"), multiMap, new TypeToken<ChatCreateMomentBean>() {
        }.getType());
    }

}
