/*
 * Shows a score waveform on a TextureView whose drawing runs on a separate WaveRenderThread. The
 * setters only store the render mode and renderer. When the surface becomes available, those
 * values, the sentences, the full-score count and the recording are handed to a new thread. Size
 * changes are forwarded to that thread, and when the surface is destroyed the texture, renderer
 * and thread are shut down in that order. Score getters read through to the thread.
 */
package com.tortavio.playrecord.view.wave;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.tortavio.playrecord.view.ScoreNote;
import com.tortavio.record.AbstractRecording;
import com.jess.arms.utils.CLog;

import java.util.List;

/**
 * A TextureView that hands its surface to a WaveRenderThread. Scores come from that thread, so they
 * read 0 or an empty array until the surface is available.
 */
public class KTVWaveSurfaceViewGL extends TextureView implements TextureView.SurfaceTextureListener {
    private List<ScoreNote> sentences;
    private AbstractRecording recordInfo;
    private int renderMode;
    private WaveRenderThread renderThread;
    private WaveRenderer renderer;

    /**
     * Number of notes that can score fully; getFullScore multiplies it by 100, so 5 gives 500.
     */
    private int fullScoreCount;

    protected KTVWaveSurfaceViewGL() {
        super(null);
    }

    public int getFullScore() {
        return fullScoreCount * 100;
    }

    public int getTotalScore() {
        if (renderThread != null) {
            return renderThread.getTotalScore();
        }
        return 0;
    }

    public int[] getTotalScoreArray() {
        if (renderThread != null) {
            return renderThread.getTotalScoreArray();
        }
        return new int[0];
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        CLog.i("KTVWaveSurfaceViewGL", "onSurfaceTextureAvailable");
        renderThread = new WaveRenderThread(surface, renderer);
        renderThread.setData(sentences, fullScoreCount, recordInfo);
        renderThread.setRenderState(renderMode);
        renderThread.start();
        renderThread.resize(width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        CLog.i("KTVWaveSurfaceViewGL", "onSurfaceTextureSizeChanged");
        if (renderThread != null) {
            renderThread.resize(width, height);
        }
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public void setRenderer(WaveRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        CLog.i("KTVWaveSurfaceViewGL", "onSurfaceTextureDestroyed");
        if (surface != null) {
            surface.release();
        }
        if (renderer != null) {
            renderer.destory();
        }
        if (renderThread != null) {
            renderThread.stopRendering();
        }
        // Returning false tells the framework not to release the SurfaceTexture itself, since the
        // release above already does it.
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Any exception here, including one from super.onDetachedFromWindow(), is dropped.
        try {
            if (getSurfaceTexture() != null) {
                getSurfaceTexture().release();
            }
            super.onDetachedFromWindow();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
