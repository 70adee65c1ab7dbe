/*
 * Sends one browse-tracking event per distinct song among the feed rows from the top of a list
 * down to its last visible row. reportBrowse runs the scan on an IO-thread observable, reading the
 * RecyclerView's LinearLayoutManager and the given feed list. Every song id it reports goes into a
 * set shared by all calls, so each song is tracked once for the reporter's lifetime. The page name
 * set through setPageName is read as each event is built, so events built before it is set carry
 * null.
 */
package com.obtara.module.play.mvp.playsing.mainboard.card.videocard;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.utils.ToastingObserver;
import com.obtara.common.service.base.FeedBase;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PlaySingBrowseReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Song ids already tracked; it is synchronized because separate reportBrowse calls run on IO
     * threads and may overlap.
     */
    private Set<String> reportedSongIds;
    private String pageName;

    public PlaySingBrowseReporter() {
        reportedSongIds = Collections.synchronizedSet(new HashSet<>());
    }

    public void reportBrowse(final RecyclerView recyclerView, final List<FeedBase> feeds) {
        // When PatchProxy reports the call as supported, it has handled it and this body is
        // skipped.
        if (PatchProxy.proxy(new Object[]{recyclerView, feeds}, this, changeQuickRedirect, false, 22127, new Class[]{RecyclerView.class, List.class}, Void.TYPE).isSupported)
            return;
        Observable.create(new ObservableOnSubscribe<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 22129, new Class[]{ObservableEmitter.class}, Void.TYPE).isSupported)
                    return;
                try {
                    // The cast needs a LinearLayoutManager; any other or a null manager throws, is
                    // caught below, and nothing is reported for that call.
                    int maxPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    CLog.d("SongSensorUtils", "reportBrowse maxPosition:" + maxPosition + ", list:" + feeds.size());
                    // Scans from row 0 rather than the first visible row, bounded by both the last
                    // visible position and the list size; with maxPosition 7 and 5 feeds, rows 0
                    // to 4 are checked.
                    for (int i = 0; i <= maxPosition && i < feeds.size(); i++) {
                        FeedBase feedBase = feeds.get(i);
                        String songId = null;
                        // Only "playSing" and "ktv" rows yield a song id; other types leave it
                        // null and are skipped.
                        if (feedBase.getType().equals("playSing")) {
                            songId = feedBase.getSongBase().getSongId();
                        } else if (feedBase.getType().equals("ktv")) {
                            songId = feedBase.getKtvSong().getSongId();
                        }
                        // add returns false for an id seen before, so a song already tracked by an
                        // earlier call is not sent again.
                        if (songId != null && reportedSongIds.add(songId)) {
                            VideoSongFeedSensorEvent event = new VideoSongFeedSensorEvent();
                            event.setPname(pageName);
                            event.setLine(i);
                            event.setOp(1);
                            event.setSongid(songId);
                            event.setSongtype(feedBase.getType());
                            event.track();
                        }
                    }
                } catch (Exception ex) {
                    // A failure ends the scan for this call; events tracked before it stay sent.
                    ex.printStackTrace();
                }
            }
        }) .subscribeOn(Schedulers.io()).subscribe(new ToastingObserver());

    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
