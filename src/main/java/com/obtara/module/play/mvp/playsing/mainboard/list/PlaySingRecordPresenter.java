/*
 * Feeds locally cached songs to the shared paging presenter. Each cached song is wrapped in a
 * FeedBase so the list holds the same item type as the online list.
 */
package com.obtara.module.play.mvp.playsing.mainboard.list;

import com.obtara.common.service.base.FeedBase;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.play.mvp.playsing.record.cache.SongCache;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlaySingRecordPresenter extends BasePageListPresenter<FeedBase> {

    public PlaySingRecordPresenter(PlaySingListRecordFragment playSingListRecordFragment) {
    }

    @Override
    protected Subscription fetchPage(int page, int size, Subscriber<List<FeedBase>> subscriber) {
        // Loading runs on the IO scheduler, and the later mapping and delivery run on the Android
        // main thread.
        return SongCache.getInstance().loadSongs().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).flatMap(list -> Observable.from(list)).map(song -> {
                    FeedBase feedBase = new FeedBase();
                    feedBase.setSongBase(song);
                    return feedBase;
                }).toList()
                .subscribe(subscriber);
    }

}
