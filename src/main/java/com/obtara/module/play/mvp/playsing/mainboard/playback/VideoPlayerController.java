/*
 * Wraps a player presenter around a texture view. It builds the player, attaches the view's
 * surface, turns player state changes into play and buffering callbacks, and resizes the view to
 * the video's aspect ratio. play either resumes the same URL or loads it as a new one-item
 * playlist. stopOrPause stops while buffering and pauses otherwise. With a lifecycle, the player
 * is paused or stopped when the page goes inactive and destroyed along with it.
 * PlayCompletionDetector separately reports when playback ends after having been playing.
 */
package com.obtara.module.play.mvp.playsing.mainboard.playback;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.obtara.common.sdk.player.ExoPlayerImpl;
import com.obtara.common.sdk.player.PlayerView;
import com.obtara.common.sdk.player.PlayerPresenter;
import com.obtara.common.sdk.player.VideoTextureView;
import com.obtara.common.sdk.player.impl.DefaultPlayerPresenter;
import com.obtara.common.sdk.player.impl.ForwardingPlayerView;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ToastErrorObserver;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.core.component.components.lifecycle.extension.ExtendedLifecycleProvider;
import com.obtara.module.core.storage.StorageDirs;

import java.util.Collections;

public class VideoPlayerController implements View.OnClickListener {

    private PlayerPresenter player;
    private VideoTextureView videoView;
    @Nullable
    private ForwardingPlayerView stateListener;
    /**
     * A positive value is sought to after a new load and after a lifecycle-driven pause.
     */
    private int seekPosition;
    private PlaybackCallback callback;
    /**
     * Set when stopOrPause stops a buffering player. It makes the next play reload the URL instead
     * of resuming.
     */
    private boolean stopped;
    private String currentUrl;
    /**
     * True from a new load until the first playing state, so onBuffer(false) fires once per load
     * from the listener.
     */
    private boolean buffering;

