/*
 * Implements every PlayerView callback by passing it unchanged to an optional delegate view.
 * Subclasses can override single callbacks, call super to keep forwarding, and add their own work
 * around it. With no delegate, each callback does nothing.
 */
package com.obtara.common.sdk.player.listener;

import androidx.annotation.Nullable;

import com.obtara.common.sdk.player.PlayListItem;
import com.obtara.common.sdk.player.PlayerView;
import com.obtara.common.sdk.player.Progress;

/**
 * 转发接口实现的类
 */
public class ForwardingPlayerListener implements PlayerView {

    /**
     * Nullable and only assigned by the constructor; each method below checks it, so calls are
     * dropped rather than failing when it is absent.
     */
    private PlayerView delegate;

    /**
     * Passing null is allowed and yields a listener that ignores all callbacks, while a subclass
     * such as the logging one still runs its extra code.
     */
    public ForwardingPlayerListener(@Nullable PlayerView delegate) {
        this.delegate = delegate;
    }

    @Override
    public void dismissLoading() {
        if (delegate != null) {
            delegate.dismissLoading();
        }
    }

    @Override
    public void renderPlayListItem(PlayListItem item) {
        if (delegate != null) {
            delegate.renderPlayListItem(item);
        }
    }

    @Override
    public void renderProgress(Progress progress) {
        if (delegate != null) {
            delegate.renderProgress(progress);
        }
    }

    @Override
    public void renderPaused(boolean paused) {
        if (delegate != null) {
            delegate.renderPaused(paused);
        }
    }

    @Override
    public void renderLoading() {
        if (delegate != null) {
            delegate.renderLoading();
        }
    }

    @Override
    public void onFetchedPlayListItem(PlayListItem item) {
        if (delegate != null) {
            delegate.onFetchedPlayListItem(item);
        }
    }

    @Override
    public void onPlayerError(Exception e) {
        if (delegate != null) {
            delegate.onPlayerError(e);
        }
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        if (delegate != null) {
            delegate.onStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        if (delegate != null) {
            delegate.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
        }
    }
}
