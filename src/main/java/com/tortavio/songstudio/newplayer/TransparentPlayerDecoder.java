/*
 * Wraps a MediaPlayer that renders a muted, non-looping video into an OpenGL texture. The caller
 * supplies the path with setmUrl, then calls prepare with a texture id to bind a SurfaceTexture to
 * it and load the media, then start. After that, updateTexImage pulls each new frame into the
 * texture. destroy releases the player, texture and surface together.
 */
package com.tortavio.songstudio.newplayer;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;

public class TransparentPlayerDecoder {
    private static final String TAG = "tpDecoder";

    private MediaPlayer player;
    private Surface mSurface;
    private SurfaceTexture mSurfaceTexture;
    private String mUrl;

    public TransparentPlayerDecoder(MediaPlayer.OnCompletionListener l) {
        player = new MediaPlayer();
        player.setLooping(false);
        // Both channels are set to zero, so the clip plays silently and only its video is used.
        player.setVolume(0, 0);
        if (l != null) {
            player.setOnCompletionListener(l);
        }
    }

    public int getWidth() {
        // MediaPlayer reports 0 until the video size is known, so this is 0 before prepare
        // completes.
        return player.getVideoWidth();
    }

    public int getHeight() {
        return player.getVideoHeight();
    }

    public void setmUrl(String url) {
        mUrl = url;
    }

    public void prepare(int textId) {
        Log.i(TAG, "prepare()...........mUrl=" + mUrl + "  TextureId=" + textId);

        // The SurfaceTexture is tied to the given GL texture name, and the Surface wrapping it
        // becomes the player's output, so decoded frames land in that texture.
        mSurfaceTexture = new SurfaceTexture(textId);
        mSurface = new Surface(mSurfaceTexture);
        player.setSurface(mSurface);
        try {
            player.setDataSource(mUrl);
            // Synchronous prepare blocks until the media is ready. An IOException is printed and
            // not rethrown, so callers get no sign of failure.
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void start() {
        player.start();
    }

    /**
     * Each field is nulled after release, so a second call skips every release.
     */
    public void destroy() {
        Log.i(TAG, "destroy()...........");
        if (player != null) {
            player.release();
            player = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
        }
        mSurfaceTexture = null;
        if (mSurface != null) {
            mSurface.release();
        }
        mSurface = null;
    }

    public void updateTexImage() {
        // Does nothing before prepare or after destroy. SurfaceTexture requires this call on the
        // thread that owns the GL context of the texture.
        if (mSurfaceTexture != null)
            mSurfaceTexture.updateTexImage();
    }
}
