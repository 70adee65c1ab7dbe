/*
 * Fills a paged list from the local karaoke song cache. loadSongs runs on an IO thread, and the
 * result is split into single songs. Each song is wrapped in a new FeedBase through setKtvSong,
 * and the wrapped songs are gathered back into one list for the subscriber on the main thread.
 */
package com.obtara.module.play.mvp.playsing.mainboard.list;

import com.obtara.common.service.base.FeedBase;
import com.obtara.common.service.ktv.KtvSong;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.record.db.KtvSongCache;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlaySingLocalKSongPager extends BasePageListPresenter<FeedBase> {
    public PlaySingLocalKSongPager(PlaySingListRecordKSongFragment fragment) {
    }

    @Override
    protected Subscription fetchPage(int start, int count, Subscriber<List<FeedBase>> h) {
        // start and count are not read, so each fetch emits the whole cache as one page.
        return KtvSongCache.getInstance()
                .loadSongs()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<List<KtvSong>, Observable<KtvSong>>() {
                    @Override
                    public Observable<KtvSong> call(List<KtvSong> ktvSongs) {
                        // This runs on the main thread because it comes after observeOn;
                        // Observable.from emits the songs in list order.
                        return Observable.from(ktvSongs);
                    }
                })
                .map(new Func1<KtvSong, FeedBase>() {
                    @Override
                    public FeedBase call(KtvSong song) {
                        FeedBase feedBase = new FeedBase();
                        feedBase.setKtvSong(song);
                        return feedBase;
                    }
                })
                .toList()
                .subscribe(h);
    }
}
