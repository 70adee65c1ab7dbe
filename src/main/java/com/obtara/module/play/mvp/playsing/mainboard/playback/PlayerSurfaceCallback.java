/*
 * Links a surface's lifecycle to a player. The player is handed this provider as soon as both a
 * live surface holder and a player are present, whichever arrives first. When the surface is
 * destroyed, the player is detached.
 */
package com.obtara.module.play.mvp.playsing.mainboard.playback;

import android.view.SurfaceHolder;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.player.PlayerPresenter;
import com.obtara.common.sdk.player.SurfaceHolderProvider;

public class PlayerSurfaceCallback implements SurfaceHolderProvider, SurfaceHolder.Callback {

    private SurfaceHolder holder;
    private PlayerPresenter player;

    public void attachPlayer(PlayerPresenter presenter) {
        this.player = presenter;
        // If the surface already exists, attach now; otherwise surfaceCreated attaches later.
        if (holder != null) {
            this.player.attachSurface(this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        CLog.i("jdoe", "surface " + holder.hashCode() + " Created...");
        this.holder = holder;
        if (player != null) {
            this.player.attachSurface(this);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        CLog.i("jdoe", "surface " + holder.hashCode() + " Destroyed...");
        // The player is detached before the holder is cleared, so it stops using the surface ahead
        // of getSurfaceHolder returning null.
        if (player != null) {
            this.player.attachSurface(null);
        }
        this.holder = null;
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        return holder;
    }
}
