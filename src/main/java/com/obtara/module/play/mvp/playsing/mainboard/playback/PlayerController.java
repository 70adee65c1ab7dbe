/*
 * Drives one video player behind a texture view. play() either loads a fresh single-url source or
 * resumes the current one, and pauseOrSeek() either stops or pauses it. An inner forwarding
 * listener reports play and buffer changes to the PlayerStateListener on the main thread and
 * resizes the view to the video's ratio. When a lifecycle provider is given, going inactive pauses
 * playback and destruction releases the player. The stopped flag and the remembered url decide
 * whether the next play() reloads or resumes.
 */
package com.obtara.module.play.mvp.playsing.mainboard.playback;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.obtara.common.sdk.player.ExoMediaPlayer;
import com.obtara.common.sdk.player.IPlayer;
import com.obtara.common.sdk.player.PlayerListener2;
import com.obtara.common.sdk.player.VideoTextureView;
import com.obtara.common.sdk.player.impl.ForwardingPlayerListener;
import com.obtara.common.sdk.player.impl.PlayerImpl;
import com.obtara.common.sdk.utils.ObjectUtils;
import com.obtara.common.sdk.utils.ThreadUtils;
import com.obtara.common.sdk.utils.ToastErrorObserver;
import com.obtara.module.core.component.components.lifecycle.extension.LifecycleEventProvider;
import com.obtara.module.core.storage.CacheDirs;

import java.util.Collections;

/**
 * 视频播放组件
 */
public class PlayerController implements View.OnClickListener {

    /**
     * Holds the last url given to play() or setUrl(). The next play() request is compared against
     * it, and replay() and onClick() reuse it.
     */
    private String url;
    private PlayerStateListener listener;
    private ForwardingPlayerListener stateListener;

    /**
     * Position to seek to after loading or pausing; a seek happens only while it is above zero.
     */
    private int seekPosition;

    private VideoTextureView videoView;
    private IPlayer player;
    /**
     * Set once pauseOrSeek() has stopped the player. After that, pauseOrSeek() does nothing and
     * play() rebuilds the source.
     */
    private boolean stopped;
    /**
     * True from the moment a new source is loaded until the first state change that counts as
     * playing.
     */
    private boolean buffering;

    public PlayerController(LifecycleEventProvider fragment, @Nullable ForwardingPlayerListener listener,
                            PlayerStateListener playerStateListener, VideoTextureView videoView) {
        final Context context = videoView.getContext().getApplicationContext();
        player = new PlayerImpl(new ExoMediaPlayer(context), CacheDirs.getPlayerCacheDir());
        this.listener = playerStateListener;
        this.videoView = videoView;

        if (videoView != null) {
            videoView.setResizeMode(2);
        }

        stateListener = new ForwardingPlayerListener(listener) {
            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                // The display ratio corrects the width by the pixel aspect. For example, 1920x1080
                // with a pixel ratio of 1.0 gives about 1.78, and a zero height falls back to 1 to
                // avoid dividing by zero.
                float ratio = height == 0 ? 1 : width * pixelWidthHeightRatio / height;

                applyAspectRatio(ratio);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                super.onPlayerStateChanged(playWhenReady, playbackState);

                if (Looper.myLooper() == Looper.getMainLooper()) {
                    // Counts as playing only when play is requested and the state is 2 or 3, so
                    // (false, 3) reports not playing.
                    boolean playing = playWhenReady && (playbackState == 2 || playbackState == 3);

                    if (PlayerController.this.listener != null) {
                        PlayerController.this.listener.onPlayChanged(playing);
                    }

                    if (playing && buffering) {
                        PlayerController.this.buffering = false;
                        if (PlayerController.this.listener != null) {
                            PlayerController.this.listener.onBuffer(false);
                        }
                    }
                } else {
                    // Off the main thread, the call is reposted to the UI thread so the listener
                    // callbacks and the buffering flag are handled there.
                    ThreadUtils.runOnUiThread(() -> onPlayerStateChanged(playWhenReady, playbackState));
                }
            }
        };
        player.addListener(stateListener);

        if (this.videoView != null) {
            PlayerSurfaceCallback surfaceProvider = new PlayerSurfaceCallback();
            this.videoView.getHolder().addCallback(surfaceProvider);
            surfaceProvider.setPlayer(player);
        }

