/*
 * Wraps a PlayerView like its parent and also writes a debug line for each progress update and
 * each video size change.
 */
package com.obtara.common.sdk.player.listener;

import androidx.annotation.Nullable;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.player.PlayerView;
import com.obtara.common.sdk.player.Progress;

/**
 * 转发接口并添加Log的类
 */
public class LoggingPlayerListener extends ForwardingPlayerListener {

    private static final String TAG = "c";

    public LoggingPlayerListener(@Nullable PlayerView host) {
        super(host);
    }

    @Override
    public void renderProgress(Progress progress) {
        // Forwards before logging, so the delegate sees the update first; unlike the parent, this
        // needs a non-null progress to read the position.
        super.renderProgress(progress);
        CLog.d(TAG, "" + progress.getPosition());
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        super.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
        CLog.d(TAG, "width=" + width + " height=" + height);
    }

}
