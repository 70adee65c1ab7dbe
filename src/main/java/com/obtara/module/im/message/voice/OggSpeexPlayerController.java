/*
 * Wraps an OggSpeexPlayer behind the VoicePlayer and IPlayerController interfaces. The player is
 * created lazily and released on stop, so the next play builds a fresh one. While playing, a Timer
 * posts message 730 to the handler from setHandler every 334 ms; stopping cancels the timer and
 * posts 731. setHandler must be called before play, because the timer task uses the handler
 * without a null check. Most methods first ask Robust's PatchProxy whether a replacement is
 * registered and return its result if so.
 */
package com.obtara.module.im.message.voice;

import android.os.Handler;

import com.tortavio.songstudio.player.IPlayerController;
import com.tortavio.speex.core.OggSpeexPlayer;
import com.tortavio.speex.core.OnCompletionListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放实现类
 */
public class OggSpeexPlayerController implements IPlayerController, VoicePlayer {

    /**
     * Hook handed to each PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Handler handler;
    private Timer timer;
    private SpeexProgressTask progressTask;
    /**
     * Null after stop() releases it; getPlayer() recreates it on demand.
     */
    private OggSpeexPlayer player;
    /**
     * Kept so play() can reattach the listener to a player recreated after a stop.
     */
    private OnCompletionListener completionListener;

    public OggSpeexPlayerController() {
        // Creates the underlying player up front; stop() may later discard it.
        this.getPlayer();
    }

    private void startTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18539, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Guard so a second play does not schedule a second timer; stopTimer nulls the timer so
        // the next play restarts it.
        if (this.timer == null) {
            this.timer = new Timer();
            this.progressTask = new SpeexProgressTask();
            // First tick fires at once (delay 0), then every 334 ms, about three progress messages
            // per second.
            this.timer.schedule(this.progressTask, 0L, 334L);
        }

    }

    private void stopTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18538, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }

        if (this.progressTask != null) {
            this.progressTask.cancel();
            this.progressTask = null;
        }

        // 731 is posted whenever a handler is set, even if no timer was running.
        if (this.handler != null) {
            this.handler.sendEmptyMessage(731);
        }

    }

    @Override
    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18541, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.stop();
    }

    @Override
    public boolean isPlaying() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18536, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
        } else {
            return this.player != null ? this.player.isPlaying() : false;
        }
    }

    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18537, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            if (this.player != null) {
                // Progress ticks stop and 731 is posted before the player is torn down.
                this.stopTimer();
                if (this.player.isPlaying()) {
                    this.player.stop();
                }
                // After release the instance is dropped, and getPlayer builds a new one next time;
                // that is why play reattaches the listener.
                this.player.release();
                this.player = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        if (PatchProxy.proxy(new Object[]{onCompletionListener}, this, changeQuickRedirect, false, 18533, new Class[]{OnCompletionListener.class}, Void.TYPE).isSupported) {
            return;
        }
        this.completionListener = onCompletionListener;
        // Applied to the current player now, and stored for players created later.
        this.getPlayer().setOnCompletionListener(onCompletionListener);
    }

    /**
     * Synchronized so concurrent callers create and share a single instance.
     */
    private synchronized OggSpeexPlayer getPlayer() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18534, new Class[0], OggSpeexPlayer.class);
        if (proxyResult.isSupported) {
            return (OggSpeexPlayer)proxyResult.result;
        } else {
            if (this.player == null) {
                this.player = new OggSpeexPlayer();
            }

            return this.player;
        }
    }

    @Override
    public void play(File file, boolean loop) {
        if (PatchProxy.proxy(new Object[]{file, new Byte(loop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18535, new Class[]{File.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.getPlayer().setOnCompletionListener(this.completionListener);
        // The loop argument is not used; only the file path reaches the player.
        this.getPlayer().setDataSource(file.getAbsolutePath());
        // If a clip is already playing, the data source is still set but neither the timer nor
        // start is triggered.
        if (this.player != null && !this.player.isPlaying()) {
            this.startTimer();
            this.player.start();
        }

    }

    public class SpeexProgressTask extends TimerTask {
        public static ChangeQuickRedirect changeQuickRedirect;

        SpeexProgressTask() {
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18542, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // One 730 message per tick, while the timer runs.
            OggSpeexPlayerController.this.handler.sendEmptyMessage(730);
        }
    }
}
