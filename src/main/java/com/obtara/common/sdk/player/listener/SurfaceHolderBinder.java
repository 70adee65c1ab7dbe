/*
 * Links a SurfaceHolder's lifecycle to a PlayerController. Whichever of attach and surfaceCreated
 * happens second hands this object to the controller as its surface provider, and surfaceDestroyed
 * withdraws it.
 */
package com.obtara.common.sdk.player.listener;

import android.view.SurfaceHolder;

import com.obtara.common.sdk.player.PlayerController;
import com.obtara.common.sdk.player.SurfaceHolderProvider;

public class SurfaceHolderBinder implements SurfaceHolderProvider, SurfaceHolder.Callback {

    private SurfaceHolder surfaceHolder;
    private PlayerController listener;

    public void attach(PlayerController listener) {
        this.listener = listener;
        if (surfaceHolder != null) {
            listener.setSurfaceHolderProvider(this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
        if (listener != null) {
            listener.setSurfaceHolderProvider(this);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The controller is told before the holder is dropped, so it can still read the old
        // surface and compare it with the player's.
        if (listener != null) {
            listener.setSurfaceHolderProvider(null);
        }
        this.surfaceHolder = null;
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }
}
