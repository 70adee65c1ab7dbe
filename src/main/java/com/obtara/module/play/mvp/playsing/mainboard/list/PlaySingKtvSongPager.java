/*
 * Fetches a page of karaoke songs from PlaySingAPI and gives the base presenter FeedBase items
 * instead of raw KtvSong objects. Each song is wrapped in a fresh FeedBase through setKtvSong, in
 * the same order, and the converted list goes to the subscriber.
 */
package com.obtara.module.play.mvp.playsing.mainboard.list;

import com.obtara.common.service.base.FeedBase;
import com.obtara.common.service.ktv.KtvSong;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.play.mvp.playsing.api.PlaySingAPI;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class PlaySingKtvSongPager extends BasePageListPresenter<FeedBase> {

    public PlaySingKtvSongPager(int placeHolderCount) {
    }

    @Override
    protected Subscription fetchPage(int start, int count, Subscriber<List<FeedBase>> h) {
        return ServiceLocator.getInstance().getService(PlaySingAPI.class)
                .getKtvSongs(start, count)
                .map(new Func1<List<KtvSong>, List<FeedBase>>() {
                    @Override
                    public List<FeedBase> call(List<KtvSong> songBases) {
                        // A new list is built because the element type changes. An empty page maps
                        // to an empty list, and the output always has songBases.size() entries.
                        List<FeedBase> list = new ArrayList<>();
                        for (int i = 0; i < songBases.size(); i++) {
                            FeedBase feedBase = new FeedBase();
                            feedBase.setKtvSong(songBases.get(i));
                            list.add(feedBase);
                        }
                        return list;
                    }
                })
                .subscribe(h);
    }
}
