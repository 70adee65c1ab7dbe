package com.obtara.module.play.mvp.playsing.mainboard.list;

import com.obtara.common.service.base.FeedBase;
import com.obtara.module.core.api.manager.ApiManager;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.play.mvp.playsing.api.PlaySingApi;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class PlaySingListPresenter extends BasePageListPresenter<FeedBase> {

    public PlaySingListPresenter(int songListId) {
    }

    @Override
    protected Subscription requestPage(int page, int size, Subscriber<List<FeedBase>> subscriber) {
        return ApiManager.getInstance().create(PlaySingApi.class).getHotPlaySingSongs(page, size).subscribe(subscriber);
    }

}
