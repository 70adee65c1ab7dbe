/*
 * Plays tuning samples through a streaming AudioTrack. prepare creates a TuningSampleReader,
 * builds the track and starts a background thread. That thread reads blocks and writes them to the
 * track until isStop is set or the reader returns 0. start and pause only control the track's
 * playback. stop can run from the caller or from the play thread itself when the data runs out.
 * markStopped lets only the first caller tear down: it joins the thread unless it is that thread,
 * releases the track and drops the references.
 */
package com.tortavio.songstudio.tuning.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;

import com.tortavio.songstudio.tuning.TuningSampleReader;

public class TuningPlayer {

    public static final String TAG = "TuningPlayer";
    private int audioStreamType = AudioManager.STREAM_MUSIC;
    /**
     * getCurrentTimeMills divides by this rate, so it must match the rate the track was built
     * with.
     */
    private int sampleRateInHz = 44100;//44100
    private static int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;//双声道
    private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;//编码制式，PCM
    private volatile boolean isStop = false;

    Thread playThread;
    private AudioTrack audioTrack;

    private TuningSampleReader tuningSampleReader;
    /**
     * This is static, so each prepare call changes it for every instance; the play thread sizes
     * its samples array from it.
     */
    private static int readBufferSize = 1024 * 16;



    public TuningPlayer() {

    }

    private void closeAudioTrack() {
        // An IllegalStateException from stop or release is printed and not thrown, so teardown
        // continues.
        if (audioTrack != null && audioTrack.getState() != AudioRecord.STATE_UNINITIALIZED) {
            try {
                audioTrack.stop();
                audioTrack.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }


    private void initAudioTrack() {
        // The minimum buffer for stereo 16-bit PCM at this rate becomes the track's buffer; in
        // MODE_STREAM the data arrives through write.
        int min_buffer_size = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        audioTrack = new AudioTrack(audioStreamType,sampleRateInHz,channelConfig,
                audioFormat, min_buffer_size, AudioTrack.MODE_STREAM);
    }

    private void startDecode() {
        playThread = new Thread(new PlayerThread(), "DecodeMp3Thread");
        playThread.start();
    }

    class PlayerThread implements Runnable {
        private short[] samples;
        public void run() {
            try {
                samples = new short[readBufferSize];
                try {
                    while(!isStop) {
                        //读取采样数据
                        int read = tuningSampleReader.readSamples(samples);
                        // A count of 0 means the reader has no more data, so the loop ends.
                        if(read == 0) {
                            break;
                        }
                        if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
                            //播放读取的数据
                            audioTrack.write(samples, 0, read);
                        }
                    }
                } finally {
                    // The reader is released whether the loop ends normally or throws.
                    tuningSampleReader.destory();
                }
                // isStop is still false only when the data ran out, so the thread stops itself;
                // stop then skips the join for the current thread.
                if(!isStop) {
                    stop();
                }
            }catch(Error e) {
                e.printStackTrace();
            }
            samples = null;
        }
    }

    /**
     * Only drops references and does not stop or release the track; stop calls it after
     * closeAudioTrack.
     */
    public void destroy() {
        playThread = null;
        audioTrack = null;
    }

    public int getCurrentTimeMills() {
        // Valid only between prepare and stop, because stop nulls audioTrack. For example, a head
        // position of 22050 frames gives 1000 * 22050 / 44100 = 500 ms.
        return (int) (1000L * audioTrack.getPlaybackHeadPosition() / sampleRateInHz);
    }

    public void pause() {
        if(audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
            audioTrack.pause();
        }
    }

    /**调音需要的采样率硬编码为44100,*/
    public void prepare(int bufferSize) {
        // Resets the flag so that a prepare after an earlier stop runs the read loop again.
        isStop = false;
        tuningSampleReader = new TuningSampleReader();
        tuningSampleReader.init();
        // Set before startDecode so the new thread allocates its buffer at this size.
        readBufferSize = bufferSize;
        initAudioTrack();
        startDecode();
    }

    public void release() {
        stop();
    }

    public void start() {
        if(audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
            audioTrack.play();
        }
    }


    /**
     * Synchronized test-and-set, so only the first of concurrent stop calls receives true.
     */
    private synchronized boolean markStopped() {
        if (isStop) {
            return false;
        }
        isStop = true;
        return true;
    }

    public void stop() {
        // Teardown runs at most once per prepare, and only if a track exists.
        if(audioTrack != null && markStopped()) {
            if(audioTrack != null) {
                if(audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
                    audioTrack.stop();
                }
                isStop = true;
                try {
                    // 播放线程自身调用stop时不能等待自己结束
                    if (playThread != null && playThread != Thread.currentThread()) {
                        playThread.join();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (audioTrack != null) {
                    if (audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
                        // Pausing and flushing discard any queued audio before closeAudioTrack
                        // stops and releases the track.
                        audioTrack.pause();
                        audioTrack.flush();
                    }
                    audioTrack.setPlaybackPositionUpdateListener(null);
                }
                closeAudioTrack();
                destroy();
            }
        }
    }
}
