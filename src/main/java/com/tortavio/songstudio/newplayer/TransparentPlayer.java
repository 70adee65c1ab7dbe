/*
 * Plays short clips through a shared source list. play gives each path a numeric id, wraps the
 * path in a TransparentPlayerDecoder and registers it with addSource. When the clip finishes, the
 * completion listener removes that id with removeSource and then reports the id to the end
 * listener. init, destroy, setSurface and stop are forwarded to NativeEngine.
 */
package com.tortavio.songstudio.newplayer;

import android.media.MediaPlayer;
import android.view.Surface;

public class TransparentPlayer {
    private OnPlayEndListerer onEndListener;
    /**
     * Static, so ids are unique across all TransparentPlayer instances in the process and are
     * never reused.
     */
    private static int counter=0;
    
    public void init() { com.tortavio.songstudio.NativeEngine.v(this, "TransparentPlayer.init"); }

    public void destroy() { com.tortavio.songstudio.NativeEngine.v(this, "TransparentPlayer.destroy"); }

    public void setSurface(Surface surface) { com.tortavio.songstudio.NativeEngine.v(this, "TransparentPlayer.setSurface", surface); }

    public int play(String path) {
        // The current value is taken before incrementing, so the first call returns 0, the next 1,
        // and so on.
        final int decId = counter;
        counter++;
        TransparentPlayerDecoder player = new TransparentPlayerDecoder(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                // Removal happens before the listener is notified, so by the time onPlayEnd runs
                // the id is no longer registered.
                removeSource(decId);

                if (onEndListener != null) {
                    onEndListener.onPlayEnd(decId);
                }
            }
        });

        // Only the path is stored here; the decoder is not prepared, so a texture id must be given
        // later through its prepare.
        player.setmUrl(path);
        addSource(player, decId);

        // Callers keep this id to match it against onPlayEnd and to pass it to removeSource.
        return decId;
    }

    public void addSource(TransparentPlayerDecoder decoder, int decId) { com.tortavio.songstudio.NativeEngine.v(this, "TransparentPlayer.addSource", decoder, decId); }

    public void removeSource(int decId) { com.tortavio.songstudio.NativeEngine.v(this, "TransparentPlayer.removeSource", decId); }

    public void setPlayOnEndListener(OnPlayEndListerer l) {
        this.onEndListener = l;
    }

    public interface OnPlayEndListerer {
        void onPlayEnd(int decId);
    }

    public void stop() { com.tortavio.songstudio.NativeEngine.v(this, "TransparentPlayer.stop"); }
}
