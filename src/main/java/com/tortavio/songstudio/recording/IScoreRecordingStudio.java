package com.tortavio.songstudio.recording;

import com.tortavio.songstudio.recording.scoring.ScoringType;

/** A recording studio that scores the voice while recording. */
public interface IScoreRecordingStudio {
    void initScoringType(ScoringType scoringType);

    /** Player time (ms) less the recorder's latency: the time the score line is drawn at. */
    long getScoringRenderTimeMills();

    void getRenderData(long timeInMills, float[] data);

    void setDestroyScoreProcessorFlag(boolean isDestroyInRunnable);

    void resetScoreProcessor();
}
