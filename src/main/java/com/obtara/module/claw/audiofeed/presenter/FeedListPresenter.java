/*
 * Pages the ranking list from WorkApi and saves each response's data into FeedCache as it passes
 * through. It also records when the first page was requested. reload is ignored while a load is in
 * progress.
 */
package com.obtara.module.claw.audiofeed.presenter;

import com.obtara.module.claw.api.WorkApi;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfoWrapper;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.core.component.architecture.paging.PagingView;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class FeedListPresenter extends BasePageListPresenter<FeedWorkInfo> {

    /**
     * Wall-clock milliseconds taken when offset 0 is fetched, exposed by getLastLoadTime.
     */
    private long lastLoadTime;

    @Override
    protected Subscription fetchPage(int offset, int limit, Subscriber subscriber2) {
        if (offset == 0) {
            lastLoadTime = System.currentTimeMillis();
        }

        // Offset and limit are not sent, so each page asks for the same rank list; the map step
        // stores it in FeedCache before the subscriber sees it.
        return WorkApi.getRankList("")
                .map(new Func1<FeedWorkInfoWrapper, List<FeedWorkInfo>>() {
                    @Override
                    public List<FeedWorkInfo> call(FeedWorkInfoWrapper feedWorkInfoWrapper) {
                        FeedCache.setCachedList(feedWorkInfoWrapper.getData());
                        return feedWorkInfoWrapper.getData();
                    }
                })
                .subscribe(subscriber2);
    }

    @Override
    public void detachView(PagingView pagingView) {
        super.detachView(pagingView);
    }

    public long getLastLoadTime() {
        return lastLoadTime;
    }

    @Override
    public void reload() {
        // Returning early keeps a second request from starting on top of the one already running.
        if (isLoading()) {
            return;
        }

        super.reload();
    }
}
