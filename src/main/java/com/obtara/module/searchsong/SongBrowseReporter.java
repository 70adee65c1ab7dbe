/*
 * Reports which song feed items have been scrolled into view, tracking one SongFeedSensorEvent per
 * distinct song id. reportBrowse runs its work on an RxJava io thread, walks the list from
 * position 0 up to the last visible row, and records ids in a synchronized set. Repeated or
 * overlapping calls therefore track each id only once per reporter instance. Each event copies the
 * current pageName, so events sent before setPageName carry a null pname.
 */
package com.obtara.module.searchsong;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.ToastErrorObserver;
import com.obtara.common.service.base.FeedBase;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SongBrowseReporter {
    private String pageName;
    /**
     * Synchronized because reportBrowse bodies run on io pool threads and may overlap.
     */
    private Set<String> reportedSongIds = Collections.synchronizedSet(new HashSet<>());

    public void reportBrowse(final RecyclerView recyclerView, final List<FeedBase> list) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                try {
                    // The cast assumes a LinearLayoutManager; any other manager throws here, the
                    // catch below prints the exception, and nothing is reported.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int maxPosition = layoutManager.findLastVisibleItemPosition();
                    CLog.d("SongSensorUtils", "reportBrowse maxPosition:" + maxPosition + ", list:" + list.size());
                    // The loop stops at whichever bound comes first; with maxPosition 5 and a
                    // 3-item list it visits 0 to 2, and with maxPosition -1 it visits nothing.
                    for (int i = 0; i <= maxPosition && i < list.size(); i++) {
                        FeedBase feedSong = list.get(i);
                        String songId = null;
                        if (feedSong.getSongBase() != null) {
                            songId = feedSong.getSongBase().getSongId();
                        } else if (feedSong.getKtvSong() != null) {
                            songId = feedSong.getKtvSong().getSongId();
                        }
                        // Set.add returns false for an id already seen, so the check and the
                        // insert happen in one call.
                        if (songId != null && reportedSongIds.add(songId)) {
                            SongFeedSensorEvent event = new SongFeedSensorEvent();
                            event.setPname(pageName);
                            // line records the item's index i in the list.
                            event.setLine(i);
                            event.setOp(1);
                            event.setSongid(songId);
                            event.track();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new ToastErrorObserver());
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
