/*
 * Plays a Speex file on a background thread. setDataSource stores the path, start builds a
 * SpeexDecoder for that file, and startPlay launches RecordPlayThread, which passes this player to
 * the decoder's decode call. isPlaying is set true before the thread starts, set false after
 * decode returns, and set false again by stop, which also pauses the decoder and interrupts the
 * thread. Most methods first ask PatchProxy whether a hot patch registered through
 * changeQuickRedirect handles the call, and return early if it does.
 */
package com.tortavio.speex.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

public class OggSpeexPlayer{
    public static ChangeQuickRedirect changeQuickRedirect;
    private OnCompletionListener completionListener;
    private String path;
    private boolean isPlaying;
    private SpeexDecoder speexdec;
    private Thread playThread;

    // 开始播放
    private void startPlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6222, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // isPlaying is set before the thread starts, so a caller that checks it right after start
        // already sees true.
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
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6224, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // This needs a successful start first, because speexdec stays null until start sets it.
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
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6221, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // If the decoder can't be built, the exception is only printed, so no thread starts
            // and isPlaying keeps its old value.
            this.speexdec = new SpeexDecoder(new File(this.path));
            startPlay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6223, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // speexdec and playThread are set only by a successful start, so stop must follow one.
        this.isPlaying = false;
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
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6225, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            try {
                // The null check guards against a thread running for a player whose decoder was
                // never assigned.
                if (OggSpeexPlayer.this.speexdec != null) {
                    OggSpeexPlayer.this.speexdec.decode(OggSpeexPlayer.this);
                }
                // This is reached only when decode returns without throwing.
                OggSpeexPlayer.this.isPlaying = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
