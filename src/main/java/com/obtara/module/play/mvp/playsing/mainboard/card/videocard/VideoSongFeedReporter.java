/*
 * Reports one exposure event per song in a RecyclerView feed. reportBrowse scans on an RxJava io
 * thread from index 0 to the last visible position and takes the song id of "playSing" and "ktv"
 * items. It tracks an event only the first time this instance sees that id, and setPageName
 * supplies the page name each event carries.
 */
package com.obtara.module.play.mvp.playsing.mainboard.card.videocard;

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

/**
 * 歌曲列表曝光埋点上报，每首歌只上报一次
 */
public class VideoSongFeedReporter {

    /**
     * Shared by every reportBrowse call on this instance, and synchronized because scans run on io
     * threads and can overlap.
     */
    private Set<String> reportedSongIds = Collections.synchronizedSet(new HashSet<>());
    /**
     * Null until setPageName is called, so events tracked before that carry a null page name.
     */
    private String pageName;


    /**
     * 计算最后一项可见的位置
     * 遍历上报曝光
     */
    public void reportBrowse(RecyclerView recyclerView, List<FeedBase> list) {
        Observable<Object> observable = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                try {
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Returns -1 when nothing is visible, so the loop below runs zero times.
                    int last = manager.findLastVisibleItemPosition();
                    CLog.d("SongSensorUtils", "reportBrowse maxPosition:" + last + ", list:" + list.size());
                    // Starts at 0, so items above the screen count too; e.g. last 7 with 5 items
                    // scans indexes 0 to 4.
                    for (int i = 0; i <= last && i < list.size(); i++) {
                        FeedBase feedBase = list.get(i);
                        String songId = null;
                        if (feedBase.getType().equals("playSing")) {
                            // 演唱
                            songId = feedBase.getSongBase().getSongId();
                        } else if (feedBase.getType().equals("ktv")) {
                            // ktv
                            songId = feedBase.getKtvSong().getSongId();
                        }
                        if (null == songId) {
                            continue;
                        }
                        // add returns false for an id already reported, which keeps each song to
                        // one event.
                        if (reportedSongIds.add(songId)) {
                            VideoSongFeedSensorEvent event = new VideoSongFeedSensorEvent();
                            event.setPname(pageName);
                            event.setLine(i);
                            event.setOp(1);
                            event.setSongid(songId);
                            event.setSongtype(feedBase.getType());
                            event.track();
                        }
                    }
                } catch (Exception e) {
                    // Any exception, such as a layout manager that is not linear, ends the rest of
                    // this scan.
                    e.printStackTrace();
                }
            }
        });
        observable.subscribeOn(Schedulers.io()).subscribe(new ToastErrorObserver());
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

}
