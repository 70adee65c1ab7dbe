/*
 * Supplies paged hot songs to the shared paging presenter by calling the PlaySingAPI service for
 * each requested page.
 */
package com.obtara.module.play.mvp.playsing.mainboard.list;

import com.obtara.common.service.base.FeedBase;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.play.mvp.playsing.api.PlaySingAPI;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class PlaySingListPresenter extends BasePageListPresenter<FeedBase> {

    public PlaySingListPresenter(int songListId) {
    }

    @Override
    protected Subscription fetchPage(int page, int size, Subscriber<List<FeedBase>> subscriber) {
        // The service is looked up on every fetch. The returned Subscription lets the base
        // presenter cancel the request.
        return ServiceLocator.getInstance().getService(PlaySingAPI.class).getHotPlaySingSongs(page, size).subscribe(subscriber);
    }

}