    public VideoPlayerController(ExtendedLifecycleProvider lifecycle, @Nullable ForwardingPlayerView playerView,
                                 PlaybackCallback callback, VideoTextureView textureView) {
        this.player = new DefaultPlayerPresenter(new ExoPlayerImpl(textureView.getContext().getApplicationContext()), StorageDirs.getPlayerCacheDir());
        this.callback = callback;
        this.videoView = textureView;
        if (textureView != null) {
            textureView.setResizeMode(2);
        }

        stateListener = new ForwardingPlayerView(playerView) {
            @Override
            public void onStateChanged(boolean playWhenReady, int state) {
                super.onStateChanged(playWhenReady, state);
                // Calls made off the main thread are re-posted to it, so the callback methods run
                // on the main thread.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    // 2 = 缓冲中, 3 = 就绪
                    boolean playing = playWhenReady && (state == 2 || state == 3);
                    if (VideoPlayerController.this.callback != null) {
                        VideoPlayerController.this.callback.onPlayChanged(playing);
                    }
                    // The first playing state after a load clears the buffering flag and reports
                    // onBuffer(false) once.
                    if (playing && buffering) {
                        buffering = false;
                        if (VideoPlayerController.this.callback != null) {
                            VideoPlayerController.this.callback.onBuffer(false);
                        }
                    }
                } else {
                    CommonUtils.postToMainThread(() -> onStateChanged(playWhenReady, state));
                }
            }

            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotation, float pixelWidthHeightRatio) {
                // Width is scaled by the pixel ratio before dividing, so 1920 by 1080 at ratio 1
                // gives about 1.78. A zero height falls back to 1.
                float ratio = height == 0 ? 1f : ((float) width * pixelWidthHeightRatio / height);
                updateAspectRatio(ratio);
            }
        };
        player.addView(stateListener);


        if (videoView != null) {
            PlayerSurfaceCallback surfaceCallback = new PlayerSurfaceCallback();
            videoView.getHolder().addCallback(surfaceCallback);
            // The surface callback attaches the player now if the surface exists, or once it is
            // created.
            surfaceCallback.attachPlayer(player);
        }

        //页面不活跃时停止或暂停播放
        if (lifecycle != null) {
            // Inactive events pause with updatePosition true, so a positive seekPosition is sought
            // to again.
            lifecycle.lifecycle().filter(lifecycle.getInactiveFilter()).subscribe(new ToastErrorObserver<Object>() {
                @Override
                public void onNext(Object event) {
                    stopOrPause(true);
                }
            });
            //销毁时释放播放器
            lifecycle.lifecycle().compose(lifecycle.bindToDestroy())
                    .subscribe(new ToastErrorObserver<Object>() {
                        @Override
                        public void onComplete() {
                            // When the destroy-bound stream completes, the player is destroyed and
                            // the state listener removed.
                            player.destroy();
                            player.removeView(stateListener);
                        }
                    });
        }
    }

    public void resumePlayback() {
        play(currentUrl);
    }

    public void pausePlayback() {
        stopOrPause(false);
    }

    @Override
    public void onClick(View v) {
        // Tapping the view pauses while playing and otherwise plays the last URL.
        if (player.getPlaybackInfo().isPlaying()) {
            stopOrPause(false);
        } else {
            play(currentUrl);
        }
    }

    public PlayerPresenter getPlayer() {
        return player;
    }

    public VideoTextureView getVideoView() {
        return videoView;
    }

    public boolean isPlaying() {
        return player.getPlaybackInfo().isPlaying();
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    private void updateAspectRatio(float ratio) {
        if (videoView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            videoView.setLayoutParams(params);
            videoView.setVideoAspectRatio(ratio);
        }
    }

    /**
     * Resumes only when not stopped, the state is neither ended nor idle, and the URL equals the
     * current one. Anything else, such as a new URL or a replay after the end, reloads the URL as
     * a single-item playlist.
     */
    public void play(final String url) {
        // 4 = 播放结束, 1 = 空闲
        if ((!stopped && player.getPlaybackInfo().getPlaybackState() != 4 && player.getPlaybackInfo().getPlaybackState() != 1)
                && ValidationUtils.isEqual(url, currentUrl)) {
            player.resume();
        } else {
            SequentialPlaylist playlist = new SequentialPlaylist();
            playlist.setSongs(Collections.singletonList(url));
            player.attachPlayList(playlist, true);
            if (callback != null) {
                // Buffering is raised only when a callback exists, matching the listener that
                // clears it.
                buffering = true;
                callback.onBuffer(true);
            }
            stopped = false;
            // A stored position is applied right after the new playlist is attached.
            if (seekPosition > 0) {
                player.seekTo(seekPosition);
            }
            currentUrl = url;
        }
    }

    public void stopOrPause(boolean updatePosition) {
        // Once stopped, the player stays that way until play reloads it, so repeated calls do
        // nothing.
        if (stopped) {
            return;
        }

        int state = player.getPlaybackInfo().getPlaybackState();
        // In state 2 (buffering, per the state listener) the player is stopped rather than paused,
        // and stopped makes the next play reload.
        if (state == 2) {
            player.stop();
            stopped = true;
            if (callback != null) {
                buffering = false;
                callback.onBuffer(false);
            }
        } else {
            player.pause();
            if (updatePosition && seekPosition > 0) {
                player.seekTo(seekPosition);
            }
        }
    }


    public interface PlaybackCallback {
        void onPlayChanged(boolean playing);

        void onBuffer(boolean buffer);
    }

    public interface OnPlayCompletedListener {
        void onPlayCompleted();
    }

    /**
     * Reports completion only when state 4 arrives with playWhenReady set while the previous state
     * counted as playing, so reaching the end while paused is not reported.
     */
    public static class PlayCompletionDetector extends ForwardingPlayerView {
        private OnPlayCompletedListener listener;
        private boolean wasPlaying;

        public PlayCompletionDetector(@Nullable PlayerView playerView, OnPlayCompletedListener listener) {
            super(playerView);
            this.listener = listener;
        }

        @Override
        public void onStateChanged(boolean playWhenReady, int state) {
            super.onStateChanged(playWhenReady, state);
            if (Looper.myLooper() == Looper.getMainLooper()) {
                if (playWhenReady && wasPlaying && state == 4) {
                    if (listener != null) {
                        listener.onPlayCompleted();
                    }
                }
                // This is recorded after the check, so the next call compares against this state.
                wasPlaying = playWhenReady && (state == 2 || state == 3);
            } else {
                CommonUtils.postToMainThread(() -> onStateChanged(playWhenReady, state));
            }
        }
    }
}
