/*
 * Operations a player panel offers: time labels, a play or pause icon, a track chart, a seek bar
 * with its listener and progress, a headset tip, and reset and destroy for teardown.
 */
package com.obtara.module.play.complete.tortavio.widget;

import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.obtara.module.play.complete.tortavio.fragment.CompletePromptPanelFragment;

import java.util.List;

public interface PlayerControl {

    void updateTimes(long startTimeMillis, long endTimeMillis);

    void showPlayState();

    void showPauseState();

    void setEndTimeText(String text);


    void setChart(List<PlaySingChorusTrack> tracks);

    void setChartIfNotEmpty(List<PlaySingChorusTrack> tracks);


    void setSeekListener(CompletePromptPanelFragment.MusicSeekListener seekListener);

    void setStartTimeText(String text);

    void reset();

    void destroy();

    void setProgress(int progress);

    void setHeadsetTipsVisible(boolean visible);
}
