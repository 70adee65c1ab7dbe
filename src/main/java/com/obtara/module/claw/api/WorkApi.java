/*
 * Client-side catalogue of server operations for works, comments, feeds, rooms, matching and
 * users. Each method picks an operation key, builds a parameter map and passes both to fetchSingle
 * or fetchSingleCached, inherited from BaseApi, with a Gson TypeToken for the expected result. The
 * result comes back as an RxJava 1 Observable. Static methods build their URL through the private
 * buildUrl, while instance methods use the inherited buildApiUrl. The class declares no fields, so
 * every call is independent and callers supply their own paging cursors and offsets.
 */
package com.obtara.module.claw.api;

import com.google.gson.reflect.TypeToken;
import com.jess.arms.utils.MapUtil.KV;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.claw.audiofeed.bean.CommentListWrappter;
import com.obtara.module.claw.audiofeed.bean.CommentUserWrapper;
import com.obtara.module.claw.audiofeed.bean.FeedOnlineResult;
import com.obtara.module.claw.audiofeed.bean.FeedRoomOnlineResult;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfoWrapper;
import com.obtara.module.claw.audiofeed.bean.MatchChatInfo;
import com.obtara.module.claw.audiofeed.bean.ModifyTabsModel;
import com.obtara.module.claw.audiofeed.bean.RecommendUserParents;
import com.obtara.module.claw.audiofeed.bean.ReplyListWrapper;
import com.obtara.module.claw.topic.TopicsResult;
import com.obtara.module.core.api.UrlBuilder;
import com.obtara.module.core.api.base.BaseApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.internal.cache.CacheStrategy;

import static com.jess.arms.utils.MapUtil.toMultiMap;

public class WorkApi extends BaseApi {

    /**
     * Sends the caller's feedid and type with the operation fixed to "pullup". getPulldownFeedList
     * below calls the same server operation with "pulldown" and no feedid.
     */
    public static rx.Observable<FeedWorkInfoWrapper> getFollowingFeedList(String feedid, String type) {
        // The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson can
        // build results such as List<WorkInfo> despite erasure. The cast (CacheStrategy[]) null
        // passes a null array as the varargs, not an array containing null.
        return fetchSingleCached(buildUrl("work.following.getFeedList"),
                toMultiMap(KV.of("feedid", feedid),
                        KV.of("operation", "pullup"),
                        KV.of("type", type)),
                new TypeToken<FeedWorkInfoWrapper>() {}.getType(), true, (CacheStrategy[]) null);
    }


    /**
     * The operation direction comes from the caller here instead of being fixed. The cursor key is
     * "feed_id", with an underscore.
     */
    public static rx.Observable<FeedWorkInfoWrapper> getNewestWorkList(String operation, String feedId){
        return fetchSingleCached(buildUrl("work.newest.getListInfo"),
                toMultiMap(KV.of("operation", operation), KV.of("feed_id", feedId)),
                new TypeToken<FeedWorkInfoWrapper>() {}.getType(), true, (CacheStrategy[]) null);
    }

