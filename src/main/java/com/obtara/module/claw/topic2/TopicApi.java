/*
 * Requests topic data as rx Observables: a topic's thread list, its hot thread list, its info, an
 * artist's song list and an activity's info. Each method builds a multimap of parameters, names
 * the server method through HttpApi.buildUrl, and calls HttpApi.getCached with a Gson TypeToken
 * for the reply type. Each one first lets PatchProxy take over the call. The static methods pass
 * null as the instance and true; the instance methods pass this and false.
 */
package com.obtara.module.claw.topic2;

import com.google.gson.reflect.TypeToken;
import com.jess.arms.utils.MapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.module.claw.topic.bean.PlaySingBean;
import com.obtara.module.claw.topic.bean.TopicActivityInfoBean;
import com.obtara.module.claw.topic.bean.TopicInfoBeanWrapper;
import com.obtara.module.claw.topic.bean.TopicWorkInfoWrapper;
import com.obtara.module.core.api.HttpApi;

import okhttp3.internal.cache.CacheStrategy;

public class TopicApi extends HttpApi {
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Pages through a topic's threads. lastThread is sent as given, and the reply is read as a
     * TopicWorkInfoWrapper.
     */
    public static rx.Observable<TopicWorkInfoWrapper> getTopicThreads(String topicId, String lastThread) {
        // When this method is supported, accessDispatch runs with the same arguments and its
        // Observable is returned in place of the body.
        if (PatchProxy.isSupport(new Object[]{topicId, lastThread}, null, changeQuickRedirect, true, 14806, new Class[]{String.class, String.class}, rx.Observable.class)) {
            return (rx.Observable<TopicWorkInfoWrapper>) PatchProxy.accessDispatch(new Object[]{topicId, lastThread}, null, changeQuickRedirect, true, 14806, new Class[]{String.class, String.class}, rx.Observable.class);
        }
        return HttpApi.getCached(HttpApi.buildUrl("topic.topic.getTopicThreads"),
                MapUtil.toMultiMap(MapUtil.KV.of("topic", topicId), MapUtil.KV.of("lastThread", lastThread)),
                new TypeToken<TopicWorkInfoWrapper>() {
                }.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * Same parameters and reply type as getTopicThreads; only the server method name differs.
     */
    public static rx.Observable<TopicWorkInfoWrapper> getTopicHotThreads(String topicId, String lastThread) {
        if (PatchProxy.isSupport(new Object[]{topicId, lastThread}, null, changeQuickRedirect, true, 14807, new Class[]{String.class, String.class}, rx.Observable.class)) {
            return (rx.Observable<TopicWorkInfoWrapper>) PatchProxy.accessDispatch(new Object[]{topicId, lastThread}, null, changeQuickRedirect, true, 14807, new Class[]{String.class, String.class}, rx.Observable.class);
        }
        return HttpApi.getCached(HttpApi.buildUrl("topic.topic.getTopicHotThreads"),
                MapUtil.toMultiMap(MapUtil.KV.of("topic", topicId), MapUtil.KV.of("lastThread", lastThread)),
                new TypeToken<TopicWorkInfoWrapper>() {
                }.getType(), true, (CacheStrategy[]) null);
    }

    public rx.Observable<TopicInfoBeanWrapper> getTopicInfo(String topicId) {
        if (PatchProxy.isSupport(new Object[]{topicId}, this, changeQuickRedirect, false, 14808, new Class[]{String.class}, rx.Observable.class)) {
            return (rx.Observable<TopicInfoBeanWrapper>) PatchProxy.accessDispatch(new Object[]{topicId}, this, changeQuickRedirect, false, 14808, new Class[]{String.class}, rx.Observable.class);
        }
        // Besides the topic id, the request always sends markVisit set to "1".
        return HttpApi.getCached(HttpApi.buildUrl("topic.topic.getTopicInfo"),
                MapUtil.toMultiMap(MapUtil.KV.of("topic", topicId), MapUtil.KV.of("markVisit", "1")),
                new TypeToken<TopicInfoBeanWrapper>() {
                }.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * The argument named topicId is sent under the key "artist", and the reply is read as a
     * PlaySingBean.
     */
    public rx.Observable<PlaySingBean> getSongListByArtist(String topicId) {
        if (PatchProxy.isSupport(new Object[]{topicId}, this, changeQuickRedirect, false, 14809, new Class[]{String.class}, rx.Observable.class)) {
            return (rx.Observable<PlaySingBean>) PatchProxy.accessDispatch(new Object[]{topicId}, this, changeQuickRedirect, false, 14809, new Class[]{String.class}, rx.Observable.class);
        }
        return HttpApi.getCached(HttpApi.buildUrl("song.song.getSongBaseListByArtist"),
                MapUtil.toMultiMap(MapUtil.KV.of("artist", topicId)),
                new TypeToken<PlaySingBean>() {
                }.getType(), true, (CacheStrategy[]) null);
    }

    public rx.Observable<TopicActivityInfoBean> getActivityInfo(long activityId) {
        // The PatchProxy signature lists long.class, while the value itself is boxed into the
        // Object array.
        if (PatchProxy.isSupport(new Object[]{activityId}, this, changeQuickRedirect, false, 14810, new Class[]{long.class}, rx.Observable.class)) {
            return (rx.Observable<TopicActivityInfoBean>) PatchProxy.accessDispatch(new Object[]{activityId}, this, changeQuickRedirect, false, 14810, new Class[]{long.class}, rx.Observable.class);
        }
        // The long id goes into the multimap under the key "topicid", and the reply is read as a
        // TopicActivityInfoBean.
        return HttpApi.getCached(HttpApi.buildUrl("topic.activity.info"),
                MapUtil.toMultiMap(MapUtil.KV.of("topicid", activityId)),
                new TypeToken<TopicActivityInfoBean>() {
                }.getType(), true, (CacheStrategy[]) null);
    }



}
