/*
 * Drawing contract handed to WaveRenderThread: the three GL callbacks take the GL10/EGLConfig
 * surface-created, changed and draw-frame shape, alongside setters for scoring data, score
 * getters, and reset/destory.
 */
package com.tortavio.playrecord.view.wave;

import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import com.tortavio.playrecord.view.ScoreNote;
import com.tortavio.record.AbstractRecording;

public interface WaveRenderer {

    void onSurfaceCreated(GL10 gl, EGLConfig config);

    void onSurfaceChanged(GL10 gl, int width, int height);

    void onDrawFrame(GL10 gl);

    void setSentences(List<ScoreNote> sentences);

    void setFullScoreCount(int fullScoreCount);

    void setRecordInfo(AbstractRecording recordAndPlayController);

    int getTotalScore();

    int[] getTotalScoreArray();

    void reset();

    void destory();
}
