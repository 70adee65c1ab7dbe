/*
 * Reports search-result song impressions, each song id at most once per instance. Each
 * reportBrowseSongs call walks list positions from 0 to the last visible one on an io thread,
 * takes the song id from items of type "song" or "KSong", and tracks an event for ids not reported
 * before. The setters fill the keyword, source and pname fields copied into every event; those
 * fields are read when the background pass runs, so set them before calling.
 */
package com.obtara.module.play.mvp.playsing.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.ToastErrorObserver;
import com.obtara.common.service.base.FeedBase;
import com.obtara.module.play.bean.FeedObject;
import com.obtara.module.play.topic.bean.TopicKtvCard;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchSongReporter {

    /**
     * Synchronized because passes from several calls can run on io threads at once; add returns
     * false for an id already seen, which is what suppresses repeats.
     */
    private Set<String> reportedSongIds = Collections.synchronizedSet(new HashSet<>());
    private String keywords;
    private String searchSource;
    private String clickSource;
    private String pname;

    public SearchSongReporter() {

    }

    public void reportBrowseSongs(RecyclerView recyclerView, List<FeedObject> feedList) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                try {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Returns -1 when nothing is visible, so the loop does not run; the cast
                    // throws if the list uses another layout manager.
                    int maxPosition = layoutManager.findLastVisibleItemPosition();
                    CLog.d("SearchSongSensorUtils", "reportBrowse maxPosition:" + maxPosition + ", list:" + feedList.size());
                    for (int i = 0; i <= maxPosition; i++) {
                        String songId = null;
                        // Visible positions beyond the list are skipped, such as a footer row.
                        if (i < feedList.size()) {
                            if (feedList.get(i).getOutType().equals("song")) {
                                // The cast and the cast in the next branch assume the item class
                                // matches its outType value.
                                songId = ((FeedBase) feedList.get(i)).getSongBase().getSongId();

                            } else if (feedList.get(i).getOutType().equals("KSong")) {
                                songId = ((TopicKtvCard) feedList.get(i)).getKtvSongInfo().getSongId();
                            }
                            // The id is recorded before tracking, so an id whose event throws
                            // still counts as reported.
                            if (songId != null && reportedSongIds.add(songId)) {
                                SearchSongFeedSensorEvent data = new SearchSongFeedSensorEvent();
                                data.setPname(pname);
                                // Line is the zero-based list position, so the top result is
                                // reported as 0.
                                data.setLine(i);
                                data.setOp(1);
                                data.setSongid(songId);
                                data.setClksrc(clickSource);
                                data.setKeywords(keywords);
                                data.setSearchsrc(searchSource);
                                data.track();
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(new ToastErrorObserver());
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public void setSearchSource(String searchSource) {
        this.searchSource = searchSource;
    }

    public void setClickSource(String clickSource) {
        this.clickSource = clickSource;
    }
}
