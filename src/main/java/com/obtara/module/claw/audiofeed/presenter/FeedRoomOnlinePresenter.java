/*
 * Pages online room users. On the first page it puts two synthetic MATCHROOM cards in front of the
 * users, joined by PrependListFunc: first the card with match-room type 2, then the card with type
 * 1. Later pages pass the network list through unchanged.
 */
package com.obtara.module.claw.audiofeed.presenter;

import com.obtara.module.claw.api.WorkApi;
import com.obtara.module.claw.audiofeed.abs.AbsCardBean;
import com.obtara.module.claw.audiofeed.bean.FeedRoomOnlineWorkInfo;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class FeedRoomOnlinePresenter extends BasePageListPresenter<FeedRoomOnlineWorkInfo> {
    private String cursor = "";

    @Override
    protected Subscription fetchPage(int offset, int limit, Subscriber<List<FeedRoomOnlineWorkInfo>> subscriber2) {

        Observable<List<FeedRoomOnlineWorkInfo>> roomListBollonObservable;

        if (0 == offset) {
            // Each subscription builds a new list, so prepending never touches a list shared with
            // another page.
            roomListBollonObservable = Observable.create((Observable.OnSubscribe<List<FeedRoomOnlineWorkInfo>>) innerSubscriber -> {
                List<FeedRoomOnlineWorkInfo> list = new ArrayList<>();
                FeedRoomOnlineWorkInfo matchRoom = new FeedRoomOnlineWorkInfo();
                // Order matters: after prepending, the type 2 card sits at index 0 and the type 1
                // card at index 1.
                matchRoom.setmMatchRoomType(2);
                matchRoom.setType(AbsCardBean.MATCHROOM);

                list.add(matchRoom);

                FeedRoomOnlineWorkInfo chooseRoom = new FeedRoomOnlineWorkInfo();
                chooseRoom.setmMatchRoomType(1);
                chooseRoom.setType(AbsCardBean.MATCHROOM);
                list.add(chooseRoom);

                innerSubscriber.onNext(list);
            });
        }else {
            // Later pages emit null; PrependListFunc treats it as empty and returns the network
            // list as is.
            roomListBollonObservable = Observable.just(null);
        }

        // first() passes only the first emitted data list into zip; the doOnCompleted body is
        // empty and has no effect.
        return Observable.zip(roomListBollonObservable
                , WorkApi.getRoomOnlineUsers("" + offset, "" + limit).flatMap(feedOnlineWorkInfoOnlineResult -> {
                    return Observable.just(feedOnlineWorkInfoOnlineResult.getData());
                }).first(), PrependListFunc.INSTANCE
        ).doOnCompleted(() -> {

        }).subscribe(subscriber2);
    }
}
