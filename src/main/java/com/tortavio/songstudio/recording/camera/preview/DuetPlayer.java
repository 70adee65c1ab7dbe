/*
 * Plays a local video file muted into an OpenGL texture for preview. The constructor builds a
 * non-looping, silent MediaPlayer and tries to prepare it. setTextureId wraps the texture in a
 * SurfaceTexture and Surface that become the player's output, and updateTexImage pulls the newest
 * frame into the texture. play and pause both rewind to the start, and destroy frees the player
 * and surfaces. The mIsPrepare flag, shared by these methods, keeps the data source from being set
 * twice.
 */
package com.tortavio.songstudio.recording.camera.preview;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;

public class DuetPlayer {

    private static final String TAG = "DuetPlayer";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * True only after setDataSource and prepare have both succeeded; destroy clears it again.
     */
    private boolean mIsPrepare = false;
    private Surface mSurface;
    private SurfaceTexture mSurfaceTexture;
    private String mUrl;
    private MediaPlayer player;
    private int mTextureId;

    public DuetPlayer(String url) {
        Log.i(TAG, "DuetPlayer()...........url:" + url);
        mUrl = url;
        player = new MediaPlayer();
        player.setLooping(false);
        player.setVolume(0f, 0f);
        mIsPrepare = false;
        // If the file does not exist yet, this call does nothing, and play tries again later.
        prepare();
    }

    public void destroy() {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        // When PatchProxy.proxy reports the call as handled, the body is skipped; every public
        // method here starts with this same guard.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5192, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Log.i(TAG, "destroy()...........");
        if (player != null) {
            player.release();
            player = null;
        }
        // The SurfaceTexture and Surface are released apart from the player because setTextureId
        // created them here.
        SurfaceTexture surfaceTexture = mSurfaceTexture;
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        mSurfaceTexture = null;
        Surface surface = mSurface;
        if (surface != null) {
            surface.release();
        }
        mSurface = null;
        mIsPrepare = false;
    }

    public void pause() {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5191, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Log.i(TAG, "pause()...........");
        if (player != null) {
            // Rewinding before pausing leaves the player at the first frame, so a paused preview
            // shows the opening frame.
            player.seekTo(0);
            player.pause();
        }
    }

    public void play() {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5190, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Log.i(TAG, "play()...........mUrl=" + mUrl);
        // prepare returns at once when mIsPrepare is already true, so repeated play calls restart
        // playback without reloading the file.
        prepare();
        player.seekTo(0);
        player.start();
    }

    public void prepare() {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5189, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Log.i(TAG, "prepare()...........mUrl=" + mUrl + "  mIsPrepare=" + mIsPrepare);
        // Runs only once per player, only for an existing local path, and only while the player
        // has not been released.
        if (!mIsPrepare && new File(mUrl).exists() && player != null) {
            try {
                player.setDataSource(mUrl);
                player.prepare();
                mIsPrepare = true;
                player.seekTo(0);
            } catch (IOException e) {
                e.printStackTrace();
                // reset clears looping, volume and the output surface, so they are set again and
                // the surface is re-attached; mIsPrepare stays false so a later call can retry.
                player.reset();
                player.setLooping(false);
                player.setVolume(0f, 0f);
                if (mSurface != null) {
                    player.setSurface(mSurface);
                }
            }
        }
    }

    public void setTextureId(int textureId) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{new Integer(textureId)}, this, patchRedirect, false, 5188, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Log.i(TAG, "setTextureId: " + textureId);
        mTextureId = textureId;
        // A new SurfaceTexture and Surface are made on every call and replace the ones held, which
        // are not released here.
        mSurfaceTexture = new SurfaceTexture(mTextureId);
        mSurface = new Surface(mSurfaceTexture);
        player.setSurface(mSurface);
    }

    public void updateTexImage() {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5193, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // SurfaceTexture.updateTexImage must be called on the thread whose GL context owns the
        // texture.
        SurfaceTexture surfaceTexture = mSurfaceTexture;
        if (surfaceTexture != null) {
            surfaceTexture.updateTexImage();
        }
    }
}
