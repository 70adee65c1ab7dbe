/*
 * Feeds a playlist screen that plays works either from the liked list or from the user's own
 * works, chosen by the "from_where" argument. The first request is answered from the work cache
 * without a network call. It may scroll to a preset position before playback starts. Every later
 * request goes to the cursor-based feed API and starts playback once the page completes. The
 * fields feedId and loadCount are the shared state that links the two paths: the cached list seeds
 * the cursor for the first network page.
 */
package com.obtara.module.claw.personal.presenter;

import com.obtara.common.sdk.utils.ObjectUtils;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfoWrapper;
import com.obtara.module.claw.feed.paging.WorkInfoPrefetcher;
import com.obtara.module.claw.personal.fragment.PersonalPlayListFragment;
import com.obtara.module.claw.personal.api.PersonalApi;
import com.obtara.module.claw.cache.FeedWorkCache;
import com.obtara.module.core.volley.locator.ServiceLocator;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Func1;

public class PlayListPresenter extends WorkInfoPrefetcher {

    private PersonalPlayListFragment fragment;
    /**
     * Zero selects the liked works, both in the cache and as the "like" tag. Any other value
     * selects the user's own works and the "work" tag.
     */
    private int fromWhere;
    private boolean scrollEnabled = true;
    /**
     * Increased only when it is zero, so it goes from 0 to 1 on the first request and marks that
     * the cache has been used.
     */
    private int loadCount = 0;
    private String userId = "";
    /**
     * Cursor holding the feed id of the last item loaded, from either the cache or the network.
     */
    private String feedId = "";

    public PlayListPresenter(PersonalPlayListFragment fragment) {
        this.fragment = fragment;
        if (fragment.getArguments() != null) {
            fromWhere = this.fragment.getArguments().getInt("from_where");
            userId = this.fragment.getArguments().getString("key_user_id");
        }
    }

    @Override
    protected Subscription requestPage(final int offset, int pageSize, Subscriber<List<FeedWorkInfo>> commonObserver) {
        Observable<List<FeedWorkInfo>> listObservable;
        Action0 action0;
        // For example, the first call, at any offset, reads the cache. A second call at offset 0
        // then sends a pull-down request using the last cached feed id.
        if (loadCount != 0) {
            String direction = offset == 0 ? "pulldown" : "pullup";
            String tag = fromWhere == 0 ? "like" : "work";
            listObservable = ServiceLocator.getInstance().getService(PersonalApi.class).getWorkFeedList(direction, userId, feedId, tag).map(new Func1<FeedWorkInfoWrapper,
                    List<FeedWorkInfo>>() {
                @Override
                public List<FeedWorkInfo> call(FeedWorkInfoWrapper feedWorkInfoWrapper) {
                    // A null or empty page leaves the cursor as it was.
                    if (ObjectUtils.isNotEmptyCollection(feedWorkInfoWrapper.getData())) {
                        feedId = feedWorkInfoWrapper.getData().get(feedWorkInfoWrapper.getData().size() - 1).getFeedid();
                    }
                    return feedWorkInfoWrapper.getData();
                }
            });
            // Network pages only resume playback. Scrolling to the preset position happens just on
            // the cached first load.
            action0 = new Action0() {

                @Override
                public void call() {
                    if (fragment != null) {
                        fragment.play();
                    }
                }
            };
        } else {
            // This is counted when the request is built, not when it succeeds, so a later call
            // always goes to the network.
            loadCount++;
            // The first load is served from the cached work lists
            listObservable = Observable.create(new Observable.OnSubscribe<List<FeedWorkInfo>>() {
                @Override
                public void call(Subscriber<? super List<FeedWorkInfo>> subscriber) {
                    List<FeedWorkInfo> list;
                    if (fromWhere == 0) {
                        list = FeedWorkCache.getInstance().getPendingWorks();
                    } else {
                        list = FeedWorkCache.getInstance().getFinishedWorks();
                    }
                    // Seeding the cursor here lets the first network page continue after the
                    // cached items.
                    if (ObjectUtils.isNotEmptyCollection(list)) {
                        feedId = list.get(list.size() - 1).getFeedid();
                    }
                    subscriber.onNext(list);
                    subscriber.onCompleted();
                }
            });
            action0 = new Action0() {

                @Override
                public void call() {
                    // The position is applied only if the argument key exists. Without it,
                    // playback starts wherever the list currently is.
                    if (scrollEnabled && fragment != null && fragment.getArguments() != null
                            && fragment.getArguments().containsKey("customer_position")) {
                        fragment.scrollToPosition(fragment.getArguments().getInt("customer_position"));
                    }
                    if (fragment != null) {
                        fragment.play();
                    }
                }
            };
        }
        // The action runs after the list has reached the observer's onNext but before its
        // onCompleted. It never runs on error.
        return listObservable.doOnCompleted(action0).subscribe(commonObserver);
    }
}
