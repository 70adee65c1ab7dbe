/*
 * Passes SurfaceHolder lifecycle callbacks on to a PlayerPresenter, so its player gets the surface
 * while it exists.
 */
package com.obtara.common.sdk.player.impl;

import android.view.SurfaceHolder;

import com.obtara.common.sdk.player.PlayerPresenter;
import com.obtara.common.sdk.player.SurfaceHolderProvider;

public class PlayerSurfaceHolder implements SurfaceHolderProvider, SurfaceHolder.Callback {

  private SurfaceHolder holder;

  private PlayerPresenter presenter;

  /**
   * Works in either order: attached before the surface exists, it waits for surfaceCreated;
   * attached afterwards, it hands the surface over at once.
   */
  public void attachPresenter(PlayerPresenter presenter) {
    this.presenter = presenter;
    if (holder != null) {
      presenter.attachSurface(this);
    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    this.holder = holder;
    if (presenter != null) {
      presenter.attachSurface(this);
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    // Detaching before nulling the holder lets attachSurface still see this holder's surface,
    // match it against the player's and clear it.
    if (presenter != null) {
      presenter.attachSurface(null);
    }
    this.holder = null;
  }

  @Override
  public SurfaceHolder getSurfaceHolder() {
    return holder;
  }
}
