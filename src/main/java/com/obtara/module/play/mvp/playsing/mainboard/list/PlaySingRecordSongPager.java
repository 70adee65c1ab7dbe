/*
 * Builds a list page from songs held in SongCache. The cache is read on an IO thread; then, on the
 * main thread, each Song is wrapped in a new FeedBase through setSongBase and the results are
 * collected into one list for the subscriber.
 */
package com.obtara.module.play.mvp.playsing.mainboard.list;

import com.obtara.common.service.base.FeedBase;
import com.obtara.common.service.claw.bean.Song;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.play.mvp.playsing.record.cache.SongCache;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlaySingRecordSongPager extends BasePageListPresenter<FeedBase> {
    public PlaySingRecordSongPager(PlaySingListRecordFragment fragment) {
    }

    @Override
    protected Subscription fetchPage(int start, int count, Subscriber<List<FeedBase>> h) {
        // The start and count arguments go unused here, so every page request yields the full
        // cached list in cache order.
        return SongCache.getInstance()
                .loadSongs()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<List<Song>, Observable<Song>>() {
                    @Override
                    public Observable<Song> call(List<Song> songBases) {
                        return Observable.from(songBases);
                    }
                })
                .map(new Func1<Song, FeedBase>() {
                    @Override
                    public FeedBase call(Song song) {
                        // Makes one FeedBase per Song. toList gathers them only once SongCache's
                        // observable completes, so an empty cache gives an empty list.
                        FeedBase feedBase = new FeedBase();
                        // The song is stored through setSongBase, and getSongBase is the getter
                        // PlaySingListViewHolder checks before binding a row.
                        feedBase.setSongBase(song);
                        return feedBase;
                    }
                })
                .toList()
                .subscribe(h);
    }
}
