/*
 * Pages the online work list. On the first page only, it puts a synthetic MATCHROOM card at index
 * 0 by zipping a one-item observable with the network list through PrependWorkInfoFunc. The
 * Playable callback is told to play when the zipped stream completes.
 */
package com.obtara.module.claw.audiofeed.presenter;

import com.obtara.module.claw.api.WorkApi;
import com.obtara.module.claw.audiofeed.abs.AbsCardBean;
import com.obtara.module.claw.audiofeed.abs.Playable;
import com.obtara.module.claw.audiofeed.bean.FeedOnlineWorkInfo;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class FeedOnlinePresenter extends BasePageListPresenter<FeedOnlineWorkInfo> {

    private String cursor = "";

    private Playable playCallback;

    public FeedOnlinePresenter(Playable playCallback) {
        this.playCallback = playCallback;
    }

    @Override
    protected Subscription fetchPage(int offset, int limit, Subscriber<List<FeedOnlineWorkInfo>> subscriber2) {
        Observable<FeedOnlineWorkInfo> matchRoomObservable2;
        if (offset == 0) {
            // Builds a fresh MATCHROOM card for the first page, with no field set other than its
            // type.
            matchRoomObservable2 = Observable.create((Observable.OnSubscribe<FeedOnlineWorkInfo>) innerSubscriber -> {
                FeedOnlineWorkInfo onlineWorkInfo = new FeedOnlineWorkInfo();
                onlineWorkInfo.setType(AbsCardBean.MATCHROOM);
                innerSubscriber.onNext(onlineWorkInfo);
            });
        }else {
            // Later pages emit null, which PrependWorkInfoFunc skips, so the network list passes
            // through unchanged.
            matchRoomObservable2 = Observable.just(null);
        }

        // the match room entry (first page only) is prepended to the online work list
        return Observable.zip(matchRoomObservable2,
                WorkApi.getOnlineWorkList("" + offset, "" + limit).flatMap(feedOnlineWorkInfoOnlineResult -> Observable.just(feedOnlineWorkInfoOnlineResult.getData())).first(), PrependWorkInfoFunc.INSTANCE
        ).doOnCompleted(() -> {
            // playCallback must be non-null; it comes from the constructor.
            playCallback.play();
        }).subscribe(subscriber2);
    }
}
