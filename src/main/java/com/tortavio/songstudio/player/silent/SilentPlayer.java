/*
 * Keeps an AudioTrack fed with zeroed 16-bit mono samples at 44.1 kHz from a worker thread until
 * stopped. prepare must come before start, which starts the track and launches the writer. stop
 * ends the writer, waits for it, frees the track and reports completion. The volatile playing flag
 * and the track are the only state the caller's thread and the writer share.
 */
package com.tortavio.songstudio.player.silent;

import android.media.AudioFormat;
import android.media.AudioTrack;

import com.tortavio.songstudio.recording.service.PlayerService;

/**
 * Plays silence on an AudioTrack, so that the audio output stays open (and its clock runs) while
 * nothing is to be heard. Runs until stopped.
 */
public class SilentPlayer {
    private static final int SAMPLE_RATE = 44100;

    private int streamType;
    private PlayerService.OnCompletionListener onCompletionListener;
    private AudioTrack audioTrack;
    private Thread playThread;
    /**
     * Volatile because the writer thread reads it on every loop, while start and stop set it from
     * the caller's thread.
     */
    private volatile boolean playing;

    public void setAudioStreamType(int streamType) {
        this.streamType = streamType;
    }

    public void setOnCompletionListener(PlayerService.OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public boolean setDataSource() {
        return true;
    }

    public void prepare() {
        // The buffer is the platform minimum but at least 2048 bytes, so a negative error code
        // from getMinBufferSize also ends up as 2048.
        int size = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioTrack = new AudioTrack(streamType, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 2048), AudioTrack.MODE_STREAM);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void start() {
        if (audioTrack == null) {
            throw new IllegalStateException("prepare() first");
        }
        // Set before the thread starts, so the loop's first check sees true.
        playing = true;
        audioTrack.play();
        playThread = new Thread(new Runnable() {
            @Override
            public void run() {
                short[] silence = new short[1024];
                while (playing) {
                    audioTrack.write(silence, 0, silence.length);
                    try {
                        // Sleeps about one buffer's worth of audio, 1024 * 1000 / 44100 = 23 ms in
                        // integer division, so writes roughly keep pace with playback.
                        Thread.sleep(silence.length * 1000L / SAMPLE_RATE);
                    } catch (InterruptedException e) {
                        // An interrupt from stop ends the writer at once.
                        return;
                    }
                }
            }
        }, "SilentPlayer");
        playThread.start();
    }

    public void stop() {
        playing = false;
        if (playThread != null) {
            // Interrupting wakes the writer from its sleep, so stop need not wait out the 23 ms.
            playThread.interrupt();
            boolean interrupted = false;
            // Joins until the writer is gone, even if this thread is interrupted meanwhile, so the
            // track is not released while it is still being written; a caught interrupt is
            // restored afterwards.
            while (playThread.isAlive()) {
                try {
                    playThread.join();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            playThread = null;
        }
        if (audioTrack != null) {
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }
        // Called on every stop, including one with no start before it.
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion();
        }
    }
}
