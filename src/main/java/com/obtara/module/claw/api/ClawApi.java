/*
 * Wraps server actions for the work feed, comments, likes, rooms, matching, topics and user
 * profiles as rx Observables. Every method except setWorkPrivate, setWorkPublic and setWorkPrivacy
 * first calls PatchProxy.proxy with the shared changeQuickRedirect field, and returns proxy.result
 * when isSupported is true. Otherwise it builds a parameter map from its arguments and passes an
 * action address, that map and a Gson TypeToken for the expected result to getCached or getSingle,
 * both inherited from HttpApi. The only shared state is the redirect field, so calls need no set
 * order. getRandomVerifyRoomDefault, setWorkPrivate and setWorkPublic only delegate to other
 * members of this class.
 */
package com.obtara.module.claw.api;

import com.google.gson.reflect.TypeToken;
import com.jess.arms.utils.MapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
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
import com.obtara.module.core.volley.UrlBuilder;
import com.obtara.module.core.api.HttpApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.internal.cache.CacheStrategy;
import rx.Observable;

/**
 * Endpoint wrappers for the feed, comment, room, match and user actions. Each method returns an rx
 * Observable from the inherited getCached or getSingle. Static methods build their address with
 * buildClawUrl; instance methods use the inherited buildUrl.
 */
