package com.obtara.module.claw.audiofeed.presenter;

import com.obtara.module.claw.api.WorkApi;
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
    protected Subscription createRequest(int offset, int limit, Subscriber<List<FeedRoomOnlineWorkInfo>> subscriber2) {

        Observable<List<FeedRoomOnlineWorkInfo>> roomListBollonObservable;

        if (0 == offset) {
            roomListBollonObservable = Observable.a((Observable.OnSubscribe<List<FeedRoomOnlineWorkInfo>>) innerSubscriber -> {
                List<FeedRoomOnlineWorkInfo> list = new ArrayList<>();
                FeedRoomOnlineWorkInfo matchRoom = new FeedRoomOnlineWorkInfo();
                matchRoom.setmMatchRoomType(2);
                matchRoom.setType("matchRoom");

                list.add(matchRoom);

                FeedRoomOnlineWorkInfo chooseRoom = new FeedRoomOnlineWorkInfo();
                chooseRoom.setmMatchRoomType(1);
                chooseRoom.setType("matchRoom");
                list.add(chooseRoom);

                innerSubscriber.onNext(list);
            });
        }else {
            roomListBollonObservable = Observable.just(null);
        }

        return Observable.a(roomListBollonObservable
                , WorkApi.getRoomOnlineUsers("" + offset, "" + limit).c(feedOnlineWorkInfoOnlineResult -> {
                    return Observable.just(feedOnlineWorkInfoOnlineResult.getData());
                }).g(), PrependListFunc.INSTANCE
        ).a(() -> {

        }).a(subscriber2);
    }
}
