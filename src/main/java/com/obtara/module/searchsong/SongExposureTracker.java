/*
 * Reports one exposure event per song for the rows a list currently shows, doing the work on an
 * RxJava io thread so the caller is not blocked. reportBrowse reads the last visible position from
 * the RecyclerView's layout manager, walks the feed list from the top up to that position, and
 * tracks each new song id with a SongFeedSensorEvent. The set of reported ids lasts as long as the
 * tracker, so calling reportBrowse again after scrolling only adds songs not seen before.
 * setPageName supplies the page name placed on each event.
 */
package com.obtara.module.searchsong;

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

/**
 * 上报列表中已可见歌曲的曝光埋点，同一首歌只上报一次
 */
public class SongExposureTracker {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Synchronized because it is filled on io threads and separate reportBrowse calls may overlap;
     * it is never cleared, so an id is reported at most once per tracker.
     */
    private Set<String> reportedSongIds = Collections.synchronizedSet(new HashSet<>());
    private String pageName;

    public void reportBrowse(RecyclerView recyclerView, List<FeedBase> feedBaseList) {
        if (PatchProxy.proxy(new Object[]{recyclerView, feedBaseList}, this, changeQuickRedirect, false, 28826, new Class[]{RecyclerView.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<Object>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 28828, new Class[]{ObservableEmitter.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                  // Assumes a LinearLayoutManager; any other manager type, or none at all, throws
                  // and lands in the catch below, so nothing is reported for that call.
                  LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                  int maxPosition = layoutManager.findLastVisibleItemPosition();
                  CLog.d("SongSensorUtils", "reportBrowse maxPosition:" + maxPosition + ", list:" + feedBaseList.size());
                  // The bound is inclusive and the loop starts at 0 rather than at the first
                  // visible row, so rows already scrolled past are included. If no row is visible
                  // the position is -1 and the loop does not run; if it is 4 with 3 feeds, only
                  // indexes 0 to 2 pass the size check.
                  for (int i = 0; i <= maxPosition; i++) {

                      if (i < feedBaseList.size()) {
                          FeedBase feed = feedBaseList.get(i);

                          String songId = null;
                          // A plain song id wins over a KTV song id; a feed with neither is
                          // skipped.
                          if (feed.getSongBase() != null) {
                              songId = feed.getSongBase().getSongId();
                          } else if (feed.getKtvSong() != null) {
                              songId = feed.getKtvSong().getSongId();
                          }
                          // add returns false for an id already in the set, which is how
                          // duplicates are dropped; the id is recorded before the event is sent,
                          // so it still counts as reported if tracking then fails.
                          if (songId == null || !reportedSongIds.add(songId)) {
                              continue;
                          }

                          SongFeedSensorEvent event = new SongFeedSensorEvent();
                          // pageName is read when the task runs, not when reportBrowse is called,
                          // and stays null until setPageName is called.
                          event.setPname(pageName);
                          event.setLine(i);
                          event.setOp(1);
                          event.setSongid(songId);
                          event.track();
                      }
                  }
            } catch (Exception e1) {
                  e1.printStackTrace();
                }


            }
        }).subscribeOn(Schedulers.io())
            .subscribe(new ToastingObserver ());
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

}
