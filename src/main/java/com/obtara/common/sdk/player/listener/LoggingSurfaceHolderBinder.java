/*
 * Adds a debug log of the surface size to SurfaceHolderBinder, keeping its inherited binding on
 * surface creation and destruction.
 */
package com.obtara.common.sdk.player.listener;

import android.view.SurfaceHolder;

import com.jess.arms.utils.CLog;

/**
 * Surface尺寸变化时输出Log的SurfaceHolderBinder
 */
public class LoggingSurfaceHolderBinder extends SurfaceHolderBinder implements SurfaceHolder.Callback {

    private static final String TAG = LoggingSurfaceHolderBinder.class.getSimpleName();

    /**
     * The parent's version is empty, so not calling super loses nothing.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        CLog.d(TAG, "width=" + width + "  height=" + height);
    }
}
