/*
 * Runs the card that shows PK song lyrics. It loads a song's lyric file into a PKVerbatimLrcView,
 * shows the song index line, and scrolls the lyrics by play time offset by the song's heat start.
 * The listener passed to loadSong is called after the view reports the file loaded, but only while
 * the lyric container is visible.
 */
package com.obtara.module.room.song.view.pk;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.jess.arms.utils.StringUtil;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.AppFileUtil;
import com.obtara.common.service.room.bean.room.PKSongInfo;
import com.obtara.common.service.room.bean.room.SongFileCache;
import com.obtara.module.room.R;

import java.io.File;

public class PKSongCard {

    public interface LrcParseListener {
        void onLrcParsed();
    }

    private View lrcContainer;
    private PKVerbatimLrcView lrcView;
    /**
     * Set by loadSong and added to every time passed to scrollLrc.
     */
    private int heatStartTime;
    private TextView songIndexTv;

    private TextView failedTv;

    private LrcParseListener listener;

    PKSongCard(View rootView) {
        lrcContainer = rootView.findViewById(R.id.pk_lrc_ll);
        lrcView = (PKVerbatimLrcView) rootView.findViewById(R.id.pk_lrc_view);

        songIndexTv = (TextView) rootView.findViewById(R.id.pk_song_index_tv);
        failedTv = (TextView) rootView.findViewById(R.id.pk_song_failed_tv);

        lrcView.setIsCardType(true);
    }

    public void show() {
        lrcContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Releases the lyric view as well as hiding it.
     */
    public void hide() {
        lrcContainer.setVisibility(View.INVISIBLE);
        lrcView.release();
    }

    public boolean isShowing() {
        return lrcContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * The listener is replaced even when songInfo is null. A missing lyric file shows a failure
     * snackbar, but loading still proceeds. Any exception is printed and swallowed.
     */
    public void loadSong(PKSongInfo songInfo, LrcParseListener listener) {
        failedTv.setVisibility(View.GONE);
        setListener(listener);
        if (songInfo == null) {
            return;
        }
        try {
            lrcView.clearLines();
            heatStartTime = songInfo.getHeatstart();
            if (!AppFileUtil.fileExists(SongFileCache.getLrcFile(songInfo))) {
                SnackbarUtils.showFailure(lrcView.getContext(), "歌词加载失败");
            }

            lrcView.loadLrc(SongFileCache.getLrcFile(songInfo), songInfo, new PKVerbatimLrcView.LoadCallback() {
                @Override
                public void onLoaded(File file, boolean isSuccess) {
                    Log.i("蓝鲸", "onParseComplete");
                    // The callback fires whatever the value of isSuccess, but only while the
                    // container is visible.
                    if (null != PKSongCard.this.listener && lrcContainer.getVisibility() == View.VISIBLE) {
                        Log.i("蓝鲸", "mLrcParseListeners");
                        PKSongCard.this.listener.onLrcParsed();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds "index/total  name - artist" (for example "2/5  Name - Artist"), adding the artist
     * part only when it is non-empty. It also clears the lyrics and shows failedTv.
     */
    public void showSongIndex(PKSongInfo songInfo, int index, int total) {
        lrcView.clearLines();
        StringBuffer sb = new StringBuffer();
        sb.append(index).append("/").append(total).append("  ");
        sb.append(songInfo.getName());
        if (!StringUtil.isEmpty(songInfo.getArtist())) {
            sb.append(" - ").append(songInfo.getArtist());
        }
        songIndexTv.setText(sb);
        failedTv.setVisibility(View.VISIBLE);
    }

    /**
     * duration is counted from the heat start; 3000 with a heat start of 60000 scrolls to 63000.
     */
    public void scrollLrc(int duration) {
        int time = duration + heatStartTime;
        lrcView.updateTime(time);
    }

    public void setListener(LrcParseListener listener) {
        this.listener = listener;
    }
}
