/*
 * Wraps the profile-related server endpoints: visitors, fans and follows, work feed, user info,
 * block list, config, notices, verification, background photo token and reports. Most methods put
 * their arguments into a string map, resolve the endpoint with buildPersonalUrl, and return an
 * rx.Observable from the inherited getCached or getSingle, with the response type given by a Gson
 * TypeToken. setUserInfo, uploadHeadPhoto and addReport instead build a Volley ApiRequest, turn
 * off caching, attach the shared errorHandler and queue it under the caller's tag, so results
 * reach a listener. Every method first hands its arguments to Robust's PatchProxy and returns the
 * patched result whenever one is supported.
 */
package com.obtara.module.claw.personal.api;

import android.os.Build;

import com.google.gson.reflect.TypeToken;
import com.jess.arms.utils.MapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.claw.bean.AuthenticationSuccessInfo;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfoWrapper;
import com.obtara.module.claw.notice.Notice;
import com.obtara.module.claw.personal.model.BlackListModel;
import com.obtara.module.claw.personal.model.Config;
import com.obtara.module.claw.personal.model.FansAndFollowModelWrapper;
import com.obtara.module.claw.personal.model.PrepareReportModel;
import com.obtara.module.claw.personal.model.ReportTypeModel;
import com.obtara.module.claw.personal.model.UserPersonalNumModel;
import com.obtara.module.claw.personal.model.VisitorsModelWrapper;
import com.obtara.module.core.component.architecture.paging.PagingProtocol;
import com.obtara.module.core.volley.RequestFactory;
import com.obtara.module.core.volley.UrlBuilder;
import com.obtara.module.core.volley.VolleyManager;
import com.obtara.module.core.api.HttpApi;
import com.obtara.module.publish.bean.UploadInfoModel;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.internal.cache.CacheStrategy;

/**
 * Holds no state of its own besides the Robust redirect field; getCached, getSingle, buildUrl and
 * errorHandler all come from HttpApi.
 */
public class PersonalApi extends HttpApi {

    // hot-patch hook used by Robust
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Pages the visitor history starting after a given visitor; a blank lastUserid means the first
     * page, so getVisitorList handles it.
     */
    public static rx.Observable<VisitorsModelWrapper> getVisitorListFrom(String lastUserid, int start, int num) {
        // Static methods pass null as the target and true as the static flag to PatchProxy, while
        // instance methods pass this and false.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{lastUserid, new Integer(start), new Integer(num)}, null, changeQuickRedirect, true, 13772, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, rx.Observable.class);
        if (result.isSupported) {
            return (rx.Observable) result.result;
        }
        // For example, null or blank lastUserid with start 0 and num 20 sends only start and num;
        // a non-blank id adds lastUserId to the same endpoint.
        if (CommonUtils.isBlank(lastUserid)) {
            return getVisitorList(start, num);
        } else {
            Map<String, String> map = MapUtil.toMultiMap(MapUtil.KV.of("lastUserId", lastUserid),
                    MapUtil.KV.of("start", start),
                    MapUtil.KV.of("num", num));
            String url = buildPersonalUrl("user.visitor.history");
            // This call and several others pass a one-element array holding null, while getConfig,
            // unblockUser and similar calls pass a null array reference; which form is used
            // decides what getCached receives for its last argument.
            return getCached(url, map, new TypeToken<VisitorsModelWrapper>() {
            }.getType(), true, new CacheStrategy[]{null});
        }
    }

