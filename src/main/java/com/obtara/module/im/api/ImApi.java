/*
 * Sends the chat, match, group, room and upload server calls. Each method turns its arguments into
 * request parameters keyed by server field name and hands them, with a method path passed through
 * buildApiUrl, to a BaseApi helper or to RequestFactory and ApiClient. Observable methods use one
 * of fetchSingleCached, fetchSingle or requestSingle, and pass a Gson TypeToken so the reply is
 * parsed into the declared result type, generics included. The class keeps no state of its own, so
 * its calls may be made in any order.
 */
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
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.im.group.bean.CreateGroupBean;
import com.obtara.module.im.group.bean.GroupApplyBean;
import com.obtara.module.im.group.bean.GroupCheckBean;
import com.obtara.module.im.group.bean.GroupDetailBean;
import com.obtara.module.im.group.bean.GroupDetailMemberListBean;
import com.obtara.module.im.group.bean.GroupJoinStatusBean;
import com.obtara.module.im.group.bean.GroupListWrapperBean;
import com.obtara.module.im.group.bean.GroupUserInfo;
import com.obtara.module.im.group.bean.RoomFansAndFollowModel;
import com.obtara.module.im.group.bean.UploadAvatorWrapperBean;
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
 * reference object; the rx.Observable methods return a value built by BaseApi.
 */
public class ImApi extends BaseApi {
    // Hook for adjusting a request before it is queued; does nothing here.
    protected void configureRequest(com.android.volley.jsonrequest.ApiRequest request) {
    }

    /**
     * Queues an uncached GET for the user remind counts, parsed into UserEvent and delivered to
     * listener.
     */
    public void getUserRemindNums(Object reference, com.android.volley.p.b.BaseVolleyHandler<UserEvent> listener) {
        String url = buildApiUrl("getuserremindnums");

        com.android.volley.jsonrequest.ApiRequest request = RequestFactory.getInstance().buildGetClassRequest(url, UserEvent.class, listener);
        request.addParam("area", "");
        request.withoutCache();
        // LOW priority lets Volley's queue serve other pending requests of higher priority ahead
        // of this one.
        request.setPriority(Request.Priority.LOW);
        // Queues the request with reference as its context object; the method returns before any
        // reply arrives.
        ApiClient.addRequestWithContext(request, reference);
    }

    /**
     * Starts a match for the given gender value; the reply is typed as Object, so callers receive
     * whatever untyped structure Gson produces.
     */
    public rx.Observable<Object> launchMatch(int gender) {
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap(MapUtil.KV.of("gender", gender));
        // The trailing true and null are passed unchanged to fetchSingleCached; the cast to
        // CacheStrategy picks the overload that takes a single strategy.
        return fetchSingleCached(buildApiUrl("chat.match.launch"), multiMap, new TypeToken<Object>() {
        }.getType(), true, (CacheStrategy) null);
    }

    /**
     * partnerId goes to the server under the key userid.
     */
    public rx.Observable<MatchSimilarity> getMatchSimilarity(String partnerId) {
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap(MapUtil.KV.of("userid",partnerId));
        return fetchSingleCached(buildApiUrl("chat.match.getsimilarity"), multiMap, new TypeToken<MatchSimilarity>() {
        }.getType(), true, (CacheStrategy) null);
    }



    /**
     * Plain user lookup by id; getUserInfoForVisitor falls back to this when no visitor flag is
     * given.
     */
    public rx.Observable<UserInfo> getUserInfo(String userId) {
        Map<String, List<Object>> map;
        map = MapUtil.toMultiMap(MapUtil.KV.of("userid", userId));
        return fetchSingleCached(buildApiUrl("user.user.getUserInfo"),map, new TypeToken<UserInfo>() {}.getType(), true, (CacheStrategy) null);
    }

    /**
     * 获取合成文件七牛token
     */
    public rx.Observable<UploadInfoModel> getCompoundAudioToken() {
        // Unlike the other Observable methods, this builds a plain Map through a double-brace
        // initializer, an anonymous HashMap subclass, and so calls the fetchSingle overload that
        // takes Map<String, Object>; its single entry is a fixed kulvdebug value.
        Map<String, Object> params = new HashMap<String, Object>() {{
            put("kulvdebug", "131415926");
        }};
        return BaseApi.fetchSingle(BaseApi.buildApiUrl("upload.Work.getCompoundAudioQiniuToken"), params, new TypeToken<UploadInfoModel>() {
        }.getType());
    }

