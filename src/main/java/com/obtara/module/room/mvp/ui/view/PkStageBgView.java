/*
 * Plays a looping video from raw resources as the background, on a SurfaceView. The player is
 * created at inflation, attached to the surface and started in surfaceCreated, paused when the
 * surface is destroyed and released when the view is detached. A later surfaceCreated makes a new
 * player if the old one was released. If loading fails, the player is released and the surface is
 * hidden.
 */
package com.obtara.module.room.mvp.ui.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obtara.module.room.R;

import java.io.IOException;

public class PkStageBgView extends ConstraintLayout implements SurfaceHolder.Callback {

    public PkStageBgView(Context context) {
        this(context, null);
    }

    public PkStageBgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkStageBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    protected MediaPlayer mBgMediaPlayer;
    protected SurfaceView mBgSurfaceView;

    private void init() {
        inflate(getContext(), R.layout.pk_gif_layout, this);
        initRoomBackgroundMp4();
    }

    /**
     * The callback registered here drives playback, so nothing starts until the surface exists.
     */
    private void initRoomBackgroundMp4() {
        mBgSurfaceView = findViewById(R.id.pk_gif_surface_view);
        mBgMediaPlayer = new MediaPlayer();
        mBgSurfaceView.getHolder().addCallback(this);
    }

    /**
     * Resets the player so that an instance that was already used can be set up again. prepare
     * runs synchronously, and then the video loops on the music audio stream. The method does
     * nothing when the player is null.
     */
    public void initBgMp4Player() {
        if (mBgMediaPlayer != null) {
            mBgMediaPlayer.reset();
            try {
                String uri = "android.resource://" + getContext().getPackageName() + "/" + R.raw.pk_stage_bg;
                mBgMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mBgMediaPlayer.setDataSource(getContext(), Uri.parse(uri));
                mBgMediaPlayer.prepare();
                mBgMediaPlayer.setLooping(true);
                mBgMediaPlayer.start();
            } catch (IOException | IllegalStateException e) {
                if (mBgMediaPlayer != null) {
                    mBgMediaPlayer.release();
                    mBgMediaPlayer = null;
                }
                mBgSurfaceView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mBgMediaPlayer != null) {
            mBgMediaPlayer.release();
            mBgMediaPlayer = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mBgMediaPlayer == null) {
            mBgMediaPlayer = new MediaPlayer();
        }
        if (holder != null && holder.getSurface().isValid()) {
            mBgMediaPlayer.setDisplay(holder);
        }
        initBgMp4Player();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Only pauses here; the next surfaceCreated resets the player and starts the video again from
     * the beginning.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mBgMediaPlayer != null && mBgMediaPlayer.isPlaying()) {
            mBgMediaPlayer.pause();
        }
    }
}
