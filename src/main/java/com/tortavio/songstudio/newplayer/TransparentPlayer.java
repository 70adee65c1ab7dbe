package com.tortavio.songstudio.newplayer;

import android.media.MediaPlayer;
import android.view.Surface;

public class TransparentPlayer {
    private OnPlayEndListerer onEndListener;
    /**
     * Shared by all instances, so ids keep increasing across players.
     */
    private static int counter=0;
    
    public native void init();

    public native void destroy();

    public native void setSurface(Surface surface);

    public int play(String path) {
        // Captured before the increment, so the completion listener removes exactly this source.
        final int decId = counter;
        counter++;
        TransparentPlayerDecoder player = new TransparentPlayerDecoder(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                // The source is removed before the end listener is told.
                removeSource(decId);

                if (onEndListener != null) {
                    onEndListener.onPlayEnd(decId);
                }
            }
        });

        player.setmUrl(path);
        addSource(player, decId);

        return decId;
    }

    public native void addSource(TransparentPlayerDecoder decoder, int decId);

    public native void removeSource(int decId);

    public void setPlayOnEndListener(OnPlayEndListerer l) {
        this.onEndListener = l;
    }

    public interface OnPlayEndListerer {
        void onPlayEnd(int decId);
    }

    public native void stop();
}