    /**
     * 获取推荐聊天人
     */
    public rx.Observable<List<MessageRecommendModel>> getRecommendUsers() {
        // The source value chatList is the only parameter; the TypeToken keeps
        // List<MessageRecommendModel>, so Gson builds a list of models, not raw maps.
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap( MapUtil.KV.of("source", "chatList"));
        return fetchSingleCached(buildApiUrl("user.recommend.recommendUsers"), multiMap, new TypeToken<List<MessageRecommendModel>>() {
        }.getType(), true, (CacheStrategy) null);
    }
    /**
     * 获取入口数据
     */
    public rx.Observable<MatchEntrance> getMatchEntrance() {
        // toMultiMap with no pairs gives a map with no parameters, so only the URL chooses the
        // reply.
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap();
        return fetchSingleCached(buildApiUrl("chat.match.getentrance"), multiMap, new TypeToken<MatchEntrance>() {
        }.getType(), true, (CacheStrategy) null);
    }

    /**
     * 判断用户是否在线
     */
    public rx.Observable<OnlineUidBean> isOnline(String partnerId) {
        // A single partner id is sent under the plural key userids; this and getOnlineState go
        // through requestSingle rather than the fetch helpers.
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap(MapUtil.KV.of("userids", partnerId));
        return requestSingle(buildApiUrl("user.user.isOnline"),multiMap,new TypeToken<OnlineUidBean>() {
        }.getType());
    }

    /** Online state and the room each user is in, for the comma-separated user ids. */
    public rx.Observable<com.obtara.common.res.recommend.model.MessageUserOnlineStateModel> getOnlineState(String userIds) {
        // userIds is not split or checked here; the server receives it as one value.
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap(MapUtil.KV.of("userids", userIds));
        return requestSingle(buildApiUrl("user.user.getOnlineState"), multiMap, new TypeToken<com.obtara.common.res.recommend.model.MessageUserOnlineStateModel>() {
        }.getType());
    }