    /**
     * The feed_id cursor is only meaningful when paging upward, so feedId is dropped for any other
     * operation.
     */
    public rx.Observable<FeedWorkInfoWrapper> getWorkFeedList(String operation, String userid, String feedId, String tab) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{operation, userid, feedId, tab}, this, changeQuickRedirect, false, 13768, new Class[]{String.class, String.class, String.class, String.class}, rx.Observable.class);
        if (result.isSupported) {
            return (rx.Observable) result.result;
        }
        Map<String, String> map = new HashMap<>();
        map.put("operation", operation);
        map.put("userid", userid);
        map.put("tab", tab);

        // Comparing on the literal keeps a null operation from throwing; it just skips feed_id, as
        // any value other than "pullup" does.
        if ("pullup".equals(operation)) {
            map.put("feed_id", feedId);
        }
        String url = buildPersonalUrl("work.work.getListBase");
        return getCached(url, map, new TypeToken<FeedWorkInfoWrapper>() {
        }.getType(), true, new CacheStrategy[]{null});
    }

    /**
     * Offset paging of the accounts a user follows; getFansList uses the same start/num scheme for
     * followers.
     */
    public rx.Observable<FansAndFollowModelWrapper> getFollowList(String userid, int start, int num) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userid, new Integer(start), new Integer(num)}, this, changeQuickRedirect, false, 13770, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, rx.Observable.class);
        if (result.isSupported) {
            return (rx.Observable) result.result;
        }
        Map<String, String> map = MapUtil.toMultiMap(MapUtil.KV.of("userid", userid),
                MapUtil.KV.of("start", start),
                MapUtil.KV.of("num", num));
        String url = buildPersonalUrl("user.follow.getFollowList");
        return getCached(url, map, new TypeToken<FansAndFollowModelWrapper>() {
        }.getType(), true, new CacheStrategy[]{null});
    }

    /**
     * Reads one config option by key; setConfig writes the same option name, and both decode the
     * reply as Config.
     */
    public rx.Observable<Config> getConfig(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 13788, new Class[]{String.class}, rx.Observable.class);
        if (result.isSupported) {
            return (rx.Observable) result.result;
        }
        Map<String, String> map = MapUtil.toMultiMap(MapUtil.KV.of("option", key));
        String url = buildPersonalUrl("user.config.get");
        return getCached(url, map, new TypeToken<Config>() {
        }.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * Same as getConfig, but the key is sent as a group name to a separate endpoint, so the Config
     * returned covers the whole group.
     */
    public rx.Observable<Config> getConfigGroup(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 13790, new Class[]{String.class}, rx.Observable.class);
        if (result.isSupported) {
            return (rx.Observable) result.result;
        }
        Map<String, String> map = MapUtil.toMultiMap(MapUtil.KV.of("groupName", key));
        String url = buildPersonalUrl("user.config.getConfigGroup");
        return getCached(url, map, new TypeToken<Config>() {
        }.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * Plain profile lookup, also the fallback of getUserInfoWithVisitFlag when no visit flag is
     * given.
     */
    public rx.Observable<UserInfo> getUserInfo(String userId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 13774, new Class[]{String.class}, rx.Observable.class);
        if (result.isSupported) {
            return (rx.Observable) result.result;
        }
        Map<String, String> map = MapUtil.toMultiMap(MapUtil.KV.of("userid", userId));
        String url = buildPersonalUrl("user.user.getUserInfo");
        return getCached(url, map, new TypeToken<UserInfo>() {
        }.getType(), true, new CacheStrategy[]{null});
    }

    /**
     * Reverses blockUser on a separate endpoint; the reply is decoded as an Integer.
     */
    public rx.Observable<Integer> unblockUser(String userId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 13777, new Class[]{String.class}, rx.Observable.class);
        if (result.isSupported) {
            return (rx.Observable) result.result;
        }
        Map<String, String> map = MapUtil.toMultiMap(MapUtil.KV.of("userid", userId));
        String url = buildPersonalUrl("user.user.unblockUser");
        return getCached(url, map, new TypeToken<Integer>() {
        }.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * Sends only the photo id; the photo must already be known to the server, for instance
     * uploaded with the token from getBackgroundPhotoToken.
     */
    public rx.Observable<Object> updateUserBackground(String id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 13782, new Class[]{String.class}, rx.Observable.class);
        if (result.isSupported) {
            return (rx.Observable) result.result;
        }
        Map<String, String> map = MapUtil.toMultiMap(MapUtil.KV.of("photoid", id));
        String url = buildPersonalUrl("user.user.updateuserbackground");
        return getCached(url, map, new TypeToken<Object>() {
        }.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * Takes no arguments and is the only method here that goes through getSingle instead of
     * getCached.
     */
    public rx.Observable<PagingProtocol<Notice>> getNoticeList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13785, new Class[]{}, rx.Observable.class);
        if (result.isSupported) {
            return (rx.Observable) result.result;
        }
        Map<String, String> map = null;
        String url = buildPersonalUrl("notice.notice.getNoticeListBase");
        // The null map means no query parameters are added beyond the endpoint path.
        return getSingle(url, map, new TypeToken<PagingProtocol<Notice>>() {
        }.getType());
    }

    /**
     * No user id is sent, so the result depends only on the session the request carries.
     */
    public rx.Observable<AuthenticationSuccessInfo> getVerifiedInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13792, new Class[]{}, rx.Observable.class);
        if (result.isSupported) {
            return (rx.Observable) result.result;
        }
        Map<String, String> map = null;
        String url = buildPersonalUrl("user.riskuser.getverifiedinfo");
        return getCached(url, map, new TypeToken<AuthenticationSuccessInfo>() {
        }.getType(), true, new CacheStrategy[]{null});
    }

    /**
     * Fetches upload credentials for a background photo; no parameters are sent.
     */
    public rx.Observable<UploadInfoModel> getBackgroundPhotoToken() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13781, new Class[]{}, rx.Observable.class);
        if (result.isSupported) {
            return (rx.Observable) result.result;
        }
        String url = buildPersonalUrl("upload.work.getbackgroundphotoqiniutoken");
        return getCached(url, (Map<String, String>) null, new TypeToken<UploadInfoModel>() {
        }.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * First-page visitor request, reached directly or from getVisitorListFrom when lastUserid is
     * blank.
     */
    public static rx.Observable<VisitorsModelWrapper> getVisitorList(int start, int num) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(start), new Integer(num)}, null, changeQuickRedirect, true, 13771, new Class[]{Integer.TYPE, Integer.TYPE}, rx.Observable.class);
        if (result.isSupported) {
            return (rx.Observable) result.result;
        }
        Map<String, String> map = MapUtil.toMultiMap(MapUtil.KV.of("start", start),
                MapUtil.KV.of("num", num));
        String url = buildPersonalUrl("user.visitor.history");
        return getCached(url, map, new TypeToken<VisitorsModelWrapper>() {
        }.getType(), true, new CacheStrategy[]{null});
    }

    /**
     * Same request shape as getFollowList: userid plus start and num offsets, but against the fans
     * endpoint.
     */
    public rx.Observable<FansAndFollowModelWrapper> getFansList(String userID, int start, int num) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userID, new Integer(start), new Integer(num)}, this, changeQuickRedirect, false, 13769, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, rx.Observable.class);
        if (result.isSupported) {
            return (rx.Observable) result.result;
        }
        Map<String, String> map = MapUtil.toMultiMap(MapUtil.KV.of("userid", userID),
                MapUtil.KV.of("start", start),
                MapUtil.KV.of("num", num));
        String url = buildPersonalUrl("user.follow.getFansList");
        return getCached(url, map, new TypeToken<FansAndFollowModelWrapper>() {
        }.getType(), true, new CacheStrategy[]{null});
    }

    /**
     * Asks for every counter in one request instead of one call per counter.
     */
    public rx.Observable<UserPersonalNumModel> getUserPersonalNum(String userID) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userID}, this, changeQuickRedirect, false, 13776, new Class[]{String.class}, rx.Observable.class);
        if (result.isSupported) {
            return (rx.Observable) result.result;
        }
        // The types value is a fixed comma-separated list of eleven counter names; adding a
        // counter to the result means extending this string.
        Map<String, String> map = MapUtil.toMultiMap(MapUtil.KV.of("userid", userID),
                MapUtil.KV.of("types", "obtainedLike,like,work,fans,follow,relation,moment,consume,receive,visitor,newVisitor"));
        String url = buildPersonalUrl("user.user.getUserPersonalNum");
        return getCached(url, map, new TypeToken<UserPersonalNumModel>() {
        }.getType(), true, new CacheStrategy[]{null});
    }

    /**
     * Mirrors unblockUser on the block endpoint, with the same Integer reply.
     */
    public rx.Observable<Integer> blockUser(String userId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 13778, new Class[]{String.class}, rx.Observable.class);
        if (result.isSupported) {
            return (rx.Observable) result.result;
        }
        Map<String, String> map = MapUtil.toMultiMap(MapUtil.KV.of("userid", userId));
        String url = buildPersonalUrl("user.user.blockUser");
        return getCached(url, map, new TypeToken<Integer>(){}.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * Offset paging with start and num; the reply is decoded as a list rather than a wrapper
     * object.
     */
    public rx.Observable<List<BlackListModel>> getBlackList(int start, int num) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(start), new Integer(num)}, this, changeQuickRedirect, false, 13773, new Class[]{int.class, int.class}, rx.Observable.class);
        if (result.isSupported) {
            return (rx.Observable) result.result;
        }
        Map<String, String> map = MapUtil.toMultiMap(MapUtil.KV.of("start", start), MapUtil.KV.of("num", num));
        String url = buildPersonalUrl("user.user.getBlackList");
        return getCached(url, map, new TypeToken<List<BlackListModel>>(){}.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * Adds an isVisitor flag to the user info request when the caller supplies one.
     */
    public rx.Observable<UserInfo> getUserInfoWithVisitFlag(String userId, String visitFlag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userId, visitFlag}, this, changeQuickRedirect, false, 13775, new Class[]{String.class, String.class}, rx.Observable.class);
        if (result.isSupported) {
            return (rx.Observable) result.result;
        }
        // With a blank flag the request is exactly getUserInfo, so no isVisitor key is sent.
        if (CommonUtils.isBlank(visitFlag)) {
            return getUserInfo(userId);
        } else {
            // visitFlag must parse as an int: "1" sends isVisitor 1, while a non-numeric,
            // non-blank flag throws NumberFormatException here, before any Observable exists.
            Map<String, String> map = MapUtil.toMultiMap(MapUtil.KV.of("userid", userId),
                    MapUtil.KV.of("isVisitor", Integer.parseInt(visitFlag)));
            String url = buildPersonalUrl("user.user.getUserInfo");
            return getCached(url, map, new TypeToken<UserInfo>(){}.getType(), true, new CacheStrategy[]{null});
        }
    }

    /**
     * Listener-based rather than Observable-based: the UserInfo reply goes to listener, and tag
     * ties the queued request to the caller.
     */
    public void setUserInfo(Object tag, String nickname, String birthday, String signature, String gender, com.android.volley.p.b.BaseVolleyHandler listener) {
        if (PatchProxy.proxy(new Object[]{tag, nickname, birthday, signature, gender, listener}, this, changeQuickRedirect, false, 13779, new Class[]{Object.class, String.class, String.class, String.class, String.class, com.android.volley.p.b.BaseVolleyHandler.class}, Void.TYPE).isSupported) {
            return;
        }
        String url = buildPersonalUrl("account.userinfo.setUserInfo");
        // UserInfo.class tells the request how to decode the reply before it is handed to
        // listener.
        com.android.volley.jsonrequest.ApiRequest request = RequestFactory.getInstance().buildRequest(url, UserInfo.class, listener);
        request.addParam("nickname", nickname);
        request.addParam("birthday", birthday);
        request.addParam("signature", signature);
        request.addParam("gender", gender);
        // Profile edits must reach the server, so the cached response path is switched off.
        request.withoutCache();
        request.setErrorHandler(errorHandler);
        // Queuing under tag lets the request be grouped with the caller that issued it.
        VolleyManager.addRequestByContext(request, tag);
    }

    /**
     * Sends the photo as a file part; the reply is decoded as UserBase and delivered to listener.
     */
    public void uploadHeadPhoto(Object tag, File photo, com.android.volley.p.b.BaseVolleyHandler<UserBase> listener) {
        if (PatchProxy.proxy(new Object[]{tag, photo, listener}, this, changeQuickRedirect, false, 13780, new Class[]{Object.class, File.class, com.android.volley.p.b.BaseVolleyHandler.class}, Void.TYPE).isSupported) {
            return;
        }
        // This is the only call built with the inherited buildUrl instead of the local buildPersonalUrl,
        // so its host differs from the other endpoints here.
        String url = buildUrl("account.userinfo.uploadHeadphoto");
        Class<UserBase> responseClass = UserBase.class;
        // The request is built from the url made by buildUrl, not buildPersonalUrl.
        com.android.volley.jsonrequest.ApiRequest request = RequestFactory.getInstance().buildRequest(url, responseClass, listener);
        // The file is attached under the part name "image".
        request.addFile("image", photo);
        request.withoutCache();
        request.setErrorHandler(errorHandler);
        VolleyManager.addRequestByContext(request, tag);
    }

    /**
     * Forwards everything to addReport unchanged except for the topic name; reportSource is passed
     * as addReport's subtype.
     */
    public void addReportWithoutContent(Object tag, String touserId, String workID, String commentID,
                                        String replyID, String roomID, String content, int type, int reportSource,
                                        Map<String, String> params, com.android.volley.p.b.BaseVolleyHandler<Void> listener) {
        // Primitive arguments are boxed with new Integer so they fit the Object array PatchProxy
        // expects.
        if (PatchProxy.proxy(new Object[]{tag, touserId, workID, commentID, replyID, roomID, content, new Integer(type), new Integer(reportSource), params, listener}, this, changeQuickRedirect, false, 13783, new Class[]{Object.class, String.class, String.class, String.class, String.class, String.class, String.class, Integer.TYPE, Integer.TYPE, Map.class, com.android.volley.p.b.BaseVolleyHandler.class}, Void.TYPE).isSupported) {
            return;
        }
        // the topic name is sent empty
        addReport(tag, touserId, workID, commentID, replyID, roomID, "", content, type, reportSource, params, listener);
    }

    /**
     * Sends one report as a GET request; every identifier is added even when null, so the server
     * sees which target kinds were given.
     */
    public void addReport(Object tag, String touserId, String workID, String commentID, String replyID,
                          String roomID, String topicName, String content, int type, int subtype,
                          Map<String, String> params, com.android.volley.p.b.BaseVolleyHandler<Void> listener) {
        if (PatchProxy.proxy(new Object[]{tag, touserId, workID, commentID, replyID, roomID, topicName, content, new Integer(type), new Integer(subtype), params, listener}, this, changeQuickRedirect, false, 13784, new Class[]{Object.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, Integer.TYPE, Integer.TYPE, Map.class, com.android.volley.p.b.BaseVolleyHandler.class}, Void.TYPE).isSupported) {
            return;
        }
        String url = buildPersonalUrl("report.report.addReport");
        // Unlike setUserInfo, no response class is given, matching the Void listener.
        com.android.volley.jsonrequest.ApiRequest request = RequestFactory.getInstance().buildGetRequest(url, listener);
        request.addParam("userid", touserId);
        request.addParam("workid", workID);
        request.addParam("commentid", commentID);
        request.addParam("replyid", replyID);
        request.addParam("content", content);
        request.addParam("type", Integer.valueOf(type));
        request.addParam("subtype", Integer.valueOf(subtype));
        request.addParam("roomid", roomID);
        request.addParam("topicname", topicName);
        // Device model and OS release from android.os.Build are attached to every report.
        request.addParam("model", Build.MODEL);
        request.addParam("sysVersion", Build.VERSION.RELEASE);
        request.withoutCache();
        request.setErrorHandler(errorHandler);
        // Extra params are applied after the fixed ones and only when the map is non-null, so
        // callers can pass null to send just the standard fields.
        if (params != null) {
            request.withParams(params);
        }
        VolleyManager.addRequestByContext(request, tag);
    }

    /**
     * Lists the report reasons for one source; rportSource is sent as the type key.
     */
    public rx.Observable<List<ReportTypeModel>> getReportTypes(int rportSource) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(rportSource)}, this, changeQuickRedirect, false, 13786, new Class[]{Integer.TYPE}, rx.Observable.class);
        if (result.isSupported) {
            return (rx.Observable) result.result;
        }
        Map<String, String> map = MapUtil.toMultiMap(MapUtil.KV.of("type", rportSource));
        String url = buildPersonalUrl("report.report.getReportList");
        return getCached(url, map, new TypeToken<List<ReportTypeModel>>(){}.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * Asks the server to prepare a report for one item, given its id and data type.
     */
    public rx.Observable<PrepareReportModel> prepareReport(String dataid, int datatype) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dataid, new Integer(datatype)}, this, changeQuickRedirect, false, 13787, new Class[]{String.class, Integer.TYPE}, rx.Observable.class);
        if (result.isSupported) {
            return (rx.Observable) result.result;
        }
        Map<String, String> map = MapUtil.toMultiMap(MapUtil.KV.of("dataid", dataid),
                MapUtil.KV.of("type", datatype));
        String url = buildPersonalUrl("report.report.prepareReport");
        // PrepareReportModel is not generic, so its Class serves directly as the response type
        // instead of a TypeToken.
        return getCached(url, map, PrepareReportModel.class, true, (CacheStrategy[]) null);
    }

    /**
     * Writes one boolean option; the reply is decoded as Config, like getConfig.
     */
    public rx.Observable<Config> setConfig(String key, boolean value) {
        // The boolean is handed to PatchProxy as a Byte of 1 or 0.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13789, new Class[]{String.class, Boolean.TYPE}, rx.Observable.class);
        if (result.isSupported) {
            return (rx.Observable) result.result;
        }
        Map<String, String> map = MapUtil.toMultiMap(MapUtil.KV.of("option", key),
                MapUtil.KV.of("value", value));
        String url = buildPersonalUrl("user.config.set");
        return getCached(url, map, new TypeToken<Config>() {
        }.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * Every endpoint here except uploadHeadPhoto goes through this helper, so changing the host or
     * entry script affects all of them at once.
     */
    private static String buildPersonalUrl(String apiPath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{apiPath}, null, changeQuickRedirect, true, 13791, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Joins the fixed host, the entry script and the dotted method path such as
        // "user.user.getUserInfo".
        return UrlBuilder.buildUrl("https://api.service.example", "/index.php", apiPath);
    }
}
