/*
 * Contract for a view showing a prompt, a time range and progress, a title, play state and chorus
 * track lists, with a seek-bar listener hook and onStart/destroy lifecycle calls.
 */
package com.obtara.module.play.complete.tortavio.widget;

import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.obtara.module.play.complete.tortavio.fragment.CompletePromptPanelFragment;

import java.util.List;

public interface PlaySingLayoutView {

    void showPrompt();

    void hidePrompt();

    void showMessage(String tips);

    void setTimeRange(long duration, long position);

    void setPanelListener(CompletePromptPanelFragment.PlayerSeekBarListener panelListener);

    void onStart();

    void showTitle(String title);

    void setPlaying(boolean playing);

    void destroy();

    void updateTracks(List<PlaySingChorusTrack> tracks);

    void setTracks(List<PlaySingChorusTrack> tracks);

    void setProgress(int progress);

}
