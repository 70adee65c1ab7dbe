/*
 * Supplies the SurfaceHolder the presenter sets as the player's display; it may return null.
 */
package com.obtara.common.sdk.player;

import android.view.SurfaceHolder;

public interface SurfaceHolderProvider {
  SurfaceHolder getSurfaceHolder();
}
