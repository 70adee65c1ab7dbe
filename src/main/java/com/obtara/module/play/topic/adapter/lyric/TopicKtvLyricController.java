/*
 * Shows a slice of a song's lyrics in a vertical list and scrolls it in step with the playback
 * position. setupView must run first: it attaches the layout manager and adapter and records the
 * first fully visible row whenever a scroll settles. loadLyric parses the item's lyric, keeps the
 * lines from startIndex to endIndex behind a title row, and stores their timing. updateProgress
 * takes the playback position and moves a row cursor, lrcPosition, one line at a time as start
 * times are reached, re-aligning the view when the user has scrolled it elsewhere.
 * resetLrcPosition and scrollLrcToTop both return the cursor to 1 and the view to the top.
 */
package com.obtara.module.play.topic.adapter.lyric;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.module.play.mvp.model.LyricLine;
import com.obtara.module.play.mvp.playsing.adapter.PlaysingLyricAdapter;
import com.obtara.module.play.mvp.playsing.widget.PlaySingLyricWrapper;
import com.obtara.module.play.topic.bean.TopicKtvItem;
import com.obtara.module.play.topic.widget.NestedKtvLrcView;

import java.util.ArrayList;
import java.util.List;

public class TopicKtvLyricController {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Serves both as the index into lyricLines whose startTime is awaited next and as the row
     * passed to scrollToPosition; it starts at 1.
     */
    private int lrcPosition = 1;
    //歌词管理器
    private PlaySingLyricWrapper lyricManager = new PlaySingLyricWrapper();
    //歌词列表
    private List<LyricLine> lyricLines;
    private PlaysingLyricAdapter lyricAdapter;
    private NestedKtvLrcView lrcView;
    /**
     * Despite the names, these hold the first kept line's startTime and the last kept line's
     * endTime, and they are set only when at least one line was kept.
     */
    private int firstLyricIndex;
    private int lastLyricIndex;
    private int scrolledFirstLine;//滚动过程中，可见的第一行

    public void resetLrcPosition() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24352, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        lrcPosition = 1;
        // Row 0 of the adapter is the title row that loadLyric adds.
        lrcView.smoothScrollToPosition(0);
    }

    public void scrollLrcToTop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24354, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        lrcPosition = 1;
        lrcView.smoothScrollToPosition(0);
    }


    public void setupView(Context context, NestedKtvLrcView lrcView) {
        if (PatchProxy.proxy(new Object[]{context, lrcView}, this, changeQuickRedirect, false, 24350, new Class[]{Context.class, NestedKtvLrcView.class}, Void.TYPE).isSupported) {
            return;
        }
        this.lrcView = lrcView;
        // The scroll listener below reads this manager, so scrolledFirstLine always reflects this
        // list's layout.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        this.lrcView.setLayoutManager(layoutManager);
        lyricAdapter = new PlaysingLyricAdapter(context);
        this.lrcView.setAdapter(lyricAdapter);
        this.lrcView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 24356, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                // Sampled only after the scroll settles, so updateProgress compares against where
                // the user left the list; RecyclerView.NO_POSITION (-1) is stored when no row is
                // fully visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrolledFirstLine = layoutManager.findFirstCompletelyVisibleItemPosition();
                    CLog.d("KtvSongViewHolder", "scrolledFirstLinePos:" + scrolledFirstLine);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 24357, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 往 adapter 中填充歌词
     *
     * @param item
     */
    public void loadLyric(TopicKtvItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 24351, new Class[]{TopicKtvItem.class}, Void.TYPE).isSupported) {
            return;
        }
        // The result arrives through the callback; when parsing fails, the adapter and lyricLines
        // keep their previous contents.
        lyricManager.parseLyric(item.getLyric(), isSuccess -> {
            if (isSuccess) {
                String lyrics = lyricManager.buildSpannedText().toString();
                // Index i is used both in this array and in getLyricLines, so the two are read as
                // one line per entry.
                String[] lyricArray = lyrics.split("\n");
                List resultLyric = new ArrayList<>();
                resultLyric.add("《" + item.getName() + "》- " + item.getArtist());
                //歌词时间轴
                List<LyricLine> list = lyricManager.getLyricLines();
                lyricLines = new ArrayList<>();
                for (int i = 0; i < lyricArray.length; i++) {
                    // Keeps the inclusive range startIndex..endIndex; with 2 and 5, four lines are
                    // kept.
                    if (i < item.getStartIndex() || i > item.getEndIndex()) {
                        continue;
                    }
                    // Blank text is skipped for display, while its timing entry is still added to
                    // lyricLines below.
                    if (!TextUtils.isEmpty(lyricArray[i])) {
                        resultLyric.add(lyricArray[i]);
                    }
                    lyricLines.add(list.get(i));
                }
                lyricAdapter.setPlaysingLyricList(resultLyric);
                // The size check keeps get(0) from running on an empty range; in that case the
                // previous timing values stay.
                if (lyricLines.size() > 0) {
                    firstLyricIndex = lyricLines.get(0).startTime;
                    lastLyricIndex = lyricLines.get(lyricLines.size() - 1).endTime;
                }
            }
        });
    }

    /**
     * 更新歌词进度
     *
     * @param position
     * @param duration
     */
    public void updateProgress(int position, int duration) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), new Integer(duration)}, this, changeQuickRedirect, false, 24353, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        CLog.d("KtvSongViewHolder", "position:" + position + ";duration:" + duration);
        CLog.d("KtvSongViewHolder", "mLrcPosition:" + lrcPosition);
        // When the visible first row differs from the cursor, the view jumps back. If the first
        // row is below the cursor it jumps to lrcPosition, otherwise to lrcPosition + 2. With
        // cursor 3, a first row of 6 jumps to row 3 and a first row of 1 jumps to row 5. Setting
        // scrolledFirstLine to the cursor afterwards makes this happen once per drift.
        if (scrolledFirstLine != lrcPosition) {
            if (scrolledFirstLine > lrcPosition) {
                lrcView.scrollToPosition(lrcPosition);
            } else {
                lrcView.scrollToPosition(lrcPosition + 2);
            }
            scrolledFirstLine = lrcPosition;
        }
        // Advances at most one line per call, once playback reaches the next line's startTime. For
        // example, with the cursor at 1 and lyricLines[1].startTime of 5000, a position of 5000
        // scrolls one row height and moves the cursor to 2.
        if (lrcPosition < lyricLines.size() && position >= lyricLines.get(lrcPosition).startTime) {
            lrcView.smoothScrollBy(0, lrcView.getLrcLineHeight());
            lrcPosition += 1;
            CLog.d("KtvSongViewHolder", "移动" + lrcPosition);
        }
        // This check only logs; a position past the last kept line's endTime changes no state.
        if (position >= lastLyricIndex) {
            CLog.d("KtvSongViewHolder", "超出最后一句歌词");
        }
    }

    /**
     * Returns the first kept line's startTime, or 0 until a lyric with at least one kept line has
     * loaded.
     */
    public int getFirstLyricIndex() {
        return firstLyricIndex;
    }

}
