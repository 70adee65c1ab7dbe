/*
 * Loads each page of songs from PlaySingAPI.getCardPlaySongs and turns every SongBase into a
 * FeedBase that the adapter splits by type. Items typed "playSing" keep their SongBase. Any other
 * type becomes a FeedBase typed "ktv" that holds a KtvSong copied field by field. An empty page
 * maps to null instead of an empty list, and that null is passed on to the subscriber.
 */
package com.obtara.module.play.mvp.playsing.mainboard.card.videocard;

import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.base.FeedBase;
import com.obtara.common.service.base.SongBase;
import com.obtara.common.service.ktv.KtvSong;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.play.mvp.playsing.api.PlaySingAPI;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class VideoCardPlaySingPresenter extends BasePageListPresenter<FeedBase> {

    // The song list id is accepted but not used by this feed.
    public VideoCardPlaySingPresenter(int songListId) {
    }

    @Override
    protected Subscription fetchPage(int page, int pageSize, Subscriber<List<FeedBase>> subscriber) {
        // page and pageSize are passed to the API unchanged. The returned Subscription is the
        // caller's handle on this request.
        return ServiceLocator.getInstance().getService(PlaySingAPI.class).getCardPlaySongs(page, pageSize)
                .map(new Func1<List<SongBase>, List<FeedBase>>() {
                    @Override
                    public List<FeedBase> call(List<SongBase> songBases) {
                        // Both a null list and an empty list produce null.
                        if (ValidationUtils.isEmptyCollection(songBases)) {
                            return null;
                        }
                        List<FeedBase> result = new ArrayList<>();
                        for (SongBase songBase : songBases) {
                            FeedBase feedBase = new FeedBase();
                            // equals is called on getType(), so every SongBase on a page needs a
                            // non-null type.
                            if (songBase.getType().equals("playSing")) {
                                feedBase.setType("playSing");
                                feedBase.setSongBase(songBase);
                            } else {
                                feedBase.setType("ktv");
                                // Copies id, song id, name, artist, artist id, icon, duration,
                                // type and simple lyric. The KtvSong keeps the server's type while
                                // its FeedBase is tagged "ktv", which is why the K-song holder
                                // reports the original type.
                                KtvSong ks = new KtvSong();
                                ks.setId(songBase.getId());
                                ks.setSongIdD(songBase.getSongId());
                                ks.setName(songBase.getName());
                                ks.setArtist(songBase.getArtist());
                                ks.setArtistId(songBase.getArtistId());
                                ks.setIcon(songBase.getIcon());
                                ks.setDuration(songBase.getDuration());
                                ks.setType(songBase.getType());
                                ks.setSimpleLyric(songBase.getSimpleLyric());
                                feedBase.setKtvSong(ks);
                            }
                            // Order follows the API list, so adapter positions match the server's
                            // ordering within a page.
                            result.add(feedBase);
                        }
                        return result;
                    }
                })
                .subscribe(subscriber);
    }

}
