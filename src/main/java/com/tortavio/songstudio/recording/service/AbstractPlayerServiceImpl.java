/*
 * Keeps the play state and a progress timer shared by the accompaniment players, while subclasses
 * supply isPaused and getPlayerCurrentTimeMills, which the timer task calls on its own thread.
 * start sets the flag before it starts the timer, so the first tick, which fires at once with no
 * delay, already sees started as true. Whether a tick posts anything then rests on the subclass's
 * isPaused.
 */
package com.tortavio.songstudio.recording.service;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Common part of the accompaniment players: while playing, a timer posts the play position
 * (UPDATE_PLAY_VOICE_PROGRESS, arg1 = ms, arg2 = 1 while playing) to the handler every 100 ms.
 */
public abstract class AbstractPlayerServiceImpl implements PlayerService {
    private static final long PROGRESS_PERIOD_MILLS = 100;

    protected Handler handler;
    /**
     * volatile because the Timer thread reads it through isPlaying while the caller's thread
     * writes it.
     */
    protected volatile boolean started;
    private Timer timer;

    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void start() {
        started = true;
        timerStart();
    }

    @Override
    public void stop() {
        started = false;
        timerStop();
    }

    @Override
    public boolean isPlaying() {
        return started && !isPaused();
    }

    protected synchronized void timerStart() {
        // Cancels any earlier timer first, so only one progress task runs; a second timerStart
        // would otherwise post every position twice.
        timerStop();
        timer = new Timer("PlayerProgress", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Reads the field once, so the null check and the send use the same handler even
                // if setHandler changes it in between.
                Handler h = handler;
                if (h != null && isPlaying()) {
                    h.sendMessage(h.obtainMessage(UPDATE_PLAY_VOICE_PROGRESS, getPlayerCurrentTimeMills(), 1));
                }
            }
        }, 0, PROGRESS_PERIOD_MILLS);
    }

    protected synchronized void timerStop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