public class ClawApi extends HttpApi {
    /**
     * Passed to the PatchProxy.proxy call at the top of most methods here. It is public and
     * static, so code outside this class can assign it, and one value serves the static and
     * instance methods alike.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取发现--关注请求列表
     */
    public static Observable<FeedWorkInfoWrapper> getFollowingFeedPullUp(String feedId, String type) {
        // The arguments are, in order: the argument values, null as the receiver, the redirect
        // field, true as the static flag, the method's integer id, the parameter classes and
        // Observable.class as the return type. When proxy.isSupported is true, the cast
        // proxy.result is returned and the request below is never built.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{feedId, type}, null, changeQuickRedirect, true, 11392, new Class[]{String.class, String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable<FeedWorkInfoWrapper>) proxy.result;
        }
        // Uses the same action as getFollowingFeedPullDown. This pull-up variant sends operation
        // "pullup" plus a feedid to continue from, while the pull-down variant sends "pulldown"
        // and no feedid.
        Map map = MapUtil.toMultiMap(MapUtil.KV.of("feedid", feedId), MapUtil.KV.of("operation", "pullup"), MapUtil.KV.of("type", type));
        // The anonymous TypeToken subclass keeps the full generic type, which a Class literal
        // cannot express for types like List<WorkInfo>. Every static getCached call here passes
        // true and a null CacheStrategy array as its last two arguments.
        return getCached(buildClawUrl("work.following.getFeedList"), map, new TypeToken<FeedWorkInfoWrapper>() {
        }.getType(), true, (CacheStrategy[]) null);

    }

    /**
     * 获取发现--最新列表
     */
    public static Observable<FeedWorkInfoWrapper> getNewestWorkList(String operation, String feedId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{operation, feedId}, null, changeQuickRedirect, true, 11397, new Class[]{String.class, String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable<FeedWorkInfoWrapper>) proxy.result;
        }
        // The feed key here is spelled feed_id, with an underscore, while the other feed calls
        // send feedid. The server action also differs: work.newest, not work.following.
        Map map = MapUtil.toMultiMap(MapUtil.KV.of("operation", operation), MapUtil.KV.of("feed_id", feedId));
        return getCached(buildClawUrl("work.newest.getListInfo"), map, new TypeToken<FeedWorkInfoWrapper>() {
        }.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * 获取作品评论的回复列表
     */
    public static Observable<ReplyListWrapper> getCommentReplyList(String workId, String commentId, String cursor) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{workId, commentId, cursor}, null, changeQuickRedirect, true, 11403, new Class[]{String.class, String.class, String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable<ReplyListWrapper>) proxy.result;
        }
        // The cursor value pages through the replies under one commentid. getComments pages
        // top-level comments with a cursor in the same way.
        Map map = MapUtil.toMultiMap(MapUtil.KV.of("workid", workId), MapUtil.KV.of("commentid", commentId), MapUtil.KV.of("cursor", cursor));
        return getCached(buildClawUrl("work.comment.getcommentreply"), map, new TypeToken<ReplyListWrapper>() {
        }.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * 获取作品点赞列表
     */
    public static Observable<List<CommentUserWrapper>> getWorkLikeList(String workId, String start, String num) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{workId, start, num}, null, changeQuickRedirect, true, 11400, new Class[]{String.class, String.class, String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable<List<CommentUserWrapper>>) proxy.result;
        }
        // start and num are sent as strings here. getDerivativesList passes its start and num as
        // ints instead.
        Map map = MapUtil.toMultiMap(MapUtil.KV.of("start", start), MapUtil.KV.of("num", num), MapUtil.KV.of("workid", workId));
        return getCached(buildClawUrl("work.workLike.getLikeList"), map, new TypeToken<List<CommentUserWrapper>>() {
        }.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * 给作品评论
     */
    public static Observable<String> giveWorkComment(String workId, String content) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{workId, content}, null, changeQuickRedirect, true, 11406, new Class[]{String.class, String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable<String>) proxy.result;
        }
        Map map = MapUtil.toMultiMap(MapUtil.KV.of("workid", workId), MapUtil.KV.of("content", content));
        // The result is read as a plain String, the same as giveWorkCommentReply.
        return getCached(buildClawUrl("work.comment.giveworkcomment"), map, new TypeToken<String>() {
        }.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * 作品播放数 +1
     */
    public static Observable<Object> addWorkPlayNum(String workId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{workId}, null, changeQuickRedirect, true, 11409, new Class[]{String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable<Object>) proxy.result;
        }
        Map map = MapUtil.toMultiMap(MapUtil.KV.of("workid", workId));

        // getSingle takes only the address, the map and the type, with no boolean or CacheStrategy
        // arguments. Most other write actions here, such as deleteWork, go through getCached
        // instead.
        return getSingle(buildClawUrl("work.work.addWorkPlayNum"), map, new TypeToken<Object>() {
        }.getType());
    }

    /**
     * 删除作品
     */
    public static Observable<Object> deleteWork(String workId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{workId}, null, changeQuickRedirect, true, 11404, new Class[]{String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable<Object>) proxy.result;
        }
        Map map = MapUtil.toMultiMap(MapUtil.KV.of("workid", workId));
        return getCached(buildClawUrl("work.work.deleteWork"), map, new TypeToken<Object>() {
        }.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * 作品设为仅自己可见
     */
    public Observable<Object> setWorkPrivate(String workId) {
        // Passes 1 as the isprivate flag.
        return setWorkPrivacy(workId, 1);
    }

    /**
     * 作品设为公开
     */
    public Observable<Object> setWorkPublic(String workId) {
        // Passes 0 as the isprivate flag.
        return setWorkPrivacy(workId, 0);
    }

    /**
     * Has no PatchProxy check of its own, so both instance wrappers go straight to building the
     * request. For example, setWorkPrivate("42") sends workid=42 with isprivate=1, and
     * setWorkPublic("42") sends the same workid with isprivate=0. The flag goes into the map as a
     * boxed int, not a string.
     */
    private static Observable<Object> setWorkPrivacy(String workId, int isPrivate) {
        Map map = MapUtil.toMultiMap(MapUtil.KV.of("workid", workId), MapUtil.KV.of("isprivate", isPrivate));
        return getCached(buildClawUrl("work.work.setWorkPrivate"), map, new TypeToken<Object>() {
        }.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * 获取当前作品的衍生作品数量
     */
    public static Observable<Integer> getDerivativesListNum(String workId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{workId}, null, changeQuickRedirect, true, 11416, new Class[]{String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable<Integer>) proxy.result;
        }
        Map map = (Map) MapUtil.toMultiMap(MapUtil.KV.of("workid", workId));
        // The count comes back as an Integer. getDerivativesList fetches the works themselves,
        // paged by start and num.
        return getCached(buildClawUrl("work.work.getDerivativesListNum"), map, new TypeToken<Integer>() {
        }.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * 获取发现--关注下拉列表
     */
    public static Observable<FeedWorkInfoWrapper> getFollowingFeedPullDown(String type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 11391, new Class[]{String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable<FeedWorkInfoWrapper>) proxy.result;
        }
        // Only the operation and the type are sent. Without a feedid, the request is not tied to
        // any earlier position in the list.
        Map map = MapUtil.toMultiMap(MapUtil.KV.of("operation", "pulldown"), MapUtil.KV.of("type", type));

        return getCached(buildClawUrl("work.following.getFeedList"), map, new TypeToken<FeedWorkInfoWrapper>() {
        }.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * 获取作品的最热评论
     */
    public static Observable<CommentListWrappter> getHotComment(String workId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{workId}, null, changeQuickRedirect, true, 11401, new Class[]{String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable<CommentListWrappter>) proxy.result;
        }

        Map map = MapUtil.toMultiMap(MapUtil.KV.of("workid", workId));

        return getCached(buildClawUrl("work.comment.getHotComment"), map, new TypeToken<CommentListWrappter>() {
        }.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * 获取热推作品
     */
    public static Observable<FeedWorkInfoWrapper> getHotWorkFeedByFeedId(String feedId) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{feedId}, null, changeQuickRedirect, true, 11396, new Class[]{String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable<FeedWorkInfoWrapper>) proxy.result;
        }
        // Sends only feedid. Four methods share the work.work.getHotWorkFeedList action: this one,
        // getHotWorkFeedByNum, getHotWorkFeedByType and getHotWorkFeed. They differ only in which
        // of feedid, num and workType they put in the map.
        Map map = (Map) MapUtil.toMultiMap(MapUtil.KV.of("feedid", feedId));

        return getCached(buildClawUrl("work.work.getHotWorkFeedList"), map, new TypeToken<FeedWorkInfoWrapper>() {
        }.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * 查询用户拉黑状态
     */
    public static Observable<Integer> isUserBlocked(String userId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userId}, null, changeQuickRedirect, true, 11418, new Class[]{String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable<Integer>) proxy.result;
        }
        Map map = (Map) MapUtil.toMultiMap(MapUtil.KV.of("userid", userId));
        // The block status comes back as an Integer, the same as isWorkInvalid.
        return getCached(buildClawUrl("user.user.isBlocked"), map, new TypeToken<Integer>() {
        }.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * 判断作品是否失效
     */
    public static Observable<Integer> isWorkInvalid(String workId) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{workId}, null, changeQuickRedirect, true, 11419, new Class[]{String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable<Integer>) proxy.result;
        }

        Map map = (Map) MapUtil.toMultiMap(MapUtil.KV.of("workid", workId));
        return getCached(buildClawUrl("work.work.isWorkInvalid"), map, new TypeToken<Integer>() {
        }.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * 获取合唱作品和它的衍生作品
     */
    public static Observable<List<WorkInfo>> getPartnerWorkList(String workId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{workId}, null, changeQuickRedirect, true, 11415, new Class[]{String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable<List<WorkInfo>>) proxy.result;
        }

        Map map = MapUtil.toMultiMap(MapUtil.KV.of("workid", workId));
        // Returns a list of WorkInfo in one response. The call takes no start or num, unlike the
        // paged getDerivativesList.
        return getCached(buildClawUrl("work.work.getPartnerWorkList"), map, new TypeToken<List<WorkInfo>>() {
        }.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * 排行榜
     */
    public static Observable<FeedWorkInfoWrapper> getRankWorkList(String topicId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{topicId}, null, changeQuickRedirect, true, 11398, new Class[]{String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable<FeedWorkInfoWrapper>) proxy.result;
        }
        Map map = MapUtil.toMultiMap(MapUtil.KV.of("topicid", topicId));

        // The only parameter is topicid.
        return getCached(buildClawUrl("work.rank.getlistbase"), map, new TypeToken<FeedWorkInfoWrapper>() {
        }.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * 拼接本模块接口的完整地址
     */
    private static String buildClawUrl(String action) {
        // The redirect's return type here is String.class, not Observable.class, because this helper
        // returns the address itself.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{action}, null, changeQuickRedirect, true, 11390, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // The host and path are fixed here, and only the action varies. Every static request in
        // this class goes through this helper, so changing these arguments moves all of them at
        // once. The instance methods use the inherited buildUrl and are not affected.
        return UrlBuilder.buildUrl("https://api.example", "/index.php", action);
    }

    /**
     * Fetches a single WorkInfo by workid through the same cached path as the other static
     * lookups.
     */
    public static Observable<WorkInfo> getWorkInfo(String workId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{workId}, null, changeQuickRedirect, true, 11399, new Class[]{String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable<WorkInfo>) proxy.result;
        }

        Map map = (Map) MapUtil.toMultiMap(MapUtil.KV.of("workid", workId));
        return getCached(buildClawUrl("work.work.getWorkInfo"), map, new TypeToken<WorkInfo>() {
        }.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * 拒绝匹配
     */
    public Observable<Object> refuseMatch(String userId) {
        // Instance methods pass this as the receiver and false as the static flag, where static
        // methods pass null and true.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 11423, new Class[]{String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable<Object>) proxy.result;
        }

        Map map = (Map) MapUtil.toMultiMap(MapUtil.KV.of("userid", userId));

        // Most instance methods pass new CacheStrategy[]{null}, a one-element array that holds
        // null. Static methods pass a null array instead, and getHotFeeds does the same.
        return getCached(buildUrl("chat.match.refuse"), map, new TypeToken<Object>() {
        }.getType(), true, new CacheStrategy[]{null});
    }

    /**
     * 获取推荐列表
     */
    public static Observable<RecommendUserParents> getRecommendUsers() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 11413, new Class[]{}, Observable.class);
        if (proxy.isSupported) {
            return (Observable<RecommendUserParents>) proxy.result;
        }

        // The parameter map is null because the action takes no arguments. The same holds for
        // getHomepageTabs and for the instance methods getTopRoomsByUserAmount and
        // getPromotedTopics.
        return getSingle(buildClawUrl("work.following.getRecommendList"), null, new TypeToken<RecommendUserParents>() {
        }.getType());
    }

    public static Observable<FeedWorkInfoWrapper> getHotWorkFeedByNum(String... num) {
        // The varargs arrive as one String[], so that array is the single element of the argument
        // list, and String[].class is its parameter class.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{num}, null, changeQuickRedirect, true, 11393, new Class[]{String[].class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable<FeedWorkInfoWrapper>) proxy.result;
        }
        // A plain HashMap keeps one value per key, so each pass through the loop replaces the
        // previous num. For example, ("5", "10") ends with num=10, and no arguments at all leaves
        // num out of the map entirely.
        Map map = new HashMap();
        for (String str : num) {
            map.put("num", str);
        }

        return getCached(buildClawUrl("work.work.getHotWorkFeedList"), map, new TypeToken<FeedWorkInfoWrapper>() {
        }.getType(), true, (CacheStrategy[]) null);
    }

    public static Observable<CommentListWrappter> getComments(String workId, String cursor, String curCommentId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{workId, cursor, curCommentId}, null, changeQuickRedirect, true, 11402, new Class[]{String.class, String.class, String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable<CommentListWrappter>) proxy.result;
        }
        // The key for the current comment is spelled curCommentid, with a capital C, unlike the
        // all-lowercase commentid used by the reply and delete calls.
        Map map = MapUtil.toMultiMap(MapUtil.KV.of("workid", workId), MapUtil.KV.of("cursor", cursor), MapUtil.KV.of("curCommentid", curCommentId));

        return getCached(buildClawUrl("work.comment.getcomment"), map, new TypeToken<CommentListWrappter>() {
        }.getType(), true, (CacheStrategy[]) null);
    }

    public static Observable<FeedRoomOnlineResult> getOnlineUsers(String start, String num) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{start, num}, null, changeQuickRedirect, true, 11414, new Class[]{String.class, String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable<FeedRoomOnlineResult>) proxy.result;
        }
        Map map = (Map) MapUtil.toMultiMap(MapUtil.KV.of("start", start), MapUtil.KV.of("num", num));

        // Uses a room action, room.roomfeed, but still builds its address with buildClawUrl
        // because the method is static.
        return getCached(buildClawUrl("room.roomfeed.getonlineuserslist"), map, new TypeToken<FeedRoomOnlineResult>() {
        }.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * 获取首页的Tab配置
     */
    public static Observable<List<ModifyTabsModel>> getHomepageTabs() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 11408, new Class[]{}, Observable.class);
        if (proxy.isSupported) {
            return (Observable<List<ModifyTabsModel>>) proxy.result;
        }

        // No parameters are sent, and the list of ModifyTabsModel is fetched through getSingle.
        return getSingle(buildClawUrl("sys.config.getHomepageConfig"), null, new TypeToken<List<ModifyTabsModel>>() {
        }.getType());
    }

    public static Observable<MatchChatInfo> getMatchEntrance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 11420, new Class[]{}, Observable.class);
        if (proxy.isSupported) {
            return (Observable<MatchChatInfo>) proxy.result;
        }
        // Sends a null map, cast to Map, so no parameters go with the entrance request.
        return getCached(buildClawUrl("chat.match.getentrance"), (Map) null, new TypeToken<MatchChatInfo>() {
        }.getType(), true, (CacheStrategy[]) null);
    }

    public static Observable<SessionInfo> getRandomVerifyRoomDefault() {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 11411, new Class[]{}, Observable.class);
        if (proxy.isSupported) {
            return (Observable<SessionInfo>) proxy.result;
        }
        // Delegates with playMode 1. Each call runs two proxy checks: this method's own check
        // first, then the one in getRandomVerifyRoom.
        return getRandomVerifyRoom(1);
    }

    public Observable<TopicsResult> getPromotedTopics() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 11424, new Class[]{}, Observable.class);
        if (proxy.isSupported) {
            return (Observable<TopicsResult>) proxy.result;
        }
        // This is an instance method, so it uses the inherited buildUrl, not buildClawUrl.
        return getCached(buildUrl("topic.topic.getPromotedTopics"), null, new TypeToken<TopicsResult>() {
        }.getType(), true, new CacheStrategy[]{null});
    }

    public Observable<List<SessionInfo>> getTopRoomsByUserAmount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 11425, new Class[]{}, Observable.class);
        if (proxy.isSupported) {
            return (Observable<List<SessionInfo>>) proxy.result;
        }
        // This instance method uses getSingle, so it passes no cache flag or strategy array.
        return getSingle(buildUrl("room.roomrank.getTopRoomByUserAmount"), null, new TypeToken<List<SessionInfo>>() {
        }.getType());
    }

    public Observable<Object> getWorkRecommendTitle() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 11426, new Class[]{}, Observable.class);
        if (proxy.isSupported) {
            return (Observable<Object>) proxy.result;
        }
        // The title arrives as an untyped Object, so any structure must be read from it by the
        // caller.
        return getCached(buildUrl("work.discover.getworkrecommendtitle"), null, new TypeToken<Object>() {
        }.getType(), true, new CacheStrategy[]{null});
    }

    public static Observable<FeedOnlineResult> getOnlineWorkList(String start, String num) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{start, num}, null, changeQuickRedirect, true, 11410, new Class[]{String.class, String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable<FeedOnlineResult>) proxy.result;
        }

        Map map = MapUtil.toMultiMap(MapUtil.KV.of("start", start), MapUtil.KV.of("num", num));

        return getCached(buildClawUrl("work.work.getOnlineWorkList"), map, new TypeToken<FeedOnlineResult>() {
        }.getType(), true, (CacheStrategy[]) null);
    }

    public Observable<Object> publishUserWork(String workId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{workId}, this, changeQuickRedirect, false, 11429, new Class[]{String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable<Object>) proxy.result;
        }
        Map map = (Map) MapUtil.toMultiMap(MapUtil.KV.of("workid", workId));
        // Sends the same single workid as hideUserWork. The two methods differ only in the action
        // name, publishUserWork versus hiddenUserWork.
        return getCached(buildUrl("work.work.publishUserWork"), map, new TypeToken<Object>() {
        }.getType(), true, new CacheStrategy[]{null});
    }

    public Observable<Object> hideUserWork(String workId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{workId}, this, changeQuickRedirect, false, 11428, new Class[]{String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable<Object>) proxy.result;
        }
        Map map = (Map) MapUtil.toMultiMap(MapUtil.KV.of("workid", workId));
        // The action is spelled hiddenUserWork, although the method is named hideUserWork.
        return getCached(buildUrl("work.work.hiddenUserWork"), map, new TypeToken<Object>() {
        }.getType(), true, new CacheStrategy[]{null});
    }

    public static Observable<FeedWorkInfoWrapper> getHotWorkFeedByType(int workType, String... num) {
        // new Integer boxes workType to fit it into the Object[] of argument values. Integer.TYPE,
        // which is int.class, records that the declared parameter is a primitive int.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(workType), num}, null, changeQuickRedirect, true, 11394, new Class[]{Integer.TYPE, String[].class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable<FeedWorkInfoWrapper>) proxy.result;
        }
        Map map = new HashMap();
        // As in getHotWorkFeedByNum, a later num replaces an earlier one. workType is added after
        // the loop as a boxed Integer, so getHotWorkFeedByType(2, "20") sends num=20 and
        // workType=2.
        for (String str : num) {
            map.put("num", str);
        }
        map.put("workType", workType);

        return getCached(buildClawUrl("work.work.getHotWorkFeedList"), map, new TypeToken<FeedWorkInfoWrapper>() {
        }.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * 同意匹配
     */
    public Observable<Object> acceptMatch(String userId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 11421, new Class[]{String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable<Object>) proxy.result;
        }

        Map map = MapUtil.toMultiMap(MapUtil.KV.of("userid", userId));
        // Mirrors refuseMatch. Both send only userid, on the chat.match.accept and
        // chat.match.refuse actions.
        return getCached(buildUrl("chat.match.accept"), map, new TypeToken<Object>() {
        }.getType(), true, new CacheStrategy[]{null});
    }

    public Observable<UserInfo> getUserInfo(String userId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 11422, new Class[]{String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable<UserInfo>) proxy.result;
        }
        Map map = (Map) MapUtil.toMultiMap(MapUtil.KV.of("userid", userId));
        // Looks up a profile by userid through the instance buildUrl address rather than
        // buildClawUrl.
        return getCached(buildUrl("user.user.getUserInfo"), map, new TypeToken<UserInfo>() {
        }.getType(), true, new CacheStrategy[]{null});
    }

    public static Observable<FeedWorkInfoWrapper> getHotWorkFeed(String feedId, int workType, String num) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{feedId, new Integer(workType), num}, null, changeQuickRedirect, true, 11395, new Class[]{String.class, Integer.TYPE, String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable<FeedWorkInfoWrapper>) proxy.result;
        }

        // Unlike the other hot-feed variants, this one always puts all three keys in the map:
        // feedid, num as a string, and workType as an int.
        Map map = MapUtil.toMultiMap(MapUtil.KV.of("feedid", feedId), MapUtil.KV.of("num", num), MapUtil.KV.of("workType", workType));
        return getCached(buildClawUrl("work.work.getHotWorkFeedList"), map, new TypeToken<FeedWorkInfoWrapper>() {
        }.getType(), true, (CacheStrategy[]) null);
    }

    public static Observable<Object> deleteWorkComment(String workId, String commentId, String replyId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{workId, commentId, replyId}, null, changeQuickRedirect, true, 11405, new Class[]{String.class, String.class, String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable<Object>) proxy.result;
        }
        // Sends workid, commentid and replyid together in one map.
        Map map = MapUtil.toMultiMap(MapUtil.KV.of("workid", workId), MapUtil.KV.of("commentid", commentId), MapUtil.KV.of("replyid", replyId));

        return getCached(buildClawUrl("work.comment.delworkcomment"), map, new TypeToken<Object>() {
        }.getType(), true, (CacheStrategy[]) null);
    }

    public static Observable<String> giveWorkCommentReply(String workId, String content, String commentId, String toUserId, String toReplyId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{workId, content, commentId, toUserId, toReplyId}, null, changeQuickRedirect, true, 11407, new Class[]{String.class, String.class, String.class, String.class, String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable<String>) proxy.result;
        }
        // Sends five keys: workid and content for the work, commentid for the parent comment, and
        // touserid and toreplyid for the target. The result is read as a String, the same as
        // giveWorkComment.
        Map map = MapUtil.toMultiMap(MapUtil.KV.of("workid", workId), MapUtil.KV.of("content", content), MapUtil.KV.of("commentid", commentId), MapUtil.KV.of("touserid", toUserId), MapUtil.KV.of("toreplyid", toReplyId));

        return getCached(buildClawUrl("work.comment.giveworkcommentreply"), map, new TypeToken<String>() {
        }.getType(), true, (CacheStrategy[]) null);
    }

    public static Observable<SessionInfo> getRandomVerifyRoom(int playMode) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(playMode)}, null, changeQuickRedirect, true, 11412, new Class[]{Integer.TYPE}, Observable.class);
        if (proxy.isSupported) {
            return (Observable<SessionInfo>) proxy.result;
        }
        // playmode goes into the map as an int. getRandomVerifyRoomDefault always supplies 1.
        Map map = MapUtil.toMultiMap(MapUtil.KV.of("playmode", playMode));

        return getSingle(buildClawUrl("room.roomfeed.randomverifyroom"), map, new TypeToken<SessionInfo>() {
        }.getType());
    }

    public static Observable<List<WorkInfo>> getDerivativesList(String workId, int start, int num) {
        // start and num are boxed for the value array, while Integer.TYPE in the class array
        // records that they are primitive int parameters.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{workId, new Integer(start), new Integer(num)}, null, changeQuickRedirect, true, 11417, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Observable.class);
        if (proxy.isSupported) {
            return (Observable<List<WorkInfo>>) proxy.result;
        }

        // start and num are sent as ints here, where getWorkLikeList, getOnlineUsers and
        // getOnlineWorkList pass them as strings.
        Map map = MapUtil.toMultiMap(MapUtil.KV.of("workid", workId), MapUtil.KV.of("start", start), MapUtil.KV.of("num", num));

        return getCached(buildClawUrl("work.work.getDerivativesList"), map, new TypeToken<List<WorkInfo>>() {
        }.getType(), true, (CacheStrategy[]) null);
    }

    public Observable<FeedWorkInfoWrapper> getHotFeeds(String operation, int page, Integer num, String extra) {
        // page is a primitive int, so its class entry is Integer.TYPE. num is declared as a boxed
        // Integer, so its entry is Integer.class.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{operation, new Integer(page), num, extra}, this, changeQuickRedirect, false, 11427, new Class[]{String.class, Integer.TYPE, Integer.class, String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable<FeedWorkInfoWrapper>) proxy.result;
        }

        Map map = new HashMap();
        map.put("operation", operation);
        // Both numbers are turned into text before they go into the map. Because num is a boxed
        // Integer, String.valueOf takes its Object overload, and a null num is sent as the four
        // letters "null".
        map.put("page", String.valueOf(page));
        map.put("num", String.valueOf(num));
        // feedid is added only when extra is non-null, so a first page can leave it out. For
        // example, ("pullup", 2, 10, "abc") sends operation, page=2, num=10 and feedid=abc.
        if (extra != null) {
            map.put("feedid", extra);
        }

        // This instance method passes a null CacheStrategy array, as the static methods do, not
        // the one-element array used by the other instance getCached calls.
        return getCached(buildUrl("work.work.getHotFeeds"), map, new TypeToken<FeedWorkInfoWrapper>() {
        }.getType(), true, (CacheStrategy[]) null);
    }
}
