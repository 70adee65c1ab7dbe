/*
 * Feeds a playlist screen with cards. It starts from the list already held in FeedWorkManager and
 * continues from the server. The first fetchPage call emits the cached liked list (from_where 0)
 * or works list (otherwise), keeps its last feed id as the cursor, and then scrolls and starts
 * playback. Every later call asks UserApi.getWorkList with that cursor and starts playback when
 * the page completes. The liked and works presenters fill that cache, so the first page shows what
 * they loaded last.
 */
package com.obtara.module.claw.personal.presenter;

import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.claw.audiofeed.abs.AbsCardBean;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfoWrapper;
import com.obtara.module.claw.audiofeed.presenter.WorkInfoLoadPresenter;
import com.obtara.module.claw.personal.fragment.PersonalPlayListFragment;
import com.obtara.module.claw.user.api.UserApi;
import com.obtara.module.claw.report.ui.FeedWorkManager;
import com.obtara.module.core.api.locator.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Func1;

/**
 * 播放列表页面的Presenter
 */
public class PersonalPlayListPresenter extends WorkInfoLoadPresenter {
    private boolean firstLoad = true;
    private PersonalPlayListFragment playListFragment;
    /**
     * Only decides the branch. At zero the call goes to the cache branch, which bumps the count to
     * one. After that, every call goes to the server, including pull-down refreshes.
     */
    private int requestCount = 0;
    /**
     * 0 selects liked items (cached feed infos and userType "like"). Any other value selects the
     * user's works.
     */
    private int fromWhere;
    private String userId = "";
    /**
     * Paging cursor: the feed id of the last item in the most recent non-empty list, whether that
     * list came from the cache or the server.
     */
    private String lastFeedId = "";

    public PersonalPlayListPresenter(PersonalPlayListFragment playListFragment) {
        this.playListFragment = playListFragment;
        if (playListFragment.getArguments() != null) {
            fromWhere = this.playListFragment.getArguments().getInt("from_where");
            userId = this.playListFragment.getArguments().getString("key_user_id");
        }
    }

    @Override
    protected Subscription fetchPage(final int page, int pageSize, Subscriber<List<AbsCardBean>> subscriber) {
        // 首次加载使用本地缓存的列表，之后从服务端分页加载
        if (requestCount == 0) {
            requestCount++;
            return Observable.create(new Observable.OnSubscribe<List<AbsCardBean>>() {
                @Override
                public void call(Subscriber<? super List<AbsCardBean>> subscriber) {
                    List<FeedWorkInfo> lstFeedInfo;
                    if (fromWhere == 0) {
                        lstFeedInfo = FeedWorkManager.getInstance().getFeedInfos();
                    } else {
                        lstFeedInfo = FeedWorkManager.getInstance().getWorkInfos();
                    }
                    if (ValidationUtils.isNotEmptyCollection(lstFeedInfo)) {
                        // Example: a cached list ending with feed id "f9" makes the first server
                        // request send "f9" as its last feed id.
                        lastFeedId = lstFeedInfo.get(lstFeedInfo.size() - 1).getFeedid();
                    }
                    List<AbsCardBean> bodyItems = new ArrayList<>();
                    bodyItems.addAll(lstFeedInfo);
                    subscriber.onNext(bodyItems);
                    subscriber.onCompleted();
                }
            }).doOnCompleted(new Action0() {
                @Override
                public void call() {
                    // Runs after the cached list has been emitted, so the position refers to items
                    // already delivered.
                    if (firstLoad && null != playListFragment && playListFragment.getArguments() != null) {
                        if (playListFragment.getArguments().containsKey("customer_position")) {
                            playListFragment.scrollToPosition(playListFragment.getArguments().getInt("customer_position"));
                        }
                    }
                    if (null != playListFragment) {
                        playListFragment.play();
                    }
                }
            }).subscribe(subscriber);
        } else {
            // Page 0 is a pull-down and any other page is a pull-up. Both send the current
            // lastFeedId.
            String loadType = page == 0 ? "pulldown" : "pullup";
            String userType = fromWhere == 0 ? "like" : "work";
            return ServiceLocator.getInstance()
                    .getService(UserApi.class)
                    .getWorkList(loadType, userId, lastFeedId, userType)
                    .map(new Func1<FeedWorkInfoWrapper, List<AbsCardBean>>() {
                        @Override
                        public List<AbsCardBean> call(FeedWorkInfoWrapper feedWorkInfoWrapper) {
                            if (ValidationUtils.isNotEmptyCollection(feedWorkInfoWrapper.getData())) {
                                // The cursor moves only on a non-empty page, so an empty page
                                // leaves it at the previous last item.
                                lastFeedId = feedWorkInfoWrapper.getData().get(feedWorkInfoWrapper.getData().size() - 1).getFeedid();
                            }
                            List<AbsCardBean> bodyItems = new ArrayList<>();
                            bodyItems.addAll(feedWorkInfoWrapper.getData());
                            return bodyItems;
                        }
                    }).doOnCompleted(new Action0() {
                        @Override
                        public void call() {
                            if (null != playListFragment) {
                                playListFragment.play();
                            }
                        }
                    })
                    .subscribe(subscriber);
        }
    }

}
