/*
 * Owns one RecordMediaPlayer and forwards playback, seeking and display calls to it. It keeps the
 * listener and surface holder so they can be applied to a player that is created or rebuilt later.
 * startPlayer must run before the other player calls, since it creates the player and starts this
 * HandlerThread. release stops the player, detaches the display and quits the thread's looper.
 */
package com.tortavio.record.player;

import android.content.Context;
import android.os.HandlerThread;
import android.view.SurfaceHolder;

public class PlayerThread extends HandlerThread {
    private Context context;
    private RecordMediaPlayer player;
    private final String serviceName = "RecordPlayerService";
    private SurfaceHolder surfaceHolder;
    private PlayerListener listener;
    public PlayerThread(Context context) {
        super("RecordPlayer");
        this.context = context;
    }
    /**
     * The listener is stored even when no player exists yet, so startPlayer can attach it later.
     */
    public void setListener(PlayerListener listener) {
        this.listener = listener;
        if(player != null){
            player.setListener(listener);
        }
    }

    public PlayerListener getListener(){
        return listener;
    }

    public void startPlayer() {
        player = new RecordMediaPlayer(context);
        if (listener != null) {
            player.setListener(listener);
        }
        start();
    }

    public void pause() {
        player.pause();
    }

    public void resumePlayback() {
        if (player != null) {
            player.play();
        }
    }

    public void release() {
        player.stop();
        clearSurface();
        listener = null;
        quit();
    }

    /**
     * prepare builds a fresh MediaPlayer that has no display, so a stored surface that is still
     * valid is reattached here.
     */
    public void setDataSource(String path,int startTime,int endTime) {
        player.prepare(path,startTime,endTime);
        if (surfaceHolder != null && surfaceHolder.getSurface().isValid()) {
            player.setDisplay(surfaceHolder);
        }

    }

    /**
     * Converts seconds to the milliseconds the player expects; for example, 12 becomes 12000.
     */
    public void seekToSeconds(int time) {
        player.seekTo(time * 1000 );
    }

    /**
     * A null or invalid holder detaches the display, but the holder is still stored and rechecked
     * in setDataSource.
     */
    public void setSurfaceHolder(SurfaceHolder holder) {
        if (holder != null && holder.getSurface().isValid()) {
            player.setDisplay(holder);
        } else {
            player.setDisplay(null);
        }
        surfaceHolder = holder;


    }

    public void clearSurface() {
        player.setDisplay(null);
        surfaceHolder = null;
    }

    public interface PlayerListener {
        void onPrepared(int duration,int width, String dataSource);


        void onStateChanged(int state);
        void onSeekComplete(int time);
        void onBuffering(int percent);
        void onError();
        void onProgress(int progress);
    }
}
