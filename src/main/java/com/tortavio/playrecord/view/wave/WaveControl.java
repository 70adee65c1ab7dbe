/*
 * Declares what a score waveform view lets callers do: give it ScoreNote sentences, a line count
 * and a recording, push the playback position and render mode, drive its start, pause, resume,
 * stop and destory lifecycle, and read back the total score, the score array and the current line.
 */
package com.tortavio.playrecord.view.wave;

import com.tortavio.playrecord.view.ScoreNote;
import com.tortavio.record.AbstractRecording;

import java.util.List;

public interface WaveControl {

    public void reset();

    public void update();

    public void setSentences(List<ScoreNote> sentences);

    public int[] getTotalScoreArray();

    public int getTotalScore();

    public List<ScoreNote> getSentences();

    public void setRecord(AbstractRecording record);

    public void setLineCount(int lineCount);

    public void updatePosition(long position, int duration);

    public void setRenderMode(int renderMode);

    public void stop();

    public void start();

    public void pause();

    public void resume();

    public int getCurrentLine();

    public void clearScore();

    public void destory();
}
