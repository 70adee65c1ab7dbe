/*
 * decode runs on the caller's thread. It skips the header and comment packets, then decodes each
 * remaining packet into 16-bit PCM and writes it to a streaming AudioTrack. This continues until
 * the file ends, a pause is set or the thread is interrupted. Only a run that reaches the end of
 * the file notifies the player's completion listener.
 */
package com.tortavio.speex.core;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * Plays an Ogg Speex voice message (as SpeexEncoder writes it) on an AudioTrack at 8 kHz mono, on
 * the calling thread, and tells the player's listener when it has played to the end.
 */
public class SpeexDecoder {
    private final File file;
    private volatile boolean paused;
    private long startTimeMills;

    public SpeexDecoder(File file) throws Exception {
        if (!file.exists()) {
            throw new java.io.FileNotFoundException(file.getPath());
        }
        this.file = file;
    }

    public synchronized void setPaused(boolean paused) {
        this.paused = paused;
    }

    public synchronized boolean isPaused() {
        return paused;
    }

    public long getCurrentTimeMills() {
        // Wall-clock time since decode started, or 0 before that; it keeps growing after playback
        // ends.
        return startTimeMills == 0 ? 0 : System.currentTimeMillis() - startTimeMills;
    }

    public void decode(OggSpeexPlayer player) throws Exception {
        startTimeMills = System.currentTimeMillis();
        Speex speex = new Speex();
        speex.init();
        // At least 1024 bytes, even when the platform reports a smaller minimum.
        int bufferSize = Math.max(AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 1024);
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
        boolean stopped = false;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            OggPages.read(in);
            OggPages.read(in);
            short[] pcm = new short[2048];
            track.play();
            byte[] packet;
            while ((packet = OggPages.read(in)) != null) {
                // Pausing ends playback rather than suspending it: the loop exits, the track is
                // released and the listener isn't called.
                if (isPaused() || Thread.currentThread().isInterrupted()) {
                    stopped = true;
                    break;
                }
                // The empty end-of-stream page that SpeexEncoder writes comes back as a
                // zero-length packet.
                if (packet.length == 0) {
                    continue;
                }
                int samples = speex.decode(packet, pcm, packet.length);
                if (samples > 0) {
                    track.write(pcm, 0, samples);
                }
            }
        } finally {
            track.stop();
            track.release();
            // Runs even when reading throws, so the track and the codec are released on every
            // exit.
            speex.close(new byte[80]);
        }
        if (!stopped && player.getCompletionListener() != null) {
            player.getCompletionListener().onCompletion();
        }
    }
}
