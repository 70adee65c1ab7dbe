/*
 * Relays player view events to an optional PlayerCallback and ProgressListener, and adds two
 * behaviours of its own. When playback reaches state 4 it seeks the presenter back to the start.
 * When it reaches state 3 it pushes a progress snapshot to the progress listener. Both listeners
 * can be set or replaced at any time; a null listener just skips its events. Error handling runs
 * the superclass first and then the callback.
 */
package com.obtara.common.sdk.utils.player;

import com.obtara.common.sdk.player.NamedValue;
import com.obtara.common.sdk.player.PlaybackProgress;
import com.obtara.common.sdk.player.PlayerPresenter;
import com.obtara.common.sdk.player.impl.DefaultPlayerPresenter;
import com.obtara.common.sdk.player.impl.ForwardingPlayerView;

/**
 * 串联 Player 事件
 */
public class PlayerEventRouter extends ForwardingPlayerView {
    private VideoSizeListener sizeListener;
    private ProgressListener progressListener;
    private PlayerCallback listener;

    private PlayerPresenter player;

    public PlayerEventRouter(PlayerPresenter player) {
        // No wrapped view is passed to ForwardingPlayerView; events are handled by this class's
        // overrides.
        super(null);
        this.player = player;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void onPlayerError(Exception e) {
        super.onPlayerError(e);
        if (null != this.listener) {
            this.listener.onPlayerError(e);
        }
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            default:
                break;
            case 4: // 播放结束，回到开头
                // The seek runs before the callback hears about state 4.
                player.seek(0.0F);
                break;
            case 3: // 准备就绪
                if (progressListener != null) {
                    // The cast requires the presenter to be a DefaultPlayerPresenter whenever
                    // state 3 arrives and a progress listener is set; otherwise a
                    // ClassCastException is thrown.
                    progressListener.renderProgress(PlaybackProgress.fromPlayer(((DefaultPlayerPresenter) player).getPlayer()));
                }
                break;
        }

        // The callback gets every state, after this class's own handling for states 3 and 4.
        if (null != listener) {
            listener.onStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unAppliedRotationDegrees, float
            pixelWidthHeightRatio) {
        if (sizeListener != null) {
            sizeListener.onVideoSizeChanged(width, height, unAppliedRotationDegrees, pixelWidthHeightRatio);
        }
    }

    @Override
    public void renderPaused(boolean isPaused) {
        if (null != listener) {
            listener.renderPaused(isPaused);
        }
    }

    @Override
    public void renderPlayListItem(NamedValue playItem) {
        if (null != listener) {
            listener.renderPlayListItem(playItem);
        }
    }

    @Override
    public void renderProgress(PlaybackProgress progress) {
        // Progress goes to the callback first and then to the progress listener. That listener
        // therefore receives both these regular updates and the snapshot taken on state 3.
        if (null != listener) {
            listener.renderProgress(progress);
        }

        if (progressListener != null) {
            progressListener.renderProgress(progress);
        }
    }

    public void setListener(PlayerCallback listener) {
        this.listener = listener;
    }

    /**
     * Receives the events this router relays, apart from video size changes.
     */
    public interface PlayerCallback {

        void onPlayerError(Exception e);

        /**
         * 播放状态变化时回调
         *
         * @param playWhenReady Whether playback will proceed when ready.
         * @param playbackState 当前播放状态
         */
        void onStateChanged(boolean playWhenReady, int playbackState);

        void renderPaused(boolean isPaused);

        void renderPlayListItem(NamedValue playItem);

        void renderProgress(PlaybackProgress progress);
    }

    /**
     * A progress-only sink, settable alongside the main callback.
     */
    public interface ProgressListener {
        void renderProgress(PlaybackProgress progress);
    }

    public interface VideoSizeListener {
        /**
         * Called when the video size changes.
         *
         * @param width                    The new video width in pixels.
         * @param height                   The new video height in pixels.
         * @param unappliedRotationDegrees The clockwise rotation in degrees still to be applied to the video.
         * @param pixelWidthHeightRatio    The width to height ratio of each pixel.
         */
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }
}
