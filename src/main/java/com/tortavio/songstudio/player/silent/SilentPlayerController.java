/*
 * Wraps a SilentPlayer behind IPlayerController. The constructor creates the player on the music
 * stream and registers this object as its completion listener. setAudioDataSource sets and
 * prepares the source, while play and stop drive playback. Before its own body, each of these
 * three methods asks the Robust PatchProxy whether a patch handles the call.
 */
package com.tortavio.songstudio.player.silent;

import android.media.AudioManager;

import com.tortavio.songstudio.player.IPlayerController;
import com.tortavio.songstudio.recording.service.PlayerService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SilentPlayerController
        implements
        PlayerService.OnCompletionListener
        , IPlayerController {
    /**
     * Passed to every PatchProxy.proxy call; when that call reports isSupported, the method
     * returns early and the patch's result is used.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public SilentPlayer mediaPlayer;

    public SilentPlayerController() {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new SilentPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnCompletionListener(this);
            }
        } catch (Exception e) {

        }
    }

    public void play() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4906, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Skips start when already playing, so repeated play calls don't restart the player.
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {

                mediaPlayer.start();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public boolean setAudioDataSource() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4905, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Prepare runs only when setDataSource reports success; the same flag is returned so the
        // caller knows whether play can proceed.
        boolean audioDataSource = mediaPlayer.setDataSource();
        if (audioDataSource) {
            mediaPlayer.prepare();
        }
        return audioDataSource;
    }

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4907, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // A null check guards stop if construction failed and the exception was swallowed.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompletion() {

    }
}
