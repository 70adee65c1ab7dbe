/*
 * Pages the newest works. Offset 0 asks for a "pulldown" list with no anchor; later pages ask for
 * "pullup" from the feed id of the last card seen. Each response that has data updates that anchor
 * before the subscriber gets the list. The Playable is told to play after each page completes.
 */
package com.obtara.module.claw.audiofeed.presenter;

import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.claw.api.WorkApi;
import com.obtara.module.claw.audiofeed.abs.Playable;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfoWrapper;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Func1;

public class PulldownFeedPresenter extends BasePageListPresenter<FeedWorkInfo> {

    /**
     * Feed id of the last card in the latest response that had data; an empty response leaves it
     * unchanged, so the next page reuses the same anchor.
     */
    private String lastFeedId = "";

    private Playable playCallback;

    public PulldownFeedPresenter(Playable playCallback) {
        this.playCallback = playCallback;
    }

    @Override
    protected Subscription fetchPage(int offset, int limit, Subscriber<List<FeedWorkInfo>> subscriber2) {
        Observable<FeedWorkInfoWrapper> feedOnlineWorkInfoObservable2;
        // Offset only chooses the direction; its value is not sent.
        if (offset == 0){
            feedOnlineWorkInfoObservable2 = WorkApi.getNewestWorkList("pulldown", "" );
        }else {
            feedOnlineWorkInfoObservable2 = WorkApi.getNewestWorkList("pullup", lastFeedId );
        }

        return feedOnlineWorkInfoObservable2.map(new Func1<FeedWorkInfoWrapper, List<FeedWorkInfo>>() {
                    @Override
                    public List<FeedWorkInfo> call(FeedWorkInfoWrapper feedOnlineWorkInfoWrapper) {
                        if (ValidationUtils.isNotEmptyCollection(feedOnlineWorkInfoWrapper.getData())){
                            // For example, a response [f1, f2, f3] sets lastFeedId to the feed id
                            // of f3.
                            lastFeedId = feedOnlineWorkInfoWrapper.getData().get(feedOnlineWorkInfoWrapper.getData().size() - 1).getFeedid();
                        }

                        return feedOnlineWorkInfoWrapper.getData();
                    }
                })
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        playCallback.play();
                    }
                }).subscribe(subscriber2);
    }
}
