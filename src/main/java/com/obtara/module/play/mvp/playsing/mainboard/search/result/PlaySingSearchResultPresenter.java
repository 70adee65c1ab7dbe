/*
 * Runs a keyword search for the play-sing or KSong module and feeds the results into a paged list.
 * Each fetchPage call first stores the keyword in the user's search history, then requests one
 * page from PlaySingAPI and maps the mixed response into one FeedObject list handed to the pager's
 * subscriber. A leading singer is taken out of each page and posted on FlowableEventBus; pages
 * without one post a marker SingerBean instead. setModuleType and setKeyword must be called before
 * the first fetch, since fetchPage reads both.
 */
package com.obtara.module.play.mvp.playsing.mainboard.search.result;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.SdkConfig;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;
import com.obtara.module.core.component.searchbar.search.record.SearchRecordCache;
import com.obtara.module.play.bean.FeedBean;
import com.obtara.module.play.bean.FeedObject;
import com.obtara.module.play.bean.SingerBean;
import com.obtara.module.play.mvp.playsing.api.PlaySingAPI;
import com.obtara.module.play.topic.bean.TopicKtvCard;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Func1;
import rx.Subscriber;

public class PlaySingSearchResultPresenter extends PageListPresenter<FeedObject> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PlaySingAPI searchApi;
    private String userId;
    private String moduleType;
    private String keyword;

    public PlaySingSearchResultPresenter() {
        searchApi = ServiceLocator.getInstance().getService(PlaySingAPI.class);
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        // Logged-out users, with an empty user id, have their search records kept under the id
        // "0".
        userId = TextUtils.isEmpty(loginService.getUserId()) ? "0" : loginService.getUserId();
        reloading = true;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public Subscription fetchPage(int offset, int count, Subscriber<List<FeedObject>> emitter) {
        // If an installed Robust patch handles this call, its Subscription is returned and the
        // code below is skipped; the same guard opens the two methods of the mapping function.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(offset), new Integer(count), emitter}, this, changeQuickRedirect, false, 22529, new Class[]{Integer.TYPE, Integer.TYPE, Subscriber.class}, Subscription.class);
        if (result.isSupported) {
            return (Subscription) result.result;
        }
        CLog.e("robin", "loadData " + keyword);
        // History is written on every page fetch, not just the first, so the same keyword is
        // recorded again on each later page; any module type other than "KSong" is filed as
        // PLAYSING.
        if (moduleType.equals("playSing")) {
            SearchRecordCache.addRecord(userId, keyword, SearchRecordCache.SearchRecordType.PLAYSING);
        } else if (moduleType.equals("KSong")) {
            SearchRecordCache.addRecord(userId, keyword, SearchRecordCache.SearchRecordType.KSONG);
        } else {
            SearchRecordCache.addRecord(userId, keyword, SearchRecordCache.SearchRecordType.PLAYSING);
        }
        // offset and count pass straight to the API, and the returned Subscription lets the pager
        // cancel the request; results reach emitter only after the map below.
        return searchApi.searchSongs(keyword, offset, count, moduleType)
                .map(new Func1() {

                    // 按 type 解析结果；首个歌手从列表中取出并通过事件总线发给页面头部
                    public List<FeedObject> parseSearchResults(List<Object> feedObjectList) {
                        PatchProxyResult parseResult = PatchProxy.proxy(new Object[]{feedObjectList}, this, changeQuickRedirect, false, 22530, new Class[]{List.class}, List.class);
                        if (parseResult.isSupported) {
                            return (List) parseResult.result;
                        }
                        List<FeedObject> feedList = new ArrayList<>();
                        if (feedObjectList != null && feedObjectList.size() > 0) {
                            for (Object feedObject : feedObjectList) {
                                // Each element arrives untyped, so it is written back to JSON with
                                // Gson and re-read with fastjson to get its "type" string and its
                                // "data" array. Elements whose type is not "artist", "song" or
                                // "KSong" are dropped.
                                JSONObject jsonObject = JSON.parseObject(SdkConfig.getGson().toJson(feedObject));
                                String type = jsonObject.getString("type");
                                // "artist" and "song" must match exactly, but "KSong" matches in
                                // any case, so "ksong" is accepted too.
                                if (type.equals("artist")) {
                                    List<SingerBean> singerBeanList = SdkConfig.getGson().fromJson(jsonObject.getString("data"), new TypeToken<List<SingerBean>>() {
                                    }.getType());
                                    if (singerBeanList != null && singerBeanList.size() > 0) {

                                        // Every singer in the group is added in order, so only the
                                        // first of them can later be lifted out; the rest stay in
                                        // the list as rows.
                                        for (SingerBean singerBean : singerBeanList) {
                                            feedList.add((FeedObject) singerBean);
                                        }
                                    }
                                } else if (type.equals("song")) {
                                    List<FeedBean> feedBeans = SdkConfig.getGson().fromJson(jsonObject.getString("data"), new TypeToken<List<FeedBean>>() {}.getType());

                                    if (feedBeans != null && feedBeans.size() > 0) {
                                        for (FeedBean feedBean : feedBeans) {
                                            feedList.add(feedBean);
                                        }
                                    }
                                } else if (type.equalsIgnoreCase("KSong")) {
                                    List<TopicKtvCard> topicKtvCards = SdkConfig.getGson().fromJson(jsonObject.getString("data"), new TypeToken<List<TopicKtvCard>>() {}.getType());
                                    if (!CommonUtils.isEmptyCollection(topicKtvCards)) {
                                        for (TopicKtvCard topicKtvCard : topicKtvCards) {
                                            feedList.add(topicKtvCard);
                                        }
                                    }
                                }
                            }
                        }

                        // Only index 0 is checked: for groups [artist: A, B] then [song: s1], the
                        // list [A, B, s1] becomes [B, s1] and A is posted. If the song group comes
                        // first, A stays in the list and the marker is posted.
                        if (!CommonUtils.isEmptyCollection(feedList) && !CommonUtils.isNull(feedList.get(0)) && feedList.get(0) instanceof SingerBean) {
                            SingerBean singerBean = (SingerBean) feedList.remove(0);
                            FlowableEventBus.getInstance().post(singerBean);
                        } else {
                            // The marker is a new SingerBean whose only value set is a song count
                            // of -10; it is posted for every page without a leading singer,
                            // including empty pages.
                            SingerBean singerBean1 = new SingerBean();
                            singerBean1.setSongNum(-10L);
                            FlowableEventBus.getInstance().post(singerBean1);
                        }
                        return feedList;
                    }

                    @Override
                    public Object call(Object object) {
                        PatchProxyResult callResult = PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 22531, new Class[]{Object.class}, Object.class);
                        if (callResult.isSupported) {
                            return callResult.result;
                        }
                        // The raw page is cast to a list without checking; parseSearchResults
                        // treats null or empty as an empty result.
                        return parseSearchResults((List<Object>) object);
                    }
                }).subscribe(emitter);

    }

    @Override
    public boolean isLoading() {
        // Always true, whatever the state of the request.
        return true;
    }
}
