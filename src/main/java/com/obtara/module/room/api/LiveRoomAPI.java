/*
 * Builds and sends the room module's server requests for rooms, mic seats, song queues, gifts,
 * votes and PK rounds. Each method returns the Observable from BaseApi without keeping a reference
 * to it. The class has no fields. The only state that calls share is the RoomInfoHolder singleton,
 * which getRoomCommonParams reads again on every call. Methods differ in three ways: whether they
 * merge in the common parameters, whether they pass a RequestOptions2 built with
 * setUseCache(false), and whether the reply type is given as a Gson TypeToken or as a plain Class.
 * The only required order is inside each method: buildApiUrl, then the parameter map, then the
 * reply type, then the fetch.
 */
package com.obtara.module.room.api;

import androidx.annotation.IntRange;

import com.google.gson.reflect.TypeToken;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.service.claw.bean.VoteUser;
import com.obtara.common.service.room.bean.ClawInviteInfo;
import com.obtara.common.service.room.bean.ClawInviteMessage;
import com.obtara.common.service.room.bean.room.MicUserModel;
import com.obtara.common.service.room.bean.room.RoomUserInfo;
import com.obtara.common.service.room.bean.room.SegmentCatalogModel;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.core.api.base.BaseApi;
import com.obtara.module.core.component.searchbar.search.match.SearchMatchItem;
import com.obtara.module.room.app.RoomInfoHolder;
import com.obtara.module.room.gift.model.RoomGiftBoxResponse;
import com.obtara.module.room.gift.model.RoomGiftListResponse;
import com.obtara.module.room.home.model.RecommendActionBean;
import com.obtara.module.room.home.model.RoomBannerRoot;
import com.obtara.module.room.mvp.model.AudienceFinishPageModel;
import com.obtara.module.room.mvp.model.AudienceModel;
import com.obtara.module.room.mvp.model.Follower;
import com.obtara.module.room.mvp.model.NoticeModel;
import com.obtara.module.room.mvp.model.PKRankInfo;
import com.obtara.module.room.mvp.model.PkRobSingInfo;
import com.obtara.module.room.mvp.model.RoomFollowModel;
import com.obtara.module.room.mvp.model.bean.RoomSongReadyBean;
import com.obtara.module.room.mvp.model.bean.RoomSongSearchBean;
import com.obtara.module.room.websocket.WebSocketMessageController;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.internal.cache.CacheStrategy;

/**
 * Client for the room module's server calls. Each method passes a dotted server method name to
 * buildApiUrl, builds a parameter map and returns an Observable that emits the parsed body as the
 * declared type. Most calls put getRoomCommonParams first, so the RoomInfoHolder owner, click source
 * and play mode at the time of the call go with every request.
 */
public class LiveRoomAPI extends BaseApi {



