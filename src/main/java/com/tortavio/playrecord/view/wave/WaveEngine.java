/*
 * Contract for a component that takes score sentences, a full-score count, a render mode and a
 * recording, drives rendering through start, stop, pause and resume, and reports the running total
 * score.
 */
package com.tortavio.playrecord.view.wave;

import java.util.List;

import com.tortavio.playrecord.view.ScoreNote;
import com.tortavio.record.RecordingControllerBase;

public interface WaveEngine {

    List<ScoreNote> getSentences();

    void updateProgress(long prePosition, int preSentenceIndex);

    void setSentences(List<ScoreNote> sentences);

    void setFullScoreCount(int fullScoreCount);

    void setRenderMode(int renderMode);

    void setRecordInfo(RecordingControllerBase recordInfo);

    int getTotalScore();

    int[] getTotalScoreArray();

    void startRender();

    void stopRender();

    void pause();

    void resume();

    void prepareSurface();

    int getRenderMode();

    void clearFrame();

    void reset();

    void destory();
}