        if (fragment != null) {
            fragment.lifecycle().filter(fragment.getInactiveFilter()).subscribe(new ToastErrorObserver<Object>() {
                @Override
                public void onNext(Object o) {
                    pauseOrSeek(true);
                }
            });
            fragment.lifecycle().compose(fragment.bindToDestroy()).subscribe(new ToastErrorObserver<Object>() {
                @Override
                public void onComplete() {
                    player.destroy();
                    player.removeListener(stateListener);
                }
            });
        }
    }

    private void applyAspectRatio(float ratio) {
        if (videoView != null) {
            // Resets the layout to wrap-content width, full height and centred before applying the
            // ratio.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            videoView.setLayoutParams(layoutParams);
            videoView.setVideoAspectRatio(ratio);
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Does nothing once stopped. In state 2 the player is stopped outright, marked stopped and its
     * buffering is cleared. Otherwise it is paused and, when enableResume is true and seekPosition
     * is positive, moved back to seekPosition.
     */
    public void pauseOrSeek(boolean enableResume) {
        if (stopped) {
            return;
        }
        if (player.getStatus().getState() == 2) {
            player.stop();
            stopped = true;
            if (listener != null) {
                buffering = false;
                listener.onBuffer(false);
            }

        } else {
            player.pause();
            if (enableResume && seekPosition > 0) {
                player.seekTo(seekPosition);
            }
        }
    }

    public IPlayer getPlayer() {
        return player;
    }

    public void play(String playUrl) {
        // A blank url is only remembered; nothing is loaded or resumed.
        if (ObjectUtils.isBlank(playUrl)) {
            url = playUrl;
            return;
        }
        // Reloads when the player was stopped, is in state 4 or 1, or the url differs from the
        // last one. For example, play("a") after play("a") and a pause resumes, while play("b")
        // reloads.
        if (stopped || player.getStatus().getState() == 4
                || player.getStatus().getState() == 1
                || !ObjectUtils.equalsObject(playUrl, url)) {

            PlaylistSource playerMessageSource = new PlaylistSource();
            playerMessageSource.addUrls(Collections.singletonList(playUrl));
            player.setSourceProvider(playerMessageSource, true);
            if (listener != null) {
                buffering = true;
                listener.onBuffer(true);
            }
            stopped = false;

            if (seekPosition > 0) {
                player.seekTo(seekPosition);
            }

        } else {
            player.resume();
        }
        // Recorded only after loading, so the comparison above always sees the previous url.
        url = playUrl;
    }

    public VideoTextureView getVideoView() {
        return videoView;
    }

    public boolean isPlaying() {
        return player.getStatus().isPlaying();
    }

    public void replay() {
        play(url);
    }

    public void pause() {
        pauseOrSeek(false);
    }


    @Override
    public void onClick(View v) {
        // Toggles playback: pauses without seeking while playing, otherwise plays the remembered
        // url.
        if (player.getStatus().isPlaying()) {
            pauseOrSeek(false);
        } else {
            play(url);
        }
    }

    public interface PlayerStateListener {
        void onPlayChanged(boolean isPlaying);

        void onBuffer(boolean isBuffering);
    }

    public interface PlayCompletedListener {
        void onPlayCompleted();
    }


    /**
     * Calls onPlayCompleted when state 4 arrives with play requested, right after an event that
     * counted as playing. For example, (true, 3) then (true, 4) fires once, and a repeated (true,
     * 4) does not, because wasReady was reset.
     */
    public static class CompletionAwarePlayerListener extends ForwardingPlayerListener {

        private PlayCompletedListener completionListener;
        private boolean wasReady;

        public CompletionAwarePlayerListener(@Nullable PlayerListener2 listener, PlayCompletedListener completionListener) {
            super(listener);
            this.completionListener = completionListener;
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            super.onPlayerStateChanged(playWhenReady, playbackState);

            if (Looper.myLooper() == Looper.getMainLooper()) {
                if (playWhenReady && wasReady && playbackState == 4) {
                    if (completionListener != null) {
                        completionListener.onPlayCompleted();
                    }
                }

                // Updated after the check, so on the next call it describes the previous event.
                wasReady = playWhenReady && (playbackState == 2 || playbackState == 3);
            } else {
                ThreadUtils.runOnUiThread(() -> onPlayerStateChanged(playWhenReady, playbackState));
            }
        }
    }

}
