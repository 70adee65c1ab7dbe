/*
 * Plays a voice file of length-prefixed Opus frames: one length byte, then that many bytes,
 * decoded to 8000 Hz mono 16-bit PCM and streamed to an AudioTrack on a new thread. play starts a
 * 334 ms timer that posts 730 to the handler, then starts a decode runnable. stop cancels the
 * timer, posts 731 and clears the runnable's flag, so its loop exits after the current frame. When
 * the loop ends, the runnable releases the track, closes the file, calls the completion listener
 * and releases the decoder.
 */
package com.obtara.module.im.message.voice;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.util.Log;

import com.tortavio.speex.core.OnCompletionListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class OpusVoicePlayer implements VoicePlayer {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Handler handler;

    private Timer timer;
    private OpusProgressTask progressTask;
    /**
     * The latest runnable; it is not cleared when decoding finishes, so isPlaying reads its flag,
     * which is false after a natural end.
     */
    private OpusDecodeRunnable playerTask;
    /**
     * Handed to each new runnable in play; changing it later does not affect one already running.
     */
    private OnCompletionListener completionListener;

    private void stopTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18551, new Class[0], Void.TYPE).isSupported) {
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

        if (this.handler != null) {
            // 731 is posted whenever a handler is set, even if no timer was running.
            this.handler.sendEmptyMessage(731);
        }

    }

    @Override
    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18553, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.stop();
    }

    @Override
    public boolean isPlaying() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18549, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else {
            return playerTask == null ? false : playerTask.isPlaying();
        }
    }

    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18550, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Only the flag is cleared here; the decode thread finishes its frame, cleans up and
            // calls the listener itself.
            if (this.playerTask != null) {
                this.stopTimer();
                playerTask.stop();
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        // Stored only; it takes effect on the next play.
        this.completionListener = onCompletionListener;
    }

    @Override
    public void play(File file, boolean loop) {
        if (PatchProxy.proxy(new Object[]{file, new Byte(loop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18548, new Class[]{File.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // The file must exist, be readable and hold more than 1 byte; otherwise play does nothing
        // and the listener is not called.
        if (file.exists() && file.canRead() && file.length() > 1) {
            // While a clip is playing, the call is ignored, even for a different file.
            if (!this.isPlaying()) {
                this.startTimer();
                this.playerTask = new OpusDecodeRunnable(file, completionListener);
                // The flag is set before the thread starts, so run's loop runs and isPlaying is
                // true at once.
                playerTask.start();
                // Each play decodes on its own new thread.
                new Thread(playerTask).start();
            }
        }

    }

    private void startTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18552, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.timer == null) {
            this.timer = new Timer();
            this.progressTask = new OpusProgressTask();
            // First tick at once, then every 334 ms, as in the Speex player.
            this.timer.schedule(this.progressTask, 0L, 334L);
        }

    }

    public class OpusProgressTask extends TimerTask {

        public static ChangeQuickRedirect changeQuickRedirect;

        private OpusProgressTask() {
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18554, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // The handler is used without a null check, so it must be set before play.
            OpusVoicePlayer.this.handler.sendEmptyMessage(730);
        }
    }

    /**
     * Static, so it holds no reference to the player and reports only through the listener.
     */
    public static class OpusDecodeRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private File file;
        private OnCompletionListener completionListener;

        /**
         * Cleared by stop() or by run() when decoding ends; the decode loop runs only while this
         * is true.
         */
        private boolean playing = false;               //如果不是true,内部线程会退出。

        public OpusDecodeRunnable(File file, OnCompletionListener completionListener) {
            this.file = file;
            this.completionListener = completionListener;
        }


        public boolean isPlaying() {
            return playing;
        }


        public void start() {
            this.playing = true;
        }

        public void stop() {
            this.playing = false;
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18555, new Class[0], Void.TYPE).isSupported) {
                return;
            }

            // Values passed to the native decoder; 160 samples at 8000 Hz is one 20 ms frame.
            int sampleRate = 8000;
            int channels = 1;
            int bitrate = 80;
            int frameSize = 160;
            // The track uses the minimum stream buffer for this format.
            int minsize = android.media.AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            Log.d("jz", OpusDecodeRunnable.class.getName() + " AudioTrack.getMinBufferSize bufferSize=" + minsize);
            AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, minsize, AudioTrack.MODE_STREAM);

            short[] decodedSamples = new short[frameSize];

            FileInputStream fis = null;
            OpusDecoder decoder = null;
            while (playing) {
                try {

                    // Opened inside the loop so a missing file breaks out and still reaches
                    // cleanup.
                    if (fis == null) fis = new FileInputStream(file);
                    if (decoder == null) {
                        decoder = new OpusDecoder();
                        boolean decoderinit = decoder.nativeInitDecoder(sampleRate, channels, bitrate, frameSize);
                        // A failed init ends playback; the decoder is non-null by then, so it is
                        // still released at the end.
                        if (!decoderinit) break;
                    }

                    int[] values = decodeFrame(decoder, fis, decodedSamples);
                    int bytesRead = values[0];
                    // -1 means end of file, hit at either the length byte or the payload.
                    if (bytesRead < 0) break;

                    int bytesEncoded = values[1];
                    // Decoded sample count; zero or negative writes nothing.
                    if (bytesEncoded > 0) {
                        audioTrack.write(decodedSamples, 0, bytesEncoded);  //how long it will block?
                        // Volume and play() are reapplied after each write; the first play() comes
                        // only once data is buffered.
                        audioTrack.setStereoVolume(0.7f, 0.7f);
                        audioTrack.play();
                    }
                } catch (FileNotFoundException e) {
                    break;
                } catch (IOException e) {
                    Log.d("jz", e.getMessage());
                    break;
                }
            }
            // Reset so isPlaying reports false after a natural end as well as after stop.
            playing = false;

            try {
                audioTrack.stop();
                audioTrack.release();
            } catch (Exception e) {
            }

            if (fis != null) try {
                fis.close();
            } catch (Exception e) {
            }
            // The listener runs on the decode thread, before the decoder is released.
            if (null != completionListener) {
                completionListener.onCompletion();
            }
            if (decoder != null) {
                decoder.nativeReleaseDecoder();
            }

        }

        /**
         * Returns {payload bytes read, or -1 at end of file; samples decoded}.
         */
        private int[] decodeFrame(OpusDecoder decoder, FileInputStream fis, short[] decodedSamples) throws IOException {

            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{decoder, fis, decodedSamples}, this, changeQuickRedirect, false, 18556, new Class[]{OpusDecoder.class, FileInputStream.class, short[].class}, int[].class);
            if (proxyResult.isSupported) {
                return (int[]) proxyResult.result;
            }


            int value;
            int bytesRead;
            int bytesEncoded;
            int frameSize;
            int[] values = new int[2];
            value = fis.read();             //read 1 byte by 1 byte
            if (value == -1) {
                values[0] = -1;
                return values;
            }

            // The length byte gives a payload of 0 to 255 bytes, e.g. 0x28 means 40 bytes.
            frameSize = value & 0xff;           //read the first byte, turn to int
            byte pBuf[] = new byte[frameSize];    //create the right size byte buffer.
            // One read may return fewer bytes than asked; values[0] keeps the actual count, while
            // the whole buffer goes to the decoder.
            value = fis.read(pBuf, 0, frameSize);     //try to read framesize bytes data.
            if (value == -1) {
                values[0] = -1;
                return values;
            }
            bytesRead = value;
            values[0] = bytesRead;

            // Decode the framePointer here.
            bytesEncoded = decoder.nativeDecodeBytes(pBuf, decodedSamples);   //real decode
            values[1] = bytesEncoded;

            Log.d("jz", "OpusPlayer read bytesRead=" + bytesRead + "  bytesEncoded=" + bytesEncoded + "  encodeSize=" + frameSize);
            return values;
        }

    }
}
