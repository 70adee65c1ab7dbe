/*
 * Builds each page of online users by zipping two sources: on the first page, two fixed match-room
 * cards that head the list, and on later pages a null placeholder. The combiner puts the header
 * cards in front of the server's list, so page zero shows both match-room cards followed by the
 * users.
 */
package com.obtara.module.claw.audiofeed.presenter;

import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.module.claw.api.ClawApi;
import com.obtara.module.claw.audiofeed.abs.AbsCardBean;
import com.obtara.module.claw.audiofeed.bean.FeedRoomOnlineResult;
import com.obtara.module.claw.audiofeed.bean.FeedRoomOnlineWorkInfo;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.functions.Func2;

public class MatchRoomPresenter extends PageListPresenter<FeedRoomOnlineWorkInfo> {
    private String workId = "";

    @Override
    public Subscription fetchPage(int offset, int limit, Subscriber<List<FeedRoomOnlineWorkInfo>> emitter) {
        return Observable.zip(
                offset == 0 ? Observable.create(new Observable.OnSubscribe<List<FeedRoomOnlineWorkInfo>>() {
                    @Override
                    public void call(Subscriber<? super List<FeedRoomOnlineWorkInfo>> subscriber) {
                        // Two cards with match room types 2 and 1, both typed MATCHROOM; the order
                        // they are added is the order they appear in the list.
                        List<FeedRoomOnlineWorkInfo> list = new ArrayList<>();
                        //匹配聊天室2
                        FeedRoomOnlineWorkInfo info = new FeedRoomOnlineWorkInfo();
                        info.setmMatchRoomType(2);
                        info.setType(AbsCardBean.MATCHROOM);
                        list.add(info);
                        FeedRoomOnlineWorkInfo info2 = new FeedRoomOnlineWorkInfo();
                        info2.setmMatchRoomType(1);
                        info2.setType(AbsCardBean.MATCHROOM);
                        list.add(info2);
                        subscriber.onNext(list);
                    }
                })
                        : Observable.just(null),
                ClawApi.getOnlineUsers("" + offset, "" + limit)
                        .flatMap(new Func1<FeedRoomOnlineResult, Observable<List<FeedRoomOnlineWorkInfo>>>() {
                            @Override
                            public Observable<List<FeedRoomOnlineWorkInfo>> call(FeedRoomOnlineResult feedRoomOnlineResult) {
                                return Observable.just(feedRoomOnlineResult.getData());
                            }
                        }).first(), new Func2<List<FeedRoomOnlineWorkInfo>,  List<FeedRoomOnlineWorkInfo>, List<FeedRoomOnlineWorkInfo>>() {
                    @Override
                    public List<FeedRoomOnlineWorkInfo> call(List<FeedRoomOnlineWorkInfo> feedRoomOnlineWorkInfo, List<FeedRoomOnlineWorkInfo> infos) {
                        if (CommonUtils.isNotEmpty(feedRoomOnlineWorkInfo)) {
                            // Inserts at index 0 of the server's own list, so two header cards and
                            // eight users give a page of ten items with the cards first.
                            infos.addAll(0, feedRoomOnlineWorkInfo);
                        }
                        return infos;
                    }
                }
        ).doOnSubscribe(new Action0() {
            @Override
            public void call() {
            }
        }).subscribe(emitter);
    }
}
