/*
 * Shows a clipped range of a KTV item's lyrics in a vertical list and scrolls it one line at a
 * time as playback passes each line's start time. setup must run first, since it stores the view
 * and creates the layout manager and adapter. loadLyric then fills the adapter and lyricLines, and
 * updateProgress is called repeatedly with the playback position. An idle-scroll listener records
 * the first fully visible row. updateProgress compares that row with lrcPosition to snap the list
 * back to the current line.
 */
package com.obtara.module.play.topic.adapter.helper;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.utils.CLog;
import com.obtara.module.play.mvp.model.LyricData;
import com.obtara.module.play.mvp.playsing.adapter.PlaysingLyricAdapter;
import com.obtara.module.play.mvp.playsing.widget.PlaySingLyricWrapper;
import com.obtara.module.play.topic.bean.TopicKtvItem;
import com.obtara.module.play.topic.widget.NestedKtvLrcView;

import java.util.ArrayList;
import java.util.List;

/**
 * 1、针对ktv部分内容进行裁剪
 * 2、滚动歌词
 */
public class LyricScroller {

    /**
     * 第一行可显示的歌词 位置
     */
    private int firstVisiblePos;

    /**
     * 当前歌词position
     */
    private int lrcPosition = 1;

    /**
     * 截取范围内的歌词行
     */
    private List<LyricData> lyricLines;
    /**
     * startTime comes from the first clipped line's startLine. endTime comes from the last clipped
     * line's lineCount field and is only compared with the position for logging.
     */
    private int startTime;
    private int endTime;

    private NestedKtvLrcView lrcView;
    /**
     * 歌词Adapter
     */
    private PlaysingLyricAdapter lyricAdapter;

    private PlaySingLyricWrapper lyricParser = new PlaySingLyricWrapper();

    /**
     * reset and scrollToTop do the same work: they put lrcPosition back to 1 and smooth-scroll to
     * adapter row 0, which holds the title.
     */
    public void reset() {
        lrcPosition = 1;
        lrcView.smoothScrollToPosition(0);
    }

    public void scrollToTop() {
        lrcPosition = 1;
        lrcView.smoothScrollToPosition(0);
    }

    public void setup(Context context, NestedKtvLrcView lrcView) {
        this.lrcView = lrcView;
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        lrcView.setLayoutManager(layoutManager);
        lyricAdapter = new PlaysingLyricAdapter(context);
        lrcView.setAdapter(lyricAdapter);
        lrcView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle state is recorded, so the value reflects where a drag or fling
                // finally settled.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 歌词列表静止时，记录第一行歌词的 position
                    firstVisiblePos = layoutManager.findFirstCompletelyVisibleItemPosition();
                    CLog.d("KtvSongViewHolder", "scrolledFirstLinePos:" + firstVisiblePos);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }


    public void loadLyric(TopicKtvItem item) {
        lyricParser.loadLyric(item.getLyric(), b -> {
            if (b) {
                // Lines come from splitting the wrapper's built text on newlines, and index i is
                // used to pick the matching entry from getLines(). The kept slice runs from
                // startIndex to endIndex inclusive, so 3 to 5 keeps three lines.
                String[] lines = lyricParser.buildText().toString().split("\n");
                List<String> list = new ArrayList<>();
                // The title is inserted as adapter row 0, so lyric rows in the adapter start at 1.
                list.add("《" + item.getName() + "》- " + item.getArtist());
                List<LyricData> lyricDatas = lyricParser.getLines();
                lyricLines = new ArrayList<>();
                for (int i = 0; i < lines.length; i++) {
                    if (i >= item.getStartIndex() && i <= item.getEndIndex()) {
                        // Blank lines are left out of the displayed list, but their LyricData is
                        // still added to lyricLines below.
                        if (!TextUtils.isEmpty(lines[i])) {
                            list.add(lines[i]);
                        }
                        lyricLines.add(lyricDatas.get(i));
                    }
                }
                lyricAdapter.setPlaysingLyricList(list);
                // With an empty clip, startTime and endTime keep their previous values.
                if (lyricLines.size() > 0) {
                    startTime = lyricLines.get(0).startLine;
                    endTime = lyricLines.get(lyricLines.size() - 1).lineCount;
                }
            }
        });
    }

    public void updateProgress(int position, int duration) {
        CLog.d("KtvSongViewHolder", "position:" + position + ";duration:" + duration);
        CLog.d("KtvSongViewHolder", "mLrcPosition:" + lrcPosition);

        // 判断当前第一行可见的位置是否为目标行，不为目标行，重新滚动到目标位置
        if (firstVisiblePos != lrcPosition) {
            // When the list sits past the target, scrolling to lrcPosition is enough; otherwise it
            // scrolls two rows further, so lrcPosition 4 scrolls to row 6.
            if (firstVisiblePos > lrcPosition) {
                // 直接滚动到目标位置
                lrcView.scrollToPosition(lrcPosition);
            } else {
                // 滚动到目标位置后第二行
                lrcView.scrollToPosition(lrcPosition + 2);
            }

            firstVisiblePos = lrcPosition;
        }

        // lrcPosition indexes lyricLines here, which needs loadLyric to have succeeded, and at
        // most one line is passed per call. With lrcPosition 1 and a startLine of 5000, a position
        // of 5200 scrolls one line height and makes lrcPosition 2; once it reaches
        // lyricLines.size(), scrolling stops.
        if (lrcPosition < lyricLines.size()) {
            if (position >= lyricLines.get(lrcPosition).startLine) {
                lrcView.smoothScrollBy(0, lrcView.getLrcLineHeight());
                lrcPosition += 1;
                CLog.d("KtvSongViewHolder", "移动" + lrcPosition);
            }
        }
        if (position >= endTime) {
            CLog.d("KtvSongViewHolder", "超出最后一句歌词");
        }
    }


    /**
     * Returns 0 until a lyric with a non-empty clip has loaded.
     */
    public int getStartTime() {
        return startTime;
    }
}
