/*
 * Requests pages of hot songs from PlaySingAPI with the given start and count and passes each list
 * straight to the subscriber, without the empty first slot that PlaySingHeaderSongPager adds.
 */
package com.obtara.module.play.mvp.playsing.mainboard.list;

import com.obtara.common.service.base.FeedBase;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.play.mvp.playsing.api.PlaySingAPI;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class PlaySingSongPager extends BasePageListPresenter<FeedBase> {

    public PlaySingSongPager(int placeHolderCount) {
    }

    @Override
    protected Subscription fetchPage(int start, int count, Subscriber<List<FeedBase>> h) {
        return ServiceLocator.getInstance().getService(PlaySingAPI.class)
                .getHotSongs(start, count)
                .subscribe(h);
    }
}