    //我要开唱接口
    public rx.Observable<SessionInfo> createRoom(final String title, final boolean seat_permission, final int playmode) {
        // Unlike most methods here, createRoom adds no getRoomCommonParams, so RoomInfoHolder's
        // owner and click source are not sent and playmode comes only from the argument.
        String url = buildApiUrl("room.room.createroom");
        // The double-brace form creates an anonymous HashMap subclass with Object values. The ints
        // are stored as boxed Integers, not strings, and because the map is built in an instance
        // method it holds a reference to this LiveRoomAPI.
        HashMap<String, Object> params = new HashMap<String, Object>(){
            {
                put("playmode", playmode);
                put("title", title);
                // access_permission is always 0 when a room is created; setPermission is the call
                // that later sends a different value together with a password.
                put("access_permission", 0); // 入场权限
                // The boolean is sent as an int, so true becomes 1 and false becomes 0; updateRoom
                // encodes seat_permission the same way.
                put("seat_permission", seat_permission? 1:0);  // 排麦权限
            }
        };
        // The anonymous TypeToken subclass keeps the full generic type at runtime, so the reply
        // can be parsed into SessionInfo. Later methods repeat this pattern for lists and other
        // types.
        Type type = new TypeToken<SessionInfo>() {

        }.getType();
        return fetchSingle(url, params, type);
    }
    //进入房间接口
    public rx.Observable<SessionInfo> verifyRoom(int playmode, int sessionId, String code, String keyts,
                                               String fromuid, String src) {
        String url = buildApiUrl("room.room.verifyroom");
        // playmode is added here and is also in getRoomCommonParams, so the key reaches
        // toMultiUniversalMap twice. The request carries whichever value that merge keeps, and the
        // argument and RoomInfoHolder's play mode can differ.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("playmode", playmode),
                MapUtil.KV.of("sessionid", sessionId), MapUtil.KV.of("code", code),
                MapUtil.KV.of("keyts", keyts), MapUtil.KV.of("fromuid", fromuid),
                MapUtil.KV.of("src", src));
        Type type = new TypeToken<SessionInfo>() {

        }.getType();
        return fetchSingle(url, params, type);
    }

    /**
     * 随机进入房间
     */
    public rx.Observable<SessionInfo> randomVerifyRoom(int playmode) {
        String url = buildApiUrl("room.roomfeed.randomverifyroom");
        // Only playmode is sent, through toMultiMap, with no common parameters, so this request
        // does not depend on anything RoomInfoHolder holds.
        Map<String, String> params = MapUtil.toMultiMap(MapUtil.KV.of("playmode", playmode));
        Type type = new TypeToken<SessionInfo>() {

        }.getType();
        return fetchSingle(url, params, type);
    }

    /**
     * 创建房间时的默认标题（按玩法 playmode：1 KTV，2 抢唱PK，3 连麦）
     */
    public rx.Observable<List<String>> getDefaultTitleList(int playmode) {
        String url = buildApiUrl("room.room.getdefaulttitle");
        // Same shape as randomVerifyRoom: playmode alone, no common parameters. The reply is
        // parsed as a list of title strings.
        Map<String, String> params = MapUtil.toMultiMap(MapUtil.KV.of("playmode", playmode));
        Type type = new TypeToken<List<String>>() {

        }.getType();
        return fetchSingle(url, params, type);
    }

    /**
     * 更新房间信息
     */
    public rx.Observable<Object> updateRoom(String title, boolean seatPermission, int sessionId) {
        String url = buildApiUrl("room.room.updateroom");
        // The body is parsed as a raw Object, so subscribers get no typed fields, only the success
        // or error signal of the Observable.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("sessionid", sessionId),
                MapUtil.KV.of("title", title), MapUtil.KV.of("seat_permission", seatPermission ? 1 : 0));
        Type type = new TypeToken<Object>() {

        }.getType();
        return fetchSingle(url, params, type);
    }
    //观众列表
    public rx.Observable<List<AudienceModel>> getAudienceList(int sessionId, int start, int num) {
        String url = buildApiUrl("room.room.getaudiencelist");
        // start and num are passed through unchanged as the paging pair; nothing here checks that
        // they are non-negative or that num is above zero.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("sessionid", sessionId),
                MapUtil.KV.of("start", start), MapUtil.KV.of("num", num));
        Type type = new TypeToken<List<AudienceModel>>() {

        }.getType();
        return fetchSingle(url, params, type);
    }
    /**
     * Sends no parameters at all, passing null in place of a map, and uses the four-argument
     * fetchSingle with the options built below.
     */
    public rx.Observable<RoomBannerRoot> getFeedBanner() {
        String url = buildApiUrl("room.roomfeed.getfeedbanner");
        Type type = new TypeToken<RoomBannerRoot>() {

        }.getType();
        RequestOptions2.Builder builder = new RequestOptions2.Builder();
        // 10 * 60 * 1000L evaluates to 600000, which is ten minutes if read as milliseconds; the L
        // suffix keeps the product a long. Unlike the 0L max age most calls use, this value is
        // non-zero, while setUseCache is still false.
        builder.setCacheMaxAge(10 * 60 * 1000L);
        builder.setUseCache(false);
        return fetchSingle(url, null, type, builder.build());
    }

    /**
     * 房间公共请求参数
     */
    public static Map<String, String> getRoomCommonParams() {
        // A new map is built on every call. Callers that merge or change it never affect other
        // requests, and each request sees RoomInfoHolder's values as they are at that moment.
        Map<String, String> map = new HashMap<>();
        // HashMap accepts null values, so a null owner or click source is stored as null rather
        // than failing here.
        map.put("owner", RoomInfoHolder.getInstance().getOwner());
        map.put("clksrc", RoomInfoHolder.getInstance().getClickSource());
        // The play mode is turned into its decimal string, e.g. 2 becomes "2", because the map's
        // values are declared as String.
        map.put("playmode", String.valueOf(RoomInfoHolder.getInstance().getPlayMode()));
        return map;
    }
    //房间排行榜
    public rx.Observable<List<SessionInfo>> getRoomRankList(final int start, final int limit) {
        String url = buildApiUrl("room.roomfeed.getroomranklist");
        // The ranking list uses the same Object-valued double-brace map as createRoom and sends no
        // common parameters. start and limit go in as boxed Integers.
        HashMap<String, Object> params = new HashMap<String, Object>(){
            {
                put("start", start);
                put("limit", limit);
            }
        };
        Type type = new TypeToken<List<SessionInfo>>() {

        }.getType();
        return fetchSingle(url, params, type);
    }

    public rx.Observable<WebSocketMessageController.CloseRoomModel> closeRoom(int sessionId) {
        String url = buildApiUrl("room.room.closeroom");
        // Only the session id is added to the common parameters.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("sessionid", sessionId));
        // The reply type is WebSocketMessageController's nested CloseRoomModel, so changing that
        // class's fields changes how this reply is parsed.
        Type type = new TypeToken<WebSocketMessageController.CloseRoomModel>() {

        }.getType();
        // Like leaveRoom, setNotice and several mic seat calls, closeRoom passes options with a
        // max age of 0L and useCache false. The three-argument fetchSingle used elsewhere gets no
        // such options.
        RequestOptions2.Builder builder = new RequestOptions2.Builder();
        builder.setCacheMaxAge(0L);
        builder.setUseCache(false);
        return fetchSingle(url, params, type, builder.build());
    }

    /**
     * 关房后的展示信息
     */
    public rx.Observable<AudienceFinishPageModel> getCloseRoomShowInfo(String sessionId) {
        String url = buildApiUrl("room.room.getcloseroomshowinfo");
        // sessionId arrives as a String here, while closeRoom takes an int. KV.of accepts both, so
        // the same sessionid key is sent either way.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("sessionid", sessionId));
        Type type = new TypeToken<AudienceFinishPageModel>() {

        }.getType();
        return fetchSingle(url, params, type);
    }
    //离开房间接口
    public rx.Observable<Object> leaveRoom(String sessionId) {
        // The server method name is leftroom, and buildApiUrl must receive it exactly as spelled.
        String url = buildApiUrl("room.room.leftroom");
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("sessionid", sessionId));
        Type type = new TypeToken<Object>() {

        }.getType();
        RequestOptions2.Builder builder = new RequestOptions2.Builder();
        builder.setCacheMaxAge(0L);
        builder.setUseCache(false);
        return fetchSingle(url, params, type, builder.build());
    }

    /**
     * 获取房间公告
     */
    public rx.Observable<NoticeModel> getNotice(int sessionId) {
        String url = buildApiUrl("room.room.getnotice");
        // Reads the notice with the plain fetchSingle overload, while setNotice below writes it
        // with caching options set to 0L and useCache false.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("sessionid",
                sessionId));
        Type type = new TypeToken<NoticeModel>() {

        }.getType();
        return fetchSingle(url, params, type);
    }

    /**
     * 设置房间公告
     */
    public rx.Observable<Object> setNotice(int sessionid, String notice) {
        String url = buildApiUrl("room.room.setnotice");
        // notice is sent as given; there is no length or null check before the request.
        Map<String, String> params = MapUtil.toMultiUniversalMap(
                getRoomCommonParams(),
                MapUtil.KV.of("sessionid", sessionid),
                MapUtil.KV.of("notice", notice));
        Type type = new TypeToken<Object>() {

        }.getType();
        RequestOptions2.Builder builder = new RequestOptions2.Builder();
        builder.setCacheMaxAge(0L);
        builder.setUseCache(false);
        return fetchSingle(url, params, type, builder.build());
    }

    /**
     * 分享内容
     */
    public rx.Observable<ClawInviteMessage> getShareCopyText(int sessionId) {
        String url = buildApiUrl("share.share.getsharecopytext");
        // The share call sends the session under roomid, not sessionid, and always sends type 0.
        // It goes to the share group rather than room.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("roomid", sessionId),
                MapUtil.KV.of("type", 0));
        Type type = new TypeToken<ClawInviteMessage>() {

        }.getType();
        return fetchSingle(url, params, type);
    }

    /**
     * 踢人接口
     */
    public rx.Observable<Object> kickUser(String sessionId, String targetId) {
        String url = buildApiUrl("room.room.kickuser");
        // targetid carries the second argument. Both ids are Strings and go out unchanged next to
        // the common parameters.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("sessionid", sessionId),
                MapUtil.KV.of("targetid", targetId));
        Type type = new TypeToken<RoomFollowModel>() {

        }.getType();
        RequestOptions2.Builder builder = new RequestOptions2.Builder();
        builder.setCacheMaxAge(0L);
        builder.setUseCache(false);
        return fetchSingle(url, params, type, builder.build());
    }

    public rx.Observable<RoomUserInfo> getRoomUserInfo(String userId) {
        String url = buildApiUrl("room.roomuser.getuserinfo");
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("userid", userId));
        Type type = new TypeToken<RoomUserInfo>() {

        }.getType();
        // getRoomUserInfo is the only method that uses fetchSingleCached. It passes true and a
        // one-element okhttp CacheStrategy array whose single slot starts as null.
        return fetchSingleCached(url, params, type, true, new CacheStrategy[]{null});
    }


    public rx.Observable<List<SearchMatchItem>> searchSugs(String keyword) {
        String url = buildApiUrl("search.search.searchSugs");
        // type is fixed to "song", so this suggestion request always asks the search group for
        // songs, whatever the keyword.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("keyword", keyword),
                MapUtil.KV.of("type", "song"));
        Type type = new TypeToken<List<SearchMatchItem>>() {
        }.getType();
        return fetchSingle(url, params, type);
    }

    /**
     * 获取关注列表
     */
    public rx.Observable<List<Follower>> getFollowList() {
        // Sends null as the parameter map, so no RoomInfoHolder values or other keys are attached.
        String url = buildApiUrl("room.room.getFollowList");
        Type type = new TypeToken<List<Follower>>() {

        }.getType();
        return fetchSingle(url, null, type);
    }

    public rx.Observable<RoomFollowModel> getMutualFollowList(String userId,String lastUserId, int start, int num) {
        String url = buildApiUrl("user.follow.getMutualFollowList");
        // lastUserId is sent beside start and num, so both an id cursor and an offset reach the
        // server; none of them is checked here.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(),
                MapUtil.KV.of("start", start), MapUtil.KV.of("num", num),
                MapUtil.KV.of("userid", userId), MapUtil.KV.of("lastUserId", lastUserId));
        Type type = new TypeToken<RoomFollowModel>() {

        }.getType();
        RequestOptions2.Builder builder = new RequestOptions2.Builder();
        builder.setCacheMaxAge(0L);
        builder.setUseCache(false);
        return fetchSingle(url, params, type, builder.build());
    }


    /**
     * 首页入口(PK, 扩列)进入的房间链接
     */
    public rx.Observable<RecommendActionBean> getEnterLink(int type) {
        String url = buildApiUrl("room.roomfeed.getenterlink");
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("type", type));
        // A plain Class is enough here because RecommendActionBean has no type parameters. The
        // TypeToken form is needed for types such as List<String>, whose element type Java would
        // otherwise erase.
        return fetchSingle(url, params, RecommendActionBean.class);
    }

    /**
     * PK房可选的歌曲片段目录
     */
    public rx.Observable<List<SegmentCatalogModel>> getSegmentCatalogList(String userId, int sessionId) {
        String url = buildApiUrl("room.robpkroom.getsegmentcatalog");
        // The user id and session id go to the robpkroom group, the same group that giveUpSing,
        // reportScore, startPkGame and robSing call.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("userid", userId),
                MapUtil.KV.of("sessionid", sessionId));
        Type type = new TypeToken<List<SegmentCatalogModel>>() {
        }.getType();
        return fetchSingle(url, params, type);
    }

    /**
     * 获取房间链接
     */
    public rx.Observable<String> getRoomUrl(String uid, int playMode, String type) {
        String url = buildApiUrl("room.room.getroomurl");
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("sessionid", playMode),
                MapUtil.KV.of("ownerid", uid),
                MapUtil.KV.of("type", type));
        // The local is named type1 because the name type is already taken by the String parameter.
        Type type1 = new TypeToken<String>() {

        }.getType();
        return fetchSingle(url, params, type1);
    }

    /**
     * 设置房间权限接口
     */
    public rx.Observable<Object> setPermission(String sessionId, int value, String password) {
        String url = buildApiUrl("room.room.setpermission");
        // value goes out as access_permission, the same key that createRoom fixes to 0, and
        // password is sent next to it unchanged.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("sessionid", sessionId), MapUtil.KV.of("access_permission", value),
                MapUtil.KV.of("password", password));
        Type type = new TypeToken<Object>() {

        }.getType();
        RequestOptions2.Builder builder = new RequestOptions2.Builder();
        builder.setCacheMaxAge(0L);
        builder.setUseCache(false);
        return fetchSingle(url, params, type, builder.build());
    }

    public rx.Observable<Object> readyRoom(int sessionId) {
        // readyRoom sends only the session and the common parameters, and uses the plain
        // fetchSingle with no caching options.
        String url = buildApiUrl("room.room.readyroom");
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("sessionid", sessionId));
        Type type = new TypeToken<Object>() {

        }.getType();
        return fetchSingle(url, params, type);
    }
    //上麦
    public rx.Observable<MicUserModel> joinKtvMicSeat(int sessionId, String jointype, int index) {
        String url = buildApiUrl("room.ktvroom.joinmicseat");
        // jointype is sent under joinkey and index under joints, so the Java names differ from the
        // server keys. joinMultiMicSeat instead sends joinkey, jointype and index as three
        // separate keys.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("sessionid", sessionId),
                MapUtil.KV.of("joinkey", jointype), MapUtil.KV.of("joints", index));
        Type type = new TypeToken<MicUserModel>() {

        }.getType();
        return fetchSingle(url, params, type);
    }

    /**
     * 邀请上麦
     *
     * @param targetId  targetId
     * @param sessionId sessionId
     */
    public rx.Observable<Object> inviteMicSeat(String targetId, String sessionId, String file_id) {
        String url = buildApiUrl("room.ktvroom.invitemicseat");
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("targetid", targetId),
                MapUtil.KV.of("sessionid", sessionId), MapUtil.KV.of("playmode", file_id));
        // A plain Class works for Object because there is no generic type to keep. leaveMicSeat,
        // pleaseInviteMe, finishSing, muteMicSeatUser, waitForSingV2 and applyMultiMicSeat use the
        // same form.
        Class<Object> type = Object.class;
        RequestOptions2.Builder builder = new RequestOptions2.Builder();
        builder.setCacheMaxAge(0L);
        builder.setUseCache(false);
        return fetchSingle(url, params, type, builder.build());
    }

    /**
     * 多人房邀请上麦
     */
    public rx.Observable<Object> inviteMultiMicSeat(String targetId, int sessionId) {
        String url = buildApiUrl("room.multimicroom.invitemicseat");
        // This multi-mic version takes sessionId as an int and passes no caching options, unlike
        // inviteMicSeat above.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("targetid", targetId),
                MapUtil.KV.of("sessionid", sessionId));
        Type type = new TypeToken<Object>() {

        }.getType();
        return fetchSingle(url, params, type);
    }
    //同意上麦
    public rx.Observable<Object> acceptKtvMicSeat(int sessionId, String targetid) {
        String url = buildApiUrl("room.ktvroom.acceptmicseat");
        // Accepting goes to the ktvroom group with only the target and session; acceptMultiMicSeat
        // also sends a seat index.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("sessionid", sessionId),
                MapUtil.KV.of("targetid", targetid));
        Type type = new TypeToken<Object>() {

        }.getType();
        return fetchSingle(url, params, type);
    }
    //下麦
    public rx.Observable<Object> leaveMicSeat(String targetId, int sessionid, @IntRange(from = 0, to = 1) int fromws) {
        String url = buildApiUrl("room.ktvroom.leavemicseat");
        // fromws is limited to 0 or 1 only by the @IntRange annotation, which lint checks. At
        // runtime the int is sent as given, so a value such as 2 still reaches the server.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("targetid", targetId),
                MapUtil.KV.of("sessionid", sessionid),
                MapUtil.KV.of("fromws",fromws));
        Class<Object> type = Object.class;
        RequestOptions2.Builder builder = new RequestOptions2.Builder();
        builder.setCacheMaxAge(0L);
        builder.setUseCache(false);
        return fetchSingle(url, params, type, builder.build());
    }

    /**
     * 邀请我上麦接口
     *
     * @param sessionId sessionId
     */
    public rx.Observable<Object> pleaseInviteMe(String targetId, String sessionId) {
        String url = buildApiUrl("room.ktvroom.pleaseinviteme");
        // Both ids are Strings and go out unchanged; the multi-mic pleaseInviteMultiMe sends only
        // the session.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("targetid", targetId),
                MapUtil.KV.of("sessionid", sessionId));
        Class<Object> type = Object.class;
        RequestOptions2.Builder builder = new RequestOptions2.Builder();
        builder.setCacheMaxAge(0L);
        builder.setUseCache(false);
        return fetchSingle(url, params, type, builder.build());
    }
    //房间排麦列表
    public rx.Observable<List<RoomSongReadyBean>> getSingSongList(int sessionid, int start, int num) {
        String url = buildApiUrl("room.ktvroom.getsingsonglist");
        // start and num page the song list; they and sessionid are the only keys added to the
        // common parameters.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("sessionid", sessionid),MapUtil.KV.of("start", start),
                MapUtil.KV.of("num", num));
        Type type = new TypeToken<List<RoomSongReadyBean>>() {

        }.getType();
        RequestOptions2.Builder builder = new RequestOptions2.Builder();
        builder.setCacheMaxAge(0L);
        builder.setUseCache(false);
        return fetchSingle(url, params, type, builder.build());
    }
    public rx.Observable<RoomGiftBoxResponse> getGiftBoxList(int playmode) {
        // Gift boxes come from the gift group rather than room, with caching options set below.
        String url = buildApiUrl("gift.roomgift.getboxlist");
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("playmode", playmode));
        Type type = new TypeToken<RoomGiftBoxResponse>() {

        }.getType();
        RequestOptions2.Builder builder = new RequestOptions2.Builder();
        // 3 * 60 * 1000L is 180000, three minutes if read as milliseconds. getGiftListByBoxId uses
        // the same value, and both keep useCache false.
        builder.setCacheMaxAge(3 * 60 * 1000L);
        builder.setUseCache(false);
        return fetchSingle(url, params, type, builder.build());
    }

    public rx.Observable<RoomGiftListResponse> getGiftListByBoxId(int boxId, int playmode) {
        String url = buildApiUrl("gift.roomgift.getgiftlistbyboxid");
        // boxid and playmode are sent together, and playmode is again also in the common
        // parameters.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(),MapUtil.KV.of("boxid", boxId),
                MapUtil.KV.of("playmode",playmode));
        Type type = new TypeToken<RoomGiftListResponse>() {

        }.getType();
        RequestOptions2.Builder builder = new RequestOptions2.Builder();
        builder.setCacheMaxAge(3 * 60 * 1000L);
        builder.setUseCache(false);
        return fetchSingle(url, params, type, builder.build());
    }

    /**
     * 校验当前观众是否有门票
     *
     * @param userId    userId
     * @param sessionId sessionId
     */
    public rx.Observable<Object> checkTicket(String userId, String sessionId) {
        String url = buildApiUrl("room.room.checkTicket");
        // userid and sessionid are both Strings; neither is checked for null before the request.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("sessionid", sessionId), MapUtil.KV.of("userid", userId));
        Type type = new TypeToken<Object>() {

        }.getType();
        return fetchSingle(url, params, type);
    }

    public rx.Observable<Object> applyKtvMicSeat(int sessionId) {
        String url = buildApiUrl("room.ktvroom.applymicseat");
        // Applying for a KTV seat sends only the session. applyMultiMicSeat adds a seat index and
        // passes caching options.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("sessionid", sessionId));
        Type type = new TypeToken<Object>() {

        }.getType();
        return fetchSingle(url, params, type);
    }
    //下麦
    public rx.Observable<Object> leaveMultiMicSeat(String targetID, int index, int sessionId) {
        String url = buildApiUrl("room.multimicroom.leavemicseat");
        // The multi-mic leave call adds a seat index and has no fromws flag, unlike leaveMicSeat.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("targetid", targetID),
                MapUtil.KV.of("index", index), MapUtil.KV.of("sessionid", sessionId));
        Type type = new TypeToken<Object>() {

        }.getType();
        return fetchSingle(url, params, type);
    }

    //开始唱歌
    public rx.Observable<Object> startSing(int sessionid) {
        String url = buildApiUrl("room.ktvroom.startsing");
        // Only the session is added; the reply is parsed as a raw Object.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("sessionid", sessionid));
        Type type = new TypeToken<Object>() {

        }.getType();
        return fetchSingle(url, params, type);
    }

    /**
     * The length is parsed through TypeToken<Integer>, and the call passes the same no-cache
     * options as getSingSongList, which pages the same list.
     */
    public rx.Observable<Integer> getSingSongLen(int sessionId) {
        String url = buildApiUrl("room.ktvroom.getsingsonglen");
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("sessionid", sessionId));
        Type type = new TypeToken<Integer>() {

        }.getType();
        RequestOptions2.Builder builder = new RequestOptions2.Builder();
        builder.setCacheMaxAge(0L);
        builder.setUseCache(false);
        return fetchSingle(url, params, type, builder.build());
    }

    /**
     * 根据关键词搜索歌曲
     *
     * @param keyword keyword
     * @param start   起始游标
     * @param num     分页大小
     */
    public rx.Observable<List<RoomSongSearchBean>> searchSongs(String keyword, int start, int num) {
        String url = buildApiUrl("search.ktvSearch.searchSongs");
        // Keyword search goes to the ktvSearch group, while searchSugs uses search.search. Both
        // send the keyword unchanged, and here start and num page the results.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("keyword", keyword),
                MapUtil.KV.of("start", start), MapUtil.KV.of("num", num));
        Type type = new TypeToken<List<RoomSongSearchBean>>() {

        }.getType();
        RequestOptions2.Builder builder = new RequestOptions2.Builder();
        builder.setCacheMaxAge(0L);
        builder.setUseCache(false);
        return fetchSingle(url, params, type, builder.build());
    }


    /**
     * 结束演唱
     *
     * @param sessionId sessionId
     */
    public rx.Observable<Object> finishSing(String sessionId) {
        String url = buildApiUrl("room.ktvroom.finishsing");
        // sessionId is a String here, while startSing takes an int; KV.of accepts both for the
        // sessionid key.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("sessionid", sessionId));
        Class<Object> type = Object.class;
        RequestOptions2.Builder builder = new RequestOptions2.Builder();
        builder.setCacheMaxAge(0L);
        builder.setUseCache(false);
        return fetchSingle(url, params, type, builder.build());
    }

    //拒绝上麦
    public rx.Observable<Object> refuseKtvMicSeat(int sessionId) {
        String url = buildApiUrl("room.ktvroom.refusemicseat");
        // Refusing sends only the session, with no target id, unlike acceptKtvMicSeat.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("sessionid", sessionId));
        Type type = new TypeToken<SessionInfo>() {

        }.getType();
        return fetchSingle(url, params, type);
    }

    /**
     * 关闭或打开麦克风
     */
    public rx.Observable<Object> muteMicSeatUser(String targetId, int sessionId, int mute) {
        String url = buildApiUrl("room.ktvroom.mutemicseatuser");
        // mute is sent as the int given; nothing here limits it to particular values.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("targetid", targetId),
                MapUtil.KV.of("sessionid", sessionId), MapUtil.KV.of("mute", mute));
        Class<Object> type = Object.class;
        RequestOptions2.Builder builder = new RequestOptions2.Builder();
        builder.setCacheMaxAge(0L);
        builder.setUseCache(false);
        return fetchSingle(url, params, type, builder.build());
    }

    /**
     * 获取房间推荐歌曲
     */
    public rx.Observable<List<RoomSongSearchBean>> getRoomRecommendList(int start, int num) {
        String url = buildApiUrl("song.song.getRoomRecommendList");
        // Recommendations come from the song group and page with start and num. No keyword is
        // sent, unlike searchSongs.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(),
                MapUtil.KV.of("start", start), MapUtil.KV.of("num", num));
        Type type = new TypeToken<List<RoomSongSearchBean>>() {

        }.getType();
        RequestOptions2.Builder builder = new RequestOptions2.Builder();
        builder.setCacheMaxAge(0L);
        builder.setUseCache(false);
        return fetchSingle(url, params, type, builder.build());
    }

    /**
     * 放弃演唱
     */
    public rx.Observable<Object> giveUpSing(int roundId, int stageId, int sessionid) {
        String url = buildApiUrl("room.robpkroom.giveupsing");
        // roundid and stageid together identify the stage being given up, and sessionid is sent
        // with them.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("roundid", roundId),
                MapUtil.KV.of("stageid", stageId), MapUtil.KV.of("sessionid", sessionid));
        Type type = new TypeToken<Object>() {

        }.getType();
        return fetchSingle(url, params, type);
    }

    //置顶歌曲
    public rx.Observable<Object> stickySong(int sessionid, String micid) {
        String url = buildApiUrl("room.ktvroom.stickysong");
        // micid is the String id of the queue entry, sent with the session and caching options
        // like deleteSong.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("sessionid", sessionid),
                MapUtil.KV.of("micid", micid));
        Type type = new TypeToken<Object>() {

        }.getType();
        RequestOptions2.Builder builder = new RequestOptions2.Builder();
        builder.setCacheMaxAge(0L);
        builder.setUseCache(false);
        return fetchSingle(url, params, type, builder.build());
    }

    public rx.Observable<Object> deleteSong(int sessionid, String micid) {
        // The server name deleteSong is in camel case, unlike stickysong, and buildApiUrl receives
        // it exactly as written.
        String url = buildApiUrl("room.ktvroom.deleteSong");
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("sessionid", sessionid),
                MapUtil.KV.of("micid", micid));
        Type type = new TypeToken<Object>() {

        }.getType();
        RequestOptions2.Builder builder = new RequestOptions2.Builder();
        builder.setCacheMaxAge(0L);
        builder.setUseCache(false);
        return fetchSingle(url, params, type, builder.build());
    }

    public rx.Observable<Object> pleaseInviteMultiMe(int sessionId) {
        String url = buildApiUrl("room.multimicroom.pleaseinviteme");
        // Only the session is sent; unlike pleaseInviteMe, there is no targetid.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("sessionid", sessionId));
        Type type = new TypeToken<Object>() {

        }.getType();
        return fetchSingle(url, params, type);
    }

    /**
     * 获取口令邀请信息接口
     *
     * @param passwordId password_id
     */
    public rx.Observable<ClawInviteInfo> getShareInfoByPasswordId(String passwordId) {
        String url = buildApiUrl("share.share.getdetailbypasswordid");
        // The password id is sent as passwordid to the share group with the common parameters.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("passwordid", passwordId));
        Type type = new TypeToken<ClawInviteInfo>() {

        }.getType();
        return fetchSingle(url, params, type);
    }

    public rx.Observable<Object> muteMultiMicSeatUser(String targetId, int mute, int sessionid) {
        String url = buildApiUrl("room.multimicroom.mutemicseatuser");
        // The argument order is target, mute, session, unlike muteMicSeatUser, which takes target,
        // session, mute. Keys are matched by name, so only the Java call order differs.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("targetid", targetId),
                MapUtil.KV.of("mute", mute), MapUtil.KV.of("sessionid", sessionid));
        Type type = new TypeToken<Object>() {

        }.getType();
        return fetchSingle(url, params, type);
    }

    public rx.Observable<Object> muteAllMicSeatUser(int mute, int sessionid) {
        // Uses the room.tools group, shared with getPunishMsg, getVoteUsers and createVote, and
        // sends no target id.
        String url = buildApiUrl("room.tools.muteallmicseatuser");
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("mute", mute),
                MapUtil.KV.of("sessionid", sessionid));
        Type type = new TypeToken<Object>() {

        }.getType();
        return fetchSingle(url, params, type);
    }

    /**
     * 获取惩罚信息
     */
    public rx.Observable<Object> getPunishMsg(int punishType, int sessionId) {
        String url = buildApiUrl("room.tools.getpunishmsg");
        // punishtype and sessionid are the only added keys; the reply is parsed as a raw Object.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("punishtype", punishType),
                MapUtil.KV.of("sessionid", sessionId));
        Type type = new TypeToken<Object>() {

        }.getType();
        return fetchSingle(url, params, type);
    }

    public rx.Observable<Object> waitForSingV2(int sessionId,String songid,int segment) {
        String url = buildApiUrl("room.ktvroom.waitforsingv2");
        // songid is a String and segment an int; both go out with the session, and the call passes
        // no-cache options.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("sessionid", sessionId),
                MapUtil.KV.of("songid", songid),
                MapUtil.KV.of("segment",segment));
        Class<Object> type = Object.class;
        RequestOptions2.Builder builder = new RequestOptions2.Builder();
        builder.setCacheMaxAge(0L);
        builder.setUseCache(false);
        return fetchSingle(url, params, type, builder.build());
    }

    public rx.Observable<List<PKRankInfo>> getRoundRank(int roundid, int sessionId) {
        String url = buildApiUrl("room.robpkroom.roundrank");
        // The ranking for one round is parsed as a list of PKRankInfo.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("roundid", roundid),
                MapUtil.KV.of("sessionid", sessionId));
        Type type = new TypeToken<List<PKRankInfo>>() {

        }.getType();
        return fetchSingle(url, params, type);
    }

    public rx.Observable<List<VoteUser>> getVoteUsers(String targetId, int sessionid) {
        String url = buildApiUrl("room.tools.vote");
        // The server method is tools.vote, and the reply is parsed as a list of VoteUser for the
        // given target.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("targetid", targetId),
                MapUtil.KV.of("sessionid", sessionid));
        Type type = new TypeToken<List<VoteUser>>() {

        }.getType();
        return fetchSingle(url, params, type);
    }

    //上传歌唱分数抢麦房
    public rx.Observable<Object> reportScore(int roundId, int stageId, String extra, int sessionId) {
        String url = buildApiUrl("room.robpkroom.reportscore");
        // The extra argument is the value sent under the score key, and it goes out as the string
        // given.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("roundid", roundId),
                MapUtil.KV.of("stageid", stageId), MapUtil.KV.of("score", extra), MapUtil.KV.of("sessionid",
                        sessionId));
        Type type = new TypeToken<Object>() {

        }.getType();
        return fetchSingle(url, params, type);
    }

    /**
     * 发起投票
     */
    public rx.Observable<Object> createVote(String targetId, int voteType, int sessionId) {
        String url = buildApiUrl("room.tools.createvote");
        // A single String is sent under the plural key targetids, and voteType goes out as
        // votetype.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("targetids", targetId),
                MapUtil.KV.of("votetype", voteType), MapUtil.KV.of("sessionid", sessionId));
        Type type = new TypeToken<Object>() {

        }.getType();
        return fetchSingle(url, params, type);
    }

    /**
     * 房间发送礼物
     **/
    public rx.Observable<Object> giveInRoom(String projectCurrentUserId, String projectCurrentUserId1,
                                          int sessionid,String baggiftid, String giftid,
                                          int sgiftNumber,int roundid,int stageid) {
        String url = buildApiUrl("consume.gift.giveinroom");
        // The first id is sent as curuserid and the second as targetid, in argument order. source
        // is RoomInfoHolder's owner again, so the owner travels both as owner and as source.
        // sgiftNumber goes out as amount.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(),
                MapUtil.KV.of("curuserid", projectCurrentUserId),
                MapUtil.KV.of("targetid", projectCurrentUserId1),
                MapUtil.KV.of("baggiftid", baggiftid),
                MapUtil.KV.of("sessionid", sessionid),
                MapUtil.KV.of("source", RoomInfoHolder.getInstance().getOwner()), MapUtil.KV.of("amount", sgiftNumber),
                MapUtil.KV.of("roundid", roundid), MapUtil.KV.of("stageid", stageid),
                MapUtil.KV.of("giftid", giftid));
        Type type = new TypeToken<Object>() {

        }.getType();
        return fetchSingle(url, params, type);
    }

    public rx.Observable<Object> applyMultiMicSeat(int index, int sessionid) {
        String url = buildApiUrl("room.multimicroom.applymicseat");
        // The seat index is sent with the session, and the call passes no-cache options, unlike
        // applyKtvMicSeat.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("index", index),
                MapUtil.KV.of("sessionid", sessionid));
        Class<Object> type = Object.class;
        RequestOptions2.Builder builder = new RequestOptions2.Builder();
        builder.setCacheMaxAge(0L);
        builder.setUseCache(false);
        return fetchSingle(url, params, type, builder.build());
    }

    public rx.Observable<MicUserModel> joinMultiMicSeat(String joinKey, int joinType, int index, int sessionId) {
        String url = buildApiUrl("room.multimicroom.joinmicseat");
        // joinKey, joinType and index each have their own key here. The reply is parsed into
        // MicUserModel, as in joinKtvMicSeat.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("joinkey", joinKey),
                MapUtil.KV.of("jointype", joinType), MapUtil.KV.of("index", index),
                MapUtil.KV.of("sessionid", sessionId));
        Type type = new TypeToken<MicUserModel>() {

        }.getType();
        return fetchSingle(url, params, type);
    }

    public rx.Observable<Object> acceptMultiMicSeat(String targetId, int index, int sessionId) {
        String url = buildApiUrl("room.multimicroom.acceptmicseat");
        // Accepting a multi-mic seat sends the target, the seat index and the session.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("targetid", targetId),
                MapUtil.KV.of("index", index), MapUtil.KV.of("sessionid", sessionId));
        Type type = new TypeToken<Object>() {

        }.getType();
        return fetchSingle(url, params, type);
    }

    public rx.Observable<Object> refuseMultiMicSeat(int sessionId) {
        String url = buildApiUrl("room.multimicroom.refusemicseat");
        // Only the session is sent, mirroring refuseKtvMicSeat, but the reply is parsed as an
        // Object.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("sessionid", sessionId));
        Type type = new TypeToken<Object>() {

        }.getType();
        return fetchSingle(url, params, type);
    }

    public rx.Observable<Object> startPkGame(int sessionId) {
        String url = buildApiUrl("room.robpkroom.startgame");
        // Starting a PK game sends only the session to the robpkroom group.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("sessionid", sessionId));
        Type type = new TypeToken<Object>() {

        }.getType();
        return fetchSingle(url, params, type);
    }

    public rx.Observable<Object> muteRobPkMicSeatUser(String receivePlayerId, int mute, int roundId) {
        String url = buildApiUrl("room.robpkroom.mutemicseatuser");
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("targetid", receivePlayerId),
                MapUtil.KV.of("mute", mute), MapUtil.KV.of("sessionid", roundId));
        Type type = new TypeToken<Object>() {

        }.getType();
        return fetchSingle(url, params, type);
    }

    public rx.Observable<String> decryptSongInfo(String encryptData, int keyIndex) {
        // encryptData and keyIndex go out as encrypt_data and key_index, and the reply is parsed
        // as one String.
        String url = buildApiUrl("room.robpkroom.decryptsonginfo");
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(),
                MapUtil.KV.of("encrypt_data", encryptData),
                MapUtil.KV.of("key_index", keyIndex));
        Type type = new TypeToken<String>() {

        }.getType();
        return fetchSingle(url, params, type);
    }

    public rx.Observable<PkRobSingInfo> robSing(int roundId, int stageId, int sessionId) {
        String url = buildApiUrl("room.robpkroom.robsing");
        // Grabbing a turn sends the round, stage and session, and the reply is parsed into
        // PkRobSingInfo.
        Map<String, String> params = MapUtil.toMultiUniversalMap(getRoomCommonParams(), MapUtil.KV.of("roundid", roundId),
                MapUtil.KV.of("stageid", stageId), MapUtil.KV.of("sessionid", sessionId));
        Type type = new TypeToken<PkRobSingInfo>() {

        }.getType();
        return fetchSingle(url, params, type);
    }


}
