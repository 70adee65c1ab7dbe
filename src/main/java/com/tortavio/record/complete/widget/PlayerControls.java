/*
 * Contract for the player widgets on the completion screen: time labels, seek progress and its
 * listener, play and pause icons, the headset tip, reset and teardown.
 */
package com.tortavio.record.complete.widget;

import com.tortavio.record.complete.fragment.CompletePromptPanelFragment;

public interface PlayerControls {

    void updateTime(long currentTime, long duration);

    void setStartTimeText(String time);

    void reset();

    void destroy();

    void setProgress(int progress);

    void showPauseIcon();

    void setEndTimeText(String time);

    void setSeekBarListener(CompletePromptPanelFragment.SeekBarChangeListener listener);

    void showPlayIcon();

    void setHeadSetTipsVisible(boolean show);
}
