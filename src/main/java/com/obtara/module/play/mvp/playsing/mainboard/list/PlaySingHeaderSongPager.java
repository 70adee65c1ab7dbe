/*
 * Loads pages of hot songs from PlaySingAPI for a paged list and forwards each page to the
 * subscriber supplied by the base presenter. On the first page only, a null entry is inserted at
 * the front, so the list starts with an empty slot ahead of the songs.
 */
package com.obtara.module.play.mvp.playsing.mainboard.list;

import com.obtara.common.service.base.FeedBase;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.play.mvp.playsing.api.PlaySingAPI;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class PlaySingHeaderSongPager extends BasePageListPresenter<FeedBase> {

    public PlaySingHeaderSongPager(int placeHolderCount) {
    }

    @Override
    protected Subscription fetchPage(int start, int count, Subscriber<List<FeedBase>> h) {
        // start == 0 marks the first page, and only that page gets the extra slot. With count 20
        // and a full page from the API, the first emission holds 21 entries and later ones hold
        // 20.
        if (start == 0) {
            return ServiceLocator.getInstance().getService(PlaySingAPI.class)
                    .getHotSongs(start, count)
                    .map(new Func1<List<FeedBase>, List<FeedBase>>() {
                        @Override
                        public List<FeedBase> call(List<FeedBase> feedBases) {
                            return insertEmptyHeader(feedBases);
                        }

                        private List<FeedBase> insertEmptyHeader(List<FeedBase> feedBases) {
                            // This changes the list the API returned, so that list has to accept
                            // add. The null sits at index 0 and moves the first song to index 1.
                            feedBases.add(0, null);
                            return feedBases;
                        }
                    })
                    .subscribe(h);
        } else
            return ServiceLocator.getInstance().getService(PlaySingAPI.class)
                    .getHotSongs(start, count)
                    .subscribe(h);
    }
}