    public rx.Observable<WorkInfo> getWorkInfo(String workId) {
        Map<String, List<Object>> map;
        map = MapUtil.toMultiMap(MapUtil.KV.of("workid", workId));
        // Here the null is cast to CacheStrategy[], not CacheStrategy as elsewhere, which selects
        // the array-taking overload of fetchSingleCached.
        return fetchSingleCached(buildApiUrl("work.work.getWorkInfo"), map, new TypeToken<WorkInfo>() {}.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * The reply is parsed as an Integer; what each value means is left to callers.
     */
    public rx.Observable<Integer> hasLikeEachOther(String partnerId) {
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap(MapUtil.KV.of("userid", partnerId));
        return BaseApi.fetchSingle(BaseApi.buildApiUrl("user.user.hasLikeEachOther"),multiMap, new TypeToken<Integer>(){}.getType());
    }

    /**
     * Same shape as hasLikeEachOther: one userid parameter and an Integer reply, fetched without
     * the cached helper.
     */
    public rx.Observable<Integer> isBlocked(String partnerId) {
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap(MapUtil.KV.of("userid", partnerId));
        return BaseApi.fetchSingle(BaseApi.buildApiUrl("user.user.isBlocked"),multiMap, new TypeToken<Integer>(){}.getType());
    }

    /**
     * 获取用户信息
     */
    public void fetchUserInfo(Object ref, String visitedUserId, com.android.volley.p.b.BaseVolleyHandler listener) {
        // Callback form of the user lookup: the reply is parsed as UserBase and goes to listener.
        String url = buildApiUrl("user.user.getUserInfo");
        com.android.volley.jsonrequest.ApiRequest request = RequestFactory.getInstance().buildGetClassRequest(url, UserBase.class, listener);
        request.addParam("userid", visitedUserId);
        // Turns off retry and cache for this request and routes its errors to the inherited
        // loginExpiredHandler.
        request.withoutRetry();
        request.setErrorHandler(loginExpiredHandler);
        request.withoutCache();
        // Of the callback methods in this class, only this one passes its request through
        // configureRequest before queuing, so a subclass override affects this lookup alone.
        configureRequest(request);
        ApiClient.addRequestWithContext(request, ref);
    }

    /**
     * 获取用户信息
     */
    public rx.Observable<UserInfo> getUserInfoForVisitor(String visitedUserId,String isVisitor) {
        // When ValidationUtils reports the flag blank, the request carries only userid, through
        // getUserInfo.
        if (ValidationUtils.isBlank(isVisitor)) {
            return getUserInfo(visitedUserId);
        }else{
            // Otherwise the flag must be a decimal integer: "1" is sent as the integer 1, while
            // "yes" makes Integer.parseInt throw NumberFormatException here, before any Observable
            // is returned.
            Map<String, List<Object>> multiMap = MapUtil.toMultiMap(
                    MapUtil.KV.of("userid", visitedUserId),
                    MapUtil.KV.of("isVisitor",Integer.parseInt(isVisitor)));
            return fetchSingleCached(BaseApi.buildApiUrl("user.user.getUserInfo"),multiMap, new TypeToken<UserInfo>() {
            }.getType(), true, (CacheStrategy) null);
        }
    }

    /**
     *   获取关注列表
     */
    public rx.Observable<ShareChatModelWrapper> getFollowList(String userId,int position,int size) {
        // position and size go out as start and num; calling with position 20 and size 20 sends
        // start=20 and num=20.
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap(MapUtil.KV.of("userid", userId),
                MapUtil.KV.of("start", position),
                MapUtil.KV.of("num", size));
        return fetchSingleCached(BaseApi.buildApiUrl("user.follow.getFollowList"),multiMap, new TypeToken<ShareChatModelWrapper>() {
        }.getType(), true, (CacheStrategy) null);
    }

    /**
     * 上传用户信息
     */
    public void setUserInfo(Object reference, String nickName, String birthDay, String sign, String gender, com.android.volley.p.b.BaseVolleyHandler listener) {
        // The four fields are added under the server names nickname, birthday, signature and
        // gender, and the reply is parsed as UserInfo.
        String url = buildApiUrl("account.userinfo.setUserInfo");
        com.android.volley.jsonrequest.ApiRequest request = RequestFactory.getInstance().buildGetClassRequest(url, UserInfo.class, listener);
        request.addParam("nickname", nickName);
        request.addParam("birthday", birthDay);
        request.addParam("signature", sign);
        request.addParam("gender", gender);
        request.withoutCache();
        // Errors go to the inherited loginExpiredHandler; unlike fetchUserInfo, retry stays at the
        // request's default and configureRequest is not called.
        request.setErrorHandler(loginExpiredHandler);
        ApiClient.addRequestWithContext(request, reference);
    }

    // Intentionally does nothing.
    public void getFamilyInfo(Object reference, String family_Id, boolean isHead, com.android.volley.p.b.BaseVolleyHandler<List<FamilyInfo>> listener) {
    }

    /**
     * 取消匹配
     */
    public rx.Observable<String> cancelMatch(int gender) {
        // The reply is parsed as a String; gender is sent the same way as in launchMatch.
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap(MapUtil.KV.of("gender", gender));
        return fetchSingleCached(buildApiUrl("chat.match.cancel"),multiMap, new TypeToken<String>() {
        }.getType(), true, (CacheStrategy) null);
    }

    /**
     * 聊天时发动态获取封面图七牛token
     *
     * @param num       封面图张数
     */
    public rx.Observable<ChatCreateMomentBean> getChatPhotoToken(String num, String sessionId) {
        // sessionId is sent under the key userid, and num is passed as the given string, for
        // example "3".
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap(MapUtil.KV.of("num", num),
                MapUtil.KV.of("userid", sessionId));
        return BaseApi.fetchSingle(BaseApi.buildApiUrl("upload.work.getChatPhotoQiniuToken"), multiMap, new TypeToken<ChatCreateMomentBean>() {
        }.getType());
    }


    /** The groups the user joined (isMine: the logged-in user's), for the IM session's group topics. */
    public void listJoinGroups(Object reference, boolean isMine, com.android.volley.p.b.BaseVolleyHandler<com.obtara.module.im.group.bean.GroupDetailWrapper> listener) {
        String url = buildApiUrl("group.group.joinlist");
        com.android.volley.jsonrequest.ApiRequest request = RequestFactory.getInstance().buildGetClassRequest(url, com.obtara.module.im.group.bean.GroupDetailWrapper.class, listener);
        // The boolean is sent as 1 for true and 0 for false.
        request.addParam("mine", isMine ? 1 : 0);
        // asked again when the server says the list changed: never an earlier answer
        request.withoutCache();
        // Errors go to the inherited loginExpiredHandler; the result reaches listener as a
        // GroupDetailWrapper.
        request.setErrorHandler(loginExpiredHandler);
        ApiClient.addRequestWithContext(request, reference);
    }

    // Group calls and upload slots (the server areas "group.*" and "upload.work.*").

    public rx.Observable<CreateGroupBean> addGroup(String name, String photoid, String labels) {
        // Creates a group from a name, a photo id and labels, all passed as strings; the reply is
        // a CreateGroupBean.
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap(MapUtil.KV.of("name", name), MapUtil.KV.of("photoid", photoid), MapUtil.KV.of("labels", labels));
        return BaseApi.fetchSingle(BaseApi.buildApiUrl("group.group.create"), multiMap, new TypeToken<CreateGroupBean>() {
        }.getType());
    }

    /**
     * No parameters are sent, and the reply is typed as Object, so callers get Gson's untyped
     * form.
     */
    public rx.Observable<Object> enterGroupAddPage() {
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap();
        return BaseApi.fetchSingle(BaseApi.buildApiUrl("group.group.entercreate"), multiMap, new TypeToken<Object>() {
        }.getType());
    }

    /**
     * content and type are sent as given; the server's result for the text comes back as a
     * GroupCheckBean.
     */
    public rx.Observable<GroupCheckBean> checkWords(String content, int type) {
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap(MapUtil.KV.of("content", content), MapUtil.KV.of("type", type));
        return BaseApi.fetchSingle(BaseApi.buildApiUrl("group.group.checkwords"), multiMap, new TypeToken<GroupCheckBean>() {
        }.getType());
    }

    public rx.Observable<GroupDetailBean> getGroupDetail(String groupId) {
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap(MapUtil.KV.of("groupid", groupId));
        return BaseApi.fetchSingle(BaseApi.buildApiUrl("group.group.detail"), multiMap, new TypeToken<GroupDetailBean>() {
        }.getType());
    }

    /**
     * Pages by cursor: the value is passed through unchanged.
     */
    public rx.Observable<GroupListWrapperBean> getGroupList(String cursor) {
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap(MapUtil.KV.of("cursor", cursor));
        return BaseApi.fetchSingle(BaseApi.buildApiUrl("group.group.list"), multiMap, new TypeToken<GroupListWrapperBean>() {
        }.getType());
    }

    public rx.Observable<Object> updateGroup(String groupId, String name, String avatar, String introduction, String labels, int isPrivate, String auditingFields) {
        // Every field is sent on each call, including unchanged ones; isPrivate goes out as
        // isprivate and auditingFields as auditing_fields.
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap(MapUtil.KV.of("groupid", groupId), MapUtil.KV.of("name", name), MapUtil.KV.of("avatar", avatar), MapUtil.KV.of("introduction", introduction), MapUtil.KV.of("labels", labels), MapUtil.KV.of("isprivate", isPrivate), MapUtil.KV.of("auditing_fields", auditingFields));
        return BaseApi.fetchSingle(BaseApi.buildApiUrl("group.group.update"), multiMap, new TypeToken<Object>() {
        }.getType());
    }

    public rx.Observable<Object> disbandGroup(String groupId) {
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap(MapUtil.KV.of("groupid", groupId));
        return BaseApi.fetchSingle(BaseApi.buildApiUrl("group.group.disband"), multiMap, new TypeToken<Object>() {
        }.getType());
    }

    public rx.Observable<Object> switchGroupAudit(String groupId, int audit) {
        // audit is an int passed straight through; no range is checked here.
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap(MapUtil.KV.of("groupid", groupId), MapUtil.KV.of("audit", audit));
        return BaseApi.fetchSingle(BaseApi.buildApiUrl("group.group.switchaudit"), multiMap, new TypeToken<Object>() {
        }.getType());
    }

    public rx.Observable<Object> setGroupMessageTip(String groupId, int closeMessage) {
        // closeMessage goes out as is_close_message; no range is checked here.
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap(MapUtil.KV.of("groupid", groupId), MapUtil.KV.of("is_close_message", closeMessage));
        return BaseApi.fetchSingle(BaseApi.buildApiUrl("group.member.setmessagetip"), multiMap, new TypeToken<Object>() {
        }.getType());
    }

    public rx.Observable<GroupJoinStatusBean> applyJoinGroup(String groupId) {
        // Unlike most of the group calls, the reply is typed, a GroupJoinStatusBean, so callers
        // can read the join state after applying.
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap(MapUtil.KV.of("groupid", groupId));
        return BaseApi.fetchSingle(BaseApi.buildApiUrl("group.member.apply"), multiMap, new TypeToken<GroupJoinStatusBean>() {
        }.getType());
    }

    public rx.Observable<Object> quitGroup(String groupId) {
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap(MapUtil.KV.of("groupid", groupId));
        return BaseApi.fetchSingle(BaseApi.buildApiUrl("group.member.quit"), multiMap, new TypeToken<Object>() {
        }.getType());
    }

    public rx.Observable<Object> inviteToGroup(String groupId, String userId) {
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap(MapUtil.KV.of("groupid", groupId), MapUtil.KV.of("userid", userId));
        return BaseApi.fetchSingle(BaseApi.buildApiUrl("group.member.invite"), multiMap, new TypeToken<Object>() {
        }.getType());
    }

    /**
     * memberType is a String here, while searchGroupMembers takes an int role; both replies share
     * GroupDetailMemberListBean.
     */
    public rx.Observable<GroupDetailMemberListBean> getGroupMembers(String groupId, String memberType, String cursor) {
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap(MapUtil.KV.of("groupid", groupId), MapUtil.KV.of("membertype", memberType), MapUtil.KV.of("cursor", cursor));
        return BaseApi.fetchSingle(BaseApi.buildApiUrl("group.member.list"), multiMap, new TypeToken<GroupDetailMemberListBean>() {
        }.getType());
    }

    public rx.Observable<GroupDetailMemberListBean> searchGroupMembers(String groupId, int role, String keyword) {
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap(MapUtil.KV.of("groupid", groupId), MapUtil.KV.of("role", role), MapUtil.KV.of("keyword", keyword));
        return BaseApi.fetchSingle(BaseApi.buildApiUrl("group.member.search"), multiMap, new TypeToken<GroupDetailMemberListBean>() {
        }.getType());
    }

    public rx.Observable<GroupUserInfo> getGroupMemberInfo(String groupId, String userId) {
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap(MapUtil.KV.of("groupid", groupId), MapUtil.KV.of("userid", userId));
        return BaseApi.fetchSingle(BaseApi.buildApiUrl("group.member.info"), multiMap, new TypeToken<GroupUserInfo>() {
        }.getType());
    }

    public rx.Observable<GroupApplyBean> listGroupApplications(String groupId, String cursor) {
        // Applications for one group, paged by cursor as getGroupMembers is.
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap(MapUtil.KV.of("groupid", groupId), MapUtil.KV.of("cursor", cursor));
        return BaseApi.fetchSingle(BaseApi.buildApiUrl("group.apply.list"), multiMap, new TypeToken<GroupApplyBean>() {
        }.getType());
    }

    /**
     * agreeGroupApply and rejectGroupApply send identical parameters and differ only in the
     * endpoint path.
     */
    public rx.Observable<Object> agreeGroupApply(String groupId, String userId) {
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap(MapUtil.KV.of("groupid", groupId), MapUtil.KV.of("userid", userId));
        return BaseApi.fetchSingle(BaseApi.buildApiUrl("group.apply.agree"), multiMap, new TypeToken<Object>() {
        }.getType());
    }

    public rx.Observable<Object> rejectGroupApply(String groupId, String userId) {
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap(MapUtil.KV.of("groupid", groupId), MapUtil.KV.of("userid", userId));
        return BaseApi.fetchSingle(BaseApi.buildApiUrl("group.apply.reject"), multiMap, new TypeToken<Object>() {
        }.getType());
    }

    public rx.Observable<List<RoomFansAndFollowModel>> getMutualFollowList(int offset, int size, String groupId) {
        // Offset paging, unlike the cursor-based group lists: offset 0 and size 20 send offset=0,
        // size=20 and the groupid.
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap(MapUtil.KV.of("offset", offset), MapUtil.KV.of("size", size), MapUtil.KV.of("groupid", groupId));
        return BaseApi.fetchSingle(BaseApi.buildApiUrl("user.follow.mutual"), multiMap, new TypeToken<List<RoomFansAndFollowModel>>() {
        }.getType());
    }

    /**
     * This and getAvatarUploadInfo build the same empty parameter map for the same endpoint, so
     * they send equal requests.
     */
    public rx.Observable<UploadAvatorWrapperBean> getGroupAvatarUploadToken() {
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap();
        return BaseApi.fetchSingle(BaseApi.buildApiUrl("upload.work.getGroupAvatarQiniuToken"), multiMap, new TypeToken<UploadAvatorWrapperBean>() {
        }.getType());
    }

    public rx.Observable<UploadAvatorWrapperBean> getAvatarUploadInfo() {
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap();
        return BaseApi.fetchSingle(BaseApi.buildApiUrl("upload.work.getGroupAvatarQiniuToken"), multiMap, new TypeToken<UploadAvatorWrapperBean>() {
        }.getType());
    }

    /**
     * Upload slot for chat voice, parsed into the same UploadInfoModel as getCompoundAudioToken.
     */
    public rx.Observable<UploadInfoModel> getChatVoiceUploadToken() {
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap();
        return BaseApi.fetchSingle(BaseApi.buildApiUrl("upload.work.getChatVoiceQiniuToken"), multiMap, new TypeToken<UploadInfoModel>() {
        }.getType());
    }

    /**
     * playmode is the only parameter; the reply is parsed as a List<String>.
     */
    public rx.Observable<List<String>> getRandomTitleMessages(int playmode) {
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap(MapUtil.KV.of("playmode", playmode));
        return BaseApi.fetchSingle(BaseApi.buildApiUrl("room.room.getrandomtitle"), multiMap, new TypeToken<List<String>>() {
        }.getType());
    }

    /** The session of a group's voice room; its room info tells whether the room is open. */
    public rx.Observable<SessionInfo> getGroupSessionInfo(String groupId) {
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap(MapUtil.KV.of("groupid", groupId));
        return BaseApi.fetchSingle(BaseApi.buildApiUrl("room.room.getgroupsessioninfo"), multiMap, new TypeToken<SessionInfo>() {
        }.getType());
    }

    /**
     * autoOnMic is handed to MapUtil as a Boolean, unlike listJoinGroups, which turns its flag
     * into 1 or 0 itself; MapUtil's encoding decides what the server sees.
     */
    public rx.Observable<SessionInfo> createRoom(String title, boolean autoOnMic, int playmode, String groupId) {
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap(MapUtil.KV.of("title", title), MapUtil.KV.of("autoonmic", autoOnMic), MapUtil.KV.of("playmode", playmode), MapUtil.KV.of("groupid", groupId));
        return BaseApi.fetchSingle(BaseApi.buildApiUrl("room.room.createroom"), multiMap, new TypeToken<SessionInfo>() {
        }.getType());
    }

    public rx.Observable<Object> closeRoom(String sessionId) {
        // Closes the room by session id; the reply is untyped.
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap(MapUtil.KV.of("sessionid", sessionId));
        return BaseApi.fetchSingle(BaseApi.buildApiUrl("room.room.closeroom"), multiMap, new TypeToken<Object>() {
        }.getType());
    }

    public rx.Observable<Object> setGroupMemberRole(String groupId, String userId, int role) {
        // role is sent as an unchanged int under the same key that searchGroupMembers uses.
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap(MapUtil.KV.of("groupid", groupId), MapUtil.KV.of("userid", userId), MapUtil.KV.of("role", role));
        return BaseApi.fetchSingle(BaseApi.buildApiUrl("group.member.setrole"), multiMap, new TypeToken<Object>() {
        }.getType());
    }

    public rx.Observable<Object> transferGroup(String groupId, String userId) {
        // Like the other member calls, groupid and userid are the only parameters.
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap(MapUtil.KV.of("groupid", groupId), MapUtil.KV.of("userid", userId));
        return BaseApi.fetchSingle(BaseApi.buildApiUrl("group.member.transfer"), multiMap, new TypeToken<Object>() {
        }.getType());
    }

    /** time: the mute dialog's choice (0 five minutes … 4 for ever), -1 lifts the mute. */
    public rx.Observable<Object> muteGroupMember(String groupId, String userId, int time) {
        // time is passed through unchecked, so a value outside the listed choices still reaches
        // the server.
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap(MapUtil.KV.of("groupid", groupId), MapUtil.KV.of("userid", userId), MapUtil.KV.of("time", time));
        return BaseApi.fetchSingle(BaseApi.buildApiUrl("group.member.mute"), multiMap, new TypeToken<Object>() {
        }.getType());
    }

    public rx.Observable<Object> removeGroupMember(String groupId, String userId) {
        Map<String, List<Object>> multiMap = MapUtil.toMultiMap(MapUtil.KV.of("groupid", groupId), MapUtil.KV.of("userid", userId));
        return BaseApi.fetchSingle(BaseApi.buildApiUrl("group.member.remove"), multiMap, new TypeToken<Object>() {
        }.getType());
    }
}
