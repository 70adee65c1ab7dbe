/*
 * Loads paged search results for the play-sing search screen and pulls a singer header out of each
 * page. Every fetchPage call records the keyword in the search history, under a record type picked
 * from searchType. It then asks PlaySingAPI for one page and maps the mixed response into a flat
 * FeedObject list of singers, songs and karaoke cards. If the page's first item is a singer, that
 * item is removed and posted on RxBus; otherwise a placeholder singer is posted, so each page
 * produces one bus event. setSearchType and setKeyword must be called before the first fetch.
 */
package com.obtara.module.play.mvp.playsing.mainboard.search.result;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.GlobalConfig;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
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
import com.obtara.module.core.component.architecture.paging.PagingProtocol;

/**
 * Description：玩唱搜索结果数据加载器
 */

public class PlaySingSearchResultLoader extends BasePageListPresenter<FeedObject> {
    /**
     * Resolved once when the loader is built; every page request goes through this instance.
     */
    private PlaySingAPI playSingApi = ServiceLocator.getInstance().getService(PlaySingAPI.class);

    private String keyword;// 搜索关键字
    /**
     * Picks both the search-history record type and the search scope sent to the API. fetchPage
     * calls equals on it, so it must be set before the first fetch.
     */
    private String searchType;
    /**
     * Owner id for the search-history records, fixed at construction.
     */
    private String userId;

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    /**
     * 设置搜索关键字
     *
     * @param keyword
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public boolean isLoading() {
        // Always answers true; this loader keeps no loading state of its own.
        return true;
    }

    public PlaySingSearchResultLoader() {
        // The login service is looked up by its route path. A null or empty user id becomes "0",
        // so search records made while signed out all share that id.
        LoginService service = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        this.userId = TextUtils.isEmpty(service.getUserId()) ? "0" : service.getUserId();
        setLoadMode(PagingProtocol.HAS_MORE);
    }

    @Override
    protected Subscription fetchPage(int sinceId, int limit, Subscriber<List<FeedObject>> subscriber) {
        CLog.e("devtag", "loadData " + keyword);

        //搜索记录
        if (searchType.equals("playSing")) {//玩唱
            // Each page fetch, later pages included, adds the keyword to the history again. Any
            // searchType other than "playSing" or "KSong" is recorded as PLAYSING.
            SearchRecordCache.addRecord(userId, keyword, SearchRecordCache.SearchRecordType.PLAYSING);
        } else if (searchType.equals("KSong")) {//k歌
            SearchRecordCache.addRecord(userId, keyword, SearchRecordCache.SearchRecordType.KSONG);
        } else {
            SearchRecordCache.addRecord(userId, keyword, SearchRecordCache.SearchRecordType.PLAYSING);

        }

        // sinceId and limit pass straight through, with searchType as the search scope.
        return playSingApi.searchSongModule(keyword, sinceId, limit,searchType)
                .map(new Func1<List<Object>, List<FeedObject>>() {
                    @Override
                    public List<FeedObject> call(List<Object> value) {
                        List<FeedObject> feeds = new ArrayList<>();
                        // An empty page skips the loop and reaches the no-singer branch below with
                        // an empty list.
                        if (value.size() > 0 && value != null) {
                            for (Object object : value) {
                                // Each element is written back to JSON with Gson and reparsed by
                                // fastjson, so its type and data fields can be read by key.
                                JSONObject json = JSON.parseObject(GlobalConfig.getGson().toJson(object));
                                String type = json.getString("type");
                                // type decides how the data string is parsed. The artist and song
                                // checks are case-sensitive, KSong is matched ignoring case, and
                                // any other type is dropped. Items keep the order of the response.
                                if (type.equals("artist")) {
                                    List<SingerBean> singers = GlobalConfig.getGson().fromJson(json.getString
                                            ("data"), new TypeToken<List<SingerBean>>() {
                                    }.getType());
                                    if (singers.size() > 0 && singers != null) {
                                        for (SingerBean singer : singers) {
                                            feeds.add(singer);
                                        }
                                    }
                                } else if (type.equals("song")) {
                                    List<FeedBean> songs = GlobalConfig.getGson().fromJson(json
                                            .getString("data"), new TypeToken<List<FeedBean>>() {
                                    }.getType());
                                    if (songs.size() > 0 && songs != null) {
                                        for (FeedBean feedBean : songs) {
                                            feeds.add(feedBean);
                                        }
                                    }
                                } else if (type.equalsIgnoreCase("KSong")) {
                                    List<TopicKtvCard> cards =
                                            GlobalConfig.getGson().fromJson(json.getString(
                                                    "data"), new TypeToken<List<TopicKtvCard>>() {
                                    }.getType());
                                    if (!ValidationUtils.isEmptyCollection(cards)) {
                                        for (TopicKtvCard card : cards) {
                                            feeds.add(card);
                                        }
                                    }
                                }
                            }
                        }
                        // Only a singer in first place becomes the header; singers later in the
                        // page stay in the feed. Example: a page of [singer A, song B, singer C]
                        // posts A and returns [B, C].
                        if (!ValidationUtils.isEmptyCollection(feeds) && !ValidationUtils.isNull(feeds.get(0)) && feeds.get(0) instanceof SingerBean) {
                            //首项是歌手结果
                            SingerBean singerBean = (SingerBean) feeds.remove(0);
                            RxBus.getInstance().post(singerBean);
                        } else {//没有歌手结果
                            // Posted when no singer leads the page, an empty page included. Only
                            // its song count is set, to -10.
                            SingerBean singer = new SingerBean();
                            singer.setSongNum(-10L);
                            RxBus.getInstance().post(singer);
                        }
                        return feeds;
                    }
                })
                .subscribe(subscriber);
    }
}
