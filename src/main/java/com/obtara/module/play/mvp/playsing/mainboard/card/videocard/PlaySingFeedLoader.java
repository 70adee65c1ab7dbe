/*
 * Loads one page of card songs from PlaySingAPI and turns each SongBase into a FeedBase row for
 * the paging presenter. fetchPage requests the page through the ServiceLocator, maps the song list
 * through toFeedList, and subscribes the caller's subscriber to the mapped stream. It returns the
 * Subscription so the caller can cancel the request. Songs typed "playSing" are wrapped unchanged;
 * every other type becomes a "ktv" row holding a KtvSong copied field by field, matching the two
 * types PlaySingBrowseReporter reads song ids from.
 */
package com.obtara.module.play.mvp.playsing.mainboard.card.videocard;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.service.base.FeedBase;
import com.obtara.common.service.base.SongBase;
import com.obtara.common.service.ktv.KtvSong;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.play.mvp.playsing.api.PlaySingAPI;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Func1;
import rx.Subscriber;

public class PlaySingFeedLoader extends PageListPresenter<FeedBase> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The pageSize argument is not kept; the size arrives again with each fetchPage call.
     */
    public PlaySingFeedLoader(int pageSize) {
    }

    @Override
    public Subscription fetchPage(int pageOffset, int pageSize, final Subscriber<List<FeedBase>> emitter) {
        // The int arguments are boxed for PatchProxy; when it reports the call as supported, its
        // Subscription is returned and no request is made.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(pageOffset), new Integer(pageSize), emitter}, this, changeQuickRedirect, false, 22124, new Class[]{Integer.TYPE, Integer.TYPE, Subscriber.class}, Subscription.class);
        if (proxy.isSupported) return (Subscription) proxy.result;
        return ServiceLocator.getInstance().getService(PlaySingAPI.class)
                .getCardSongList(pageOffset, pageSize)
                .map(new Func1() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public List<FeedBase> toFeedList(List<SongBase> songBaseList) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{songBaseList}, this, changeQuickRedirect, false, 22125, new Class[]{List.class}, List.class);
                        if (proxy.isSupported) return (List) proxy.result;
                        // An empty or missing list maps to null rather than an empty list, so the
                        // subscriber receives null for that page.
                        if (CommonUtils.isEmptyCollection(songBaseList)) {
                            return null;
                        }
                        List<FeedBase> resultList = new ArrayList<>();
                        for (SongBase songBase : songBaseList) {
                            FeedBase feedBase = new FeedBase();
                            // Any type other than exactly "playSing", unknown ones included, falls
                            // into the ktv branch.
                            if (songBase.getType().equals("playSing")) {
                                feedBase.setType("playSing");
                                feedBase.setSongBase(songBase);
                            } else {
                                feedBase.setType("ktv");
                                // Only the fields copied below are carried over from the SongBase;
                                // the rest of the KtvSong is left as newly constructed.
                                KtvSong ktvSong = new KtvSong();
                                ktvSong.setId(songBase.getId());
                                ktvSong.setSongIdD(songBase.getSongId());
                                ktvSong.setName(songBase.getName());
                                ktvSong.setArtist(songBase.getArtist());
                                ktvSong.setArtistId(songBase.getArtistId());
                                ktvSong.setIcon(songBase.getIcon());
                                ktvSong.setDuration(songBase.getDuration());
                                ktvSong.setType(songBase.getType());
                                ktvSong.setSimpleLyric(songBase.getSimpleLyric());

                                feedBase.setKtvSong(ktvSong);
                            }
                            // One row per song, kept in response order.
                            resultList.add(feedBase);
                        }
                        return resultList;
                    }

                    @Override
                    public Object call(Object o) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 22126, new Class[]{Object.class}, Object.class);
                        if (proxy.isSupported) return proxy.result;
                        return toFeedList((List<SongBase>) o);
                    }
                })
                .subscribe(emitter);
    }
}
