/*
 * Gives the UI a simple playback API over a PlayerThread and turns the player's status broadcasts
 * into Handler messages. The constructor creates and starts the player. play registers a receiver
 * for the player's broadcast action, then sets the listener and data source. Each received
 * broadcast refreshes the cached current time and totals, which seekToFraction and the getters
 * read. stop unregisters the receiver and releases the thread, and active only mirrors the last
 * play, resume, pause or stop call.
 */
package com.tortavio.record.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.annotation.Nullable;

public class RecordPlayerController {

    private PlayerThread playerThread;
    private Context appContext;
    private Handler handler;
    private StatusReceiver receiver;
    private int currentTime;
    private long totalMillis;
    private int totalSeconds;
    private boolean startNotified;
    private boolean active = false;
    private Surface surface;
    public RecordPlayerController(Context context, Handler handler) {
        // The receiver is registered on this application context, which outlives any Activity.
        appContext = context.getApplicationContext();
        this.handler = handler;
        playerThread = new PlayerThread(appContext);
        playerThread.startPlayer();
    }

    private void registerStatusReceiver() {
        // Guarded so that repeated play calls register only one receiver.
        if (receiver == null) {
            final IntentFilter filter = new IntentFilter("com.tortavio.songstudio.player.record.RecordPlayerService");
            receiver = new StatusReceiver();
            appContext.registerReceiver(receiver, filter);
        }
    }

    private void unregisterStatusReceiver() {
        if (receiver != null) {
            appContext.unregisterReceiver(receiver);
            receiver = null;
        }

    }

    /**
     * Receives RecordMediaPlayer's status broadcasts. Values are cached before the state switch,
     * so the getters see the newest figures. States other than playing and completed only update
     * the cache.
     */
    private class StatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String time = bundle.getString("timetext");
            int state = bundle.getInt("playerstatus");
            currentTime = bundle.getInt("time");
            totalSeconds = bundle.getInt("_totaltime");
            totalMillis = bundle.getInt("TOTAL_TIME_IN_MIL");
            // Sent at most once per play call, on the first broadcast with a positive time; play
            // resets startNotified.
            if (currentTime > 0 && !startNotified) {
                // playback has started
                handler.sendEmptyMessage(635);
                startNotified = true;
            }

            switch (state) {
                case 4001:
                    // playing: progress update
                    Message msg = new Message();
                    msg.what = 636;
                    msg.obj = time;
                    handler.sendMessage(msg);
                    break;
                // Completion snaps currentTime to the full duration in milliseconds before
                // notifying, so getCurrentTime reports the end.
                case 4004:
                    // completed
                    currentTime = (int) totalMillis;
                    handler.sendEmptyMessage(637);
                    break;

                default:
                    break;
            }
        }

    }

    public int getCurrentTime() {
        return currentTime;
    }

    public long getTotalMillis() {
        return totalMillis;
    }

    public int getTotalSeconds() {
        return totalSeconds;
    }

    public boolean isActive() {
        return active;
    }

    public void pause() {
        active = false;
        if (playerThread != null) {
            playerThread.pause();
        }
    }

    public void stop() {
        active = false;
        // Unregistering before release means the stopped broadcast sent during release does not
        // reach this receiver.
        unregisterStatusReceiver();
        if (playerThread != null) {
            playerThread.release();
        }
    }

    public PlayerThread.PlayerListener getListener() {
        if (playerThread == null) {
            return null;
        }
        return playerThread.getListener();
    }

    public Surface getSurface() {
        return surface;
    }

    public void resume() {
        active = true;
        if (playerThread != null) {
            playerThread.resumePlayback();
        }
    }

    public void play(final int startMills, final int endMills, String source, PlayerThread.PlayerListener playerListener) {
        active = true;
        // Resets the one-time start notice. Message 634 is then sent before the receiver is
        // registered, so it precedes every status message of this session.
        startNotified = false;
        // preparing
        handler.sendEmptyMessage(634);
        registerStatusReceiver();
        if (playerThread != null) {
            playerThread.setListener(playerListener);
            playerThread.setDataSource(source, startMills, endMills);
        }
    }

    public void seekToFraction(float fraction) {
        if (playerThread != null) {
            // Uses totalSeconds from the latest broadcast; for example, a fraction of 0.25 of 200
            // s seeks to 50 s. Before any broadcast arrives, totalSeconds is 0 and the seek goes
            // to 0.
            playerThread.seekToSeconds((int) (fraction * totalSeconds));
        }
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        if (playerThread != null) {
            // holder must be non-null, since getSurface is called on it.
            surface = holder.getSurface();
            playerThread.setSurfaceHolder(holder);
        }
    }

    public void clearSurface() {
        if (playerThread != null) {
            playerThread.clearSurface();
        }
    }

    public void setListener(@Nullable PlayerThread.PlayerListener listener) {
        if (playerThread != null) {
            playerThread.setListener(listener);
        }
    }
}
