/*
 * Loads the newest-works feed page by page, using the feed id of the last item received as the
 * cursor for the next pull-up request. Each subscription to a page also starts the injected
 * player, so playback begins whenever the list loads or refreshes.
 */
package com.obtara.module.claw.audiofeed.presenter;

import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.module.claw.api.ClawApi;
import com.obtara.module.claw.audiofeed.abs.Playable;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfoWrapper;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Func1;

public class FeedWorkInfoPresenter extends PageListPresenter<FeedWorkInfo> {

    private Playable player;
    /**
     * Cursor shared between pages: set from each non-empty page, kept as is after an empty one,
     * and sent only on pull-up.
     */
    private String lastFeedId = "";

    public FeedWorkInfoPresenter(Playable player) {
        this.player = player;

    }

    @Override
    public Subscription fetchPage(int offset, int limit, Subscriber<List<FeedWorkInfo>> emitter) {
        Observable<FeedWorkInfoWrapper> api;
        // Offset zero means a refresh, which asks for the top of the feed with no cursor; limit is
        // never sent.
        if (offset == 0) {
            api =
                    ClawApi.getNewestWorkList("pulldown", "");
        } else {
            api = ClawApi.getNewestWorkList(
                    "pullup", lastFeedId);
        }
        return api
                .map(new Func1<FeedWorkInfoWrapper, List<FeedWorkInfo>>() {
                    @Override
                    public List<FeedWorkInfo> call(FeedWorkInfoWrapper data) {
                        if (CommonUtils.isNotEmpty(data.getData())) {
                            lastFeedId = data.getData().get(data.getData().size() - 1).getFeedid();
                        }
                        return data.getData();
                    }
                }).doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        player.play();
                    }
                }).subscribe(emitter);
    }

}
