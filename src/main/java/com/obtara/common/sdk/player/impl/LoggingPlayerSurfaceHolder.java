/*
 * Adds size logging to PlayerSurfaceHolder; surface creation and destruction still reach the
 * presenter through the inherited callbacks, and the base surfaceChanged it replaces is empty.
 */
package com.obtara.common.sdk.player.impl;

import android.view.SurfaceHolder;

import com.jess.arms.utils.CLog;

public class LoggingPlayerSurfaceHolder extends PlayerSurfaceHolder
  implements SurfaceHolder.Callback {

  private static final String TAG = LoggingPlayerSurfaceHolder.class.getSimpleName();

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    CLog.d(TAG, "width=" + width + "  height=" + height);
  }
}
