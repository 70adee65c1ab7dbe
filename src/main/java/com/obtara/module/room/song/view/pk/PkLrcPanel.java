/*
 * Shows a song's lyric view inside a container, loads the lyric file for a PK song and moves the
 * display along with playback. loadLrc stores the song's heat start offset, which seekLrc later
 * adds to each incoming time before passing it to both the lyric view and the shared score
 * calculator, so a load must come first for the offset to apply. The finish listener is notified
 * only while the container is visible.
 */
package com.obtara.module.room.song.view.pk;

import android.view.View;

import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.AppFileUtil;
import com.obtara.common.service.room.bean.room.PKSongInfo;
import com.obtara.common.service.room.bean.room.SongFileCache;
import com.obtara.module.room.R;
import com.obtara.module.room.scoring.ScoreCalculator;
import com.obtara.module.room.song.model.LrcSentence;

import java.io.File;
import java.util.List;

public class PkLrcPanel {

    public interface LrcFinishListener {
        void onFinished();
    }

    private View                    lrcContainer;

    private PKVerbatimLrcView       lrcView;

    private LrcFinishListener       listener;

    /**
     * Offset taken from the song in loadLrc and added to every time passed to seekLrc.
     */
    private int                     heatStart;

    PkLrcPanel(View view) {
        lrcContainer = view.findViewById(R.id.pk_sing_lrc_ll);

        lrcView = view.findViewById(R.id.pk_sing_lrc_view);

        lrcView.setIsCardType(false);
    }

    public boolean isLrcVisible() {
        return lrcContainer.getVisibility() == View.VISIBLE;
    }

    public void showLrc() {
        lrcContainer.setVisibility(View.VISIBLE);
    }

    /**
     * A null song returns early, keeping the previous listener and offset. A missing lyric file
     * only shows a failure snackbar; loading is still attempted.
     */
    public void loadLrc(PKSongInfo selectedSong, LrcFinishListener listener) {
        if (selectedSong == null) {
            return;
        }
        setFinishListener(listener);
        try {
            lrcView.clearLines();

            heatStart = selectedSong.getHeatstart();

            if (!AppFileUtil.fileExists(SongFileCache.getLrcFile(selectedSong))) {
                SnackbarUtils.showFailure(lrcView.getContext(), "歌词加载失败");
            }

            lrcView.loadLrc(SongFileCache.getLrcFile(selectedSong), selectedSong, new PKVerbatimLrcView.LoadCallback() {
                @Override
                public void onLoaded(File file, boolean isSuccess) {
                    // The listener field is read when loading completes rather than captured, so a
                    // later setFinishListener or loadLrc decides who is notified; isSuccess is not
                    // checked, so a failed load also notifies.
                    if (PkLrcPanel.this.listener != null && lrcContainer.getVisibility() == View.VISIBLE) {
                        PkLrcPanel.this.listener.onFinished();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFinishListener(LrcFinishListener listener) {
        this.listener = listener;
    }

    public void hideLrc() {
        // INVISIBLE keeps the container's layout space, and isLrcVisible reports false afterwards.
        lrcContainer.setVisibility(View.INVISIBLE);
        lrcView.release();
    }

    public void seekLrc(int lrcCurrentTime, int currentTimestamp) {
        // For example, a heatStart of 30000 and an lrcCurrentTime of 5000 give 35000, which both
        // the lyric view and the score calculator receive.
        int seekTo = lrcCurrentTime + heatStart;
        lrcView.updateTime(seekTo);
        ScoreCalculator.getInstance().updateScore(seekTo);
    }

    public List<LrcSentence> getLrcSentences() {
        return lrcView.getVerbatimSentences();
    }

}