    /** 获取评论回复*/
    public static rx.Observable<ReplyListWrapper> getCommentReplies(String workid, String commentid, String cursor){
        // Replies page by a cursor value, whereas getWorkLikeList below pages by start and num.
        return fetchSingleCached(buildUrl("work.comment.getcommentreply"),
                toMultiMap(KV.of("workid", workid),
                        KV.of("commentid", commentid),
                        KV.of("cursor", cursor)),
                new TypeToken<ReplyListWrapper>() {}.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * start and num are strings here. getDerivativesList sends int offset and limit under the same
     * two keys.
     */
    public static rx.Observable<List<CommentUserWrapper>> getWorkLikeList(String workid, String start, String num){
        return fetchSingleCached(buildUrl("work.workLike.getLikeList"),
                toMultiMap(KV.of("start", start),
                        KV.of("num", num),
                        KV.of("workid", workid)),
                new TypeToken<List<CommentUserWrapper>>() {}.getType(), true, (CacheStrategy[]) null);
    }

    /** 发布评论*/
    public static rx.Observable<String> postWorkComment(String workid, String content){
        // The response is parsed as a plain String, as it is for postWorkCommentReply.
        return fetchSingleCached(buildUrl("work.comment.giveworkcomment"),
                toMultiMap(KV.of("workid", workid),
                        KV.of("content", content)),
                new TypeToken<String>() {}.getType(), true, (CacheStrategy[]) null);
    }

    /** 获取首页tab配置*/
    public static rx.Observable<List<ModifyTabsModel>> getHomepageConfig(){
        // Sends no parameters and uses fetchSingle, which takes only the URL, the parameters and
        // the type.
        return fetchSingle(buildUrl("sys.config.getHomepageConfig"),
                null,
                new TypeToken<List<ModifyTabsModel>>() {}.getType());
    }

    /** 删除歌曲*/
    public static rx.Observable<Object> deleteWork(String workid){
        // The result is typed as Object, so no bean is bound to the response body.
        return fetchSingleCached(buildUrl("work.work.deleteWork"),
                toMultiMap(KV.of("workid", workid)),
                new TypeToken<Object>() {}.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * 加载推荐列表
     **/
    public static rx.Observable<RecommendUserParents> getRecommendList() {
        // Like getHomepageConfig, this sends null parameters through fetchSingle.
        return fetchSingle(buildUrl("work.following.getRecommendList"),
                null,
                new TypeToken<RecommendUserParents>() {}.getType());
    }

    /**
     * This call omits feedid, so only the operation and type reach the server.
     */
    public static rx.Observable<FeedWorkInfoWrapper> getPulldownFeedList(String type) {
        return fetchSingleCached(buildUrl("work.following.getFeedList"),
                toMultiMap(KV.of("operation", "pulldown"),
                        KV.of("type", type)),
                new TypeToken<FeedWorkInfoWrapper>() {}.getType(), true, (CacheStrategy[]) null);
    }

    public static rx.Observable<CommentListWrappter> getHotComments(String workId) {
        return fetchSingleCached(buildUrl("work.comment.getHotComment"),
                toMultiMap(KV.of("workid", workId)),
                new TypeToken<CommentListWrappter>() {}.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * The argument named type is sent under the feedid key. Four methods share the
     * getHotWorkFeedList operation, each with a different parameter set.
     */
    public static rx.Observable<FeedWorkInfoWrapper> getHotWorkFeedList(String type) {
        return fetchSingleCached(buildUrl("work.work.getHotWorkFeedList"),
                toMultiMap(KV.of("feedid", type)),
                new TypeToken<FeedWorkInfoWrapper>() {}.getType(), true, (CacheStrategy[]) null);
    }
    



    /**
     * 判断用户是否是黑名单
     *
     **/
    public static rx.Observable<Integer> isUserBlocked(String userId) {
        // The status comes back as a bare Integer, and interpreting it is left to the caller.
        return fetchSingleCached(buildUrl("user.user.isBlocked"), toMultiMap(KV.of("userid", userId)),
                new TypeToken<Integer>() {}.getType(), true, (CacheStrategy[]) null);
    }


    /**
     * 判断作品是否被后台删除
     **/
    public static rx.Observable<Integer> isWorkInvalid(String workId) {
        // Has the same shape as isUserBlocked but is keyed by workid.
        return fetchSingleCached(buildUrl("work.work.isWorkInvalid"), toMultiMap(KV.of("workid", workId)),
                new TypeToken<Integer>() {}.getType(), true, (CacheStrategy[]) null);
    }


    /**
     * 获取可合唱的作品
     */
    public static rx.Observable<List<WorkInfo>> getPartnerWorkList(String workid) {
        return fetchSingleCached(buildUrl("work.work.getPartnerWorkList"), toMultiMap(KV.of("workid", workid)),
                new TypeToken<List<WorkInfo>>() {}.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * 作品排行接口
     */
    public static rx.Observable<FeedWorkInfoWrapper> getRankList(String topicid) {
        return fetchSingleCached(buildUrl("work.rank.getlistbase"), toMultiMap(KV.of("topicid", topicid)),
                new TypeToken<FeedWorkInfoWrapper>() {}.getType(), true, (CacheStrategy[]) null);
    }



    /**
     * Each static request builds its URL here from the fixed host, the "/index.php" path and an
     * operation key such as "work.work.getWorkInfo".
     */
    private static String buildUrl(String operationKey) {
        return UrlBuilder.buildUrl("https://api.service.example", "/index.php", operationKey);
    }


    public static rx.Observable<WorkInfo> getWorkInfo(String workid) {
        return fetchSingleCached(buildUrl("work.work.getWorkInfo"), toMultiMap(KV.of("workid", workid)),
                new TypeToken<WorkInfo>() {}.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * This is an instance method, so it needs a WorkApi object and builds its URL with
     * buildApiUrl. It passes new CacheStrategy[]{null}, a one-element array holding null, unlike
     * the null array the static calls pass.
     */
    public  rx.Observable<Object> refuseMatch(String usrdid) {
        return fetchSingleCached(buildApiUrl("chat.match.refuse"), toMultiMap(KV.of("userid", usrdid))
                , new TypeToken<Object>() {}.getType()
                , true, new CacheStrategy[]{null});
    }

    public static rx.Observable<Object> addWorkPlayNum(String wordkId) {
        // The URL is held in a local and sent through fetchSingle, so this call skips
        // fetchSingleCached.
        String url = buildUrl("work.work.addWorkPlayNum");
        return fetchSingle(url, toMultiMap(KV.of("workid", wordkId)), new TypeToken<Object>() {}.getType());
    }

    public static rx.Observable<Integer> getDerivativesNum(String workId) {
        return fetchSingleCached(buildUrl("work.work.getDerivativesListNum"), toMultiMap(KV.of("workid", workId)),
               new TypeToken<Integer>() {}.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * 请求系统分配的房间
     * */
    public static rx.Observable<SessionInfo> getRandomRoom()
    {
        // Delegates with playmode fixed at 1, so both room requests use the randomverifyroom
        // operation.
        return getRandomVerifyRoom(1);
    }


    public static rx.Observable<FeedWorkInfoWrapper> getHotWorkFeedsByNum(String... param) {
        // Every put uses the same "num" key and HashMap replaces the earlier value, so only the
        // last argument survives. For example, ("10", "20") sends num=20. With no arguments the
        // map stays empty.
        Map<String, String> map = new HashMap<>();
        for (String p : param)
            map.put("num", p);
        // The HashMap is passed in directly instead of being built through toMultiMap.
        return fetchSingleCached(buildUrl("work.work.getHotWorkFeedList"), map,
                new TypeToken<FeedWorkInfoWrapper>() {}.getType(), true, (CacheStrategy[]) null);
    }

    public static rx.Observable<CommentListWrappter> getComments(String workId, String cursor, String curCommentId) {
        // This call uses the camel-case key curCommentid, unlike the lower-case commentid of the
        // reply calls.
        return fetchSingleCached(buildUrl("work.comment.getcomment"),
                toMultiMap(KV.of("workid", workId),
                        KV.of("cursor", cursor),
                        KV.of("curCommentid", curCommentId)),
                new TypeToken<CommentListWrappter>() {}.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * 获取在线房间列表
     *
     **/
    public static rx.Observable<FeedRoomOnlineResult> getRoomOnlineUsers(String start , String num) {
        // Pages the online room list by the caller's start and num strings.
        return fetchSingleCached(buildUrl("room.roomfeed.getonlineuserslist"), toMultiMap(
                KV.of("start", start),
                KV.of("num", num)),
                new TypeToken<FeedRoomOnlineResult>() {}.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * 匹配青椒入口
     *
     **/
    public static rx.Observable<MatchChatInfo> getMatchEntrance() {
        // Sends no parameters, and the null is cast to the raw Map type.
        return fetchSingleCached(buildUrl("chat.match.getentrance"), (Map) null,
                new TypeToken<MatchChatInfo>() {}.getType(), true, (CacheStrategy[]) null);
    }


    /**
     * An instance call with no parameters that follows the buildApiUrl and {null} cache-array
     * pattern.
     */
    public  rx.Observable<TopicsResult> getPromotedTopics() {
        return fetchSingleCached(buildApiUrl("topic.topic.getPromotedTopics"), null,
                new TypeToken<TopicsResult>() {}.getType()
                , true, new CacheStrategy[]{null});
    }

    public  rx.Observable<Object> getRecommendTitle() {
        return fetchSingleCached(buildApiUrl("work.discover.getworkrecommendtitle"), null
                , new TypeToken<Object>() {}.getType()
                , true, new CacheStrategy[]{null});
    }




    /**
     * Uses the same start and num paging as getRoomOnlineUsers, but for works.
     */
    public static rx.Observable<FeedOnlineResult> getOnlineWorkList(String start , String num) {
        return fetchSingleCached(buildUrl("work.work.getOnlineWorkList"), toMultiMap(
                KV.of("start", start),
                KV.of("num", num)),
                new TypeToken<FeedOnlineResult>() {}.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * Pairs with hideUserWork: both are instance calls keyed by workid, each with its own
     * operation.
     */
    public rx.Observable<Object> publishUserWork(String workId) {
        return fetchSingleCached(buildApiUrl("work.work.publishUserWork"), toMultiMap(KV.of("workid", workId))
                , new TypeToken<Object>() {}.getType()
                , true, new CacheStrategy[]{null});
    }

    public rx.Observable<Object> hideUserWork(String workId) {
        return fetchSingleCached(buildApiUrl("work.work.hiddenUserWork"), toMultiMap(KV.of("workid", workId))
                , new TypeToken<Object>() {}.getType()
                , true, new CacheStrategy[]{null});
    }

    public static rx.Observable<FeedWorkInfoWrapper> getHotWorkFeedsByType(int workType, String... param) {
        // The map holds Object values, so the int workType can sit beside the string num. As in
        // getHotWorkFeedsByNum, only the last num argument is kept.
        Map<String, Object> map = new HashMap<>();
        for (String p : param)
            map.put("num", p);
        // workType is put after the loop, so it is sent even when no num was given.
        map.put("workType", workType);
        return fetchSingleCached(buildUrl("work.work.getHotWorkFeedList"), map,
                new TypeToken<FeedWorkInfoWrapper>() {}.getType(), true, (CacheStrategy[]) null);
    }




    /**
     * Counterpart of refuseMatch, with the same userid key and the same cache array.
     */
    public  rx.Observable<Object> acceptMatch(String usrdid) {
        return fetchSingleCached(buildApiUrl("chat.match.accept"), toMultiMap(KV.of("userid", usrdid))
                , new TypeToken<Object>() {}.getType()
                , true, new CacheStrategy[]{null});
    }


    /**
     * Fetches a UserInfo by userid through the instance URL builder.
     */
    public  rx.Observable<UserInfo> getUserInfo(String usrdid) {
        return fetchSingleCached(buildApiUrl("user.user.getUserInfo"), toMultiMap(KV.of("userid", usrdid))
                , new TypeToken<UserInfo>() {}.getType()
                , true, new CacheStrategy[]{null});
    }

    /**
     * Combines the parameters that getHotWorkFeedList and getHotWorkFeedsByType send separately:
     * type goes under feedid, and an int workType travels in the multimap next to num.
     */
    public static rx.Observable<FeedWorkInfoWrapper> getFeedWorksByType(String type, int workType, String num) {
        return fetchSingleCached(buildUrl("work.work.getHotWorkFeedList"),
                toMultiMap(KV.of("feedid", type),
                        KV.of("num", num),
                        KV.of("workType", workType)),
                new TypeToken<FeedWorkInfoWrapper>() {}.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * 删除评论
     **/
    public static rx.Observable<Object> deleteWorkComment(String workid, String cmmtid, String replyid) {
        // All three ids are sent as given, including replyid alongside commentid.
        return fetchSingleCached(buildUrl("work.comment.delworkcomment"),
                toMultiMap(KV.of("workid", workid),
                        KV.of("commentid", cmmtid),
                        KV.of("replyid", replyid)),
                new TypeToken<Object>() {}.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * Sends five values, and the response is parsed as a String, as in postWorkComment.
     */
    public static rx.Observable<String> postWorkCommentReply(String workid, String content, String commentid, String touserid, String toreplyid) {
        return fetchSingleCached(buildUrl("work.comment.giveworkcommentreply"),
                toMultiMap(KV.of("workid", workid),
                        KV.of("content", content),
                        KV.of("commentid", commentid),
                        KV.of("touserid", touserid),
                        KV.of("toreplyid", toreplyid)
                ),
                new TypeToken<String>() {}.getType(), true, (CacheStrategy[]) null);
    }



    /**
     * 随机分配房间（按playmode）
     **/
    public static rx.Observable<SessionInfo> getRandomVerifyRoom(int playmode){
        // Uses fetchSingle with an int playmode in the multimap. getRandomRoom calls this with 1.
        return fetchSingle(buildUrl("room.roomfeed.randomverifyroom"),
                toMultiMap(KV.of("playmode", playmode)),
                new TypeToken<SessionInfo>() {}.getType());
    }

    public static rx.Observable<List<WorkInfo>> getDerivativesList(String workId, int offset, int limit) {
        // offset and limit go out as start and num. For example, offset 20 and limit 10 send
        // start=20 and num=10.
        return fetchSingleCached(buildUrl("work.work.getDerivativesList"),
                toMultiMap(KV.of("workid", workId),
                        KV.of("start", offset),
                        KV.of("num", limit)),
                new TypeToken<List<WorkInfo>>() {}.getType(), true, (CacheStrategy[]) null);
    }

    public  rx.Observable<FeedWorkInfoWrapper> getHotFeeds(String operator, Integer gender, String last_feed_id) {
        Map<String, String> map = new HashMap<>();
        map.put("operation", operator);
        // String.valueOf turns the Integer into text under the num key, so 1 becomes "1" and a
        // null gender becomes "null".
        map.put("num", String.valueOf(gender));
        // feedid is added only for a non-null last_feed_id, so otherwise it is left out entirely
        // instead of being sent empty.
        if (last_feed_id != null) map.put("feedid", last_feed_id);
        // Unlike the other instance calls, this one passes a null CacheStrategy array instead of
        // {null}.
        return fetchSingleCached(buildApiUrl("work.work.getHotFeeds"), map
                , new TypeToken<FeedWorkInfoWrapper>() {}.getType()
                , true, (CacheStrategy[]) null);
    }
}
