/*
 * Plays a raw Speex file on a background thread. setDataSource stores the path, start wraps that
 * file in a SpeexRawDecoder, and startPlay runs RecordPlayThread, which blocks in the decoder's
 * decode call with this player passed in. decode calls the player's completion listener on a
 * normal end, so a listener must be set before start. stop sets isPlaying false, pauses the
 * decoder and interrupts the thread, and the decode loop reacts to either the pause or the
 * interrupt. Most methods defer to PatchProxy first when a patch is registered through
 * changeQuickRedirect.
 */
package com.tortavio.speex.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

public class SpeexPlayer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private OnCompletionListener completionListener;
    private String path;
    private boolean isPlaying;
    private SpeexRawDecoder speexdec;
    private Thread playThread;

    // 开始播放
    private void startPlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6235, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // isPlaying is set before the thread starts, so it already reads true when start returns.
        isPlaying = true;
        playThread = new Thread(new RecordPlayThread(), "RecordPlayThread");
        playThread.start();
    }

    public void release() {
    }

    public OnCompletionListener getCompletionListener() {
        return this.completionListener;
    }

    public int getCurrentTimeMills() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6237, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // This is the wall-clock time since decode began, pauses included. It needs a successful
        // start, because speexdec is null until then.
        return (int) this.speexdec.getCurrentTimeMills();
    }

    public boolean isPlaying() {
        return this.isPlaying;
    }

    public void setDataSource(String path) {
        this.path = path;
    }

    public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        this.completionListener = onCompletionListener;
    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6234, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // The constructor only stores the File. The file is opened later in decode on the play
            // thread, so a missing file shows up there and is caught in run.
            this.speexdec = new SpeexRawDecoder(new File(this.path));
            startPlay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6236, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // speexdec and playThread are set only by a successful start, so stop must follow one.
        this.isPlaying = false;
        // The pause is set before the interrupt. If the decoder is waiting in its pause loop, the
        // interrupt makes Thread.sleep throw, which ends decode through its Throwable branch.
        this.speexdec.setPaused(true);
        if (!this.playThread.isInterrupted()) {
            this.playThread.interrupt();
        }
    }

    public class RecordPlayThread implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        RecordPlayThread() {
        }

        @Override // java.lang.Runnable
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6238, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            try {
                // decode blocks this thread until playback ends. If it throws, isPlaying is cleared
                // in the catch.
                if (SpeexPlayer.this.speexdec != null) {
                    SpeexPlayer.this.speexdec.decode(SpeexPlayer.this);
                }
                SpeexPlayer.this.isPlaying = false;
            } catch (Exception e) {
                e.printStackTrace();
                SpeexPlayer.this.isPlaying = false;
            }
        }
    }
}
