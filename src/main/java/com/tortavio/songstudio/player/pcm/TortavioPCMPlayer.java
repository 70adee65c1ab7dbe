/*
 * Streams a raw 16-bit PCM file to an AudioTrack from a worker thread. setDataSource opens the
 * file and derives the duration from its length, prepare builds the track and starts the decode
 * thread, and start lets that thread write. The thread reads chunks and waits until isPlaying is
 * set before each write. It reports completion once per end of file and then keeps polling, so a
 * seek back resumes playback. stop sets isStop, joins the thread, releases the track and closes
 * the file, and after that setDataSource and prepare are needed again.
 */
package com.tortavio.songstudio.player.pcm;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class TortavioPCMPlayer {

    /**
     * audioFormat is shared by every instance. channelConfig belongs to each instance and is set
     * by setDataSource for that instance's next prepare.
     */
    private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
    private AudioTrack audioTrack;
    private File pcmFile;
    private int sampleRateInHz = 44100;//采样率
    private boolean isPlaying = false;
    private int channels;//声道数
    private int audioStreamType = -1;
    private PlayerStateListener playerStateListener = null;
    /**
     * True once onCompletion has been delivered for the current end of file; prepare and
     * seekToPosition clear it so completion can be reported again.
     */
    private boolean isHasNotNotify = false;
    /**
     * Written by stop on the caller's thread and read by the decode loop, hence volatile.
     */
    private volatile boolean isStop = false;
    private int duration = 0;
    private long pcmFileLength = 0;
    private int seekTimeMills = 0;
    private RandomAccessFile fileInputStream;
    /**
     * Static, so all instances share it: each initAudioTrack overwrites it with the minimum buffer
     * size, and the decode thread allocates ten times it.
     */
    private static int DECODE_BUFFER_SIZE = 4 * 4096;

    Thread decodeMp3Thread;

    private void closeAudioTrack() {
        if (audioTrack != null && audioTrack.getState() != AudioRecord.STATE_UNINITIALIZED) {
            try {
                audioTrack.stop();
                audioTrack.release();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
        }
    }

    private void initAudioTrack() {
        DECODE_BUFFER_SIZE = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        audioTrack = new AudioTrack(audioStreamType, sampleRateInHz, channelConfig, audioFormat, DECODE_BUFFER_SIZE, AudioTrack.MODE_STREAM);
    }

    private void startDecode() {
        decodeMp3Thread = new Thread(new DecodeMp3Thread(), "DecodeMp3Thread");
        decodeMp3Thread.start();
    }

    /**
     * Only drops references. stop has already stopped and released the track and closed the file
     * before calling this, and the null audioTrack then makes later stop calls do nothing.
     */
    public void destroy() {
        decodeMp3Thread = null;
        audioTrack = null;
    }

    public int getCurrentPlayFrame() {
        return audioTrack.getPlaybackHeadPosition();
    }

    public int getCurrentTimeMills() {
        // Frames to ms plus the seek offset, e.g. 44100 frames at 44100 Hz with seekTimeMills 500
        // gives 1500. Throws once stop has nulled audioTrack.
        return (int) (audioTrack.getPlaybackHeadPosition() * 1000L / (sampleRateInHz)) + seekTimeMills;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void pause() {
        if (audioTrack != null && audioTrack.getState() != AudioRecord.STATE_UNINITIALIZED) {
            audioTrack.pause();
        }
    }

    /**
     * 准备AudioTrack和anr解码线程
     */
    public void prepare() {
        isStop = false;
        isHasNotNotify = false;
        isPlaying = false;
        initAudioTrack();
        startDecode();
    }

    public void release() {
        stop();
    }

    public void seekToPosition(float position) {
        isHasNotNotify = false;
        long seek = (long) (position * pcmFileLength);
        try {
            // Rounds the offset up so reading resumes on a whole-frame boundary, e.g. 88201
            // becomes 88204 in stereo.
            long frameBytes = channels * 2L;
            if (seek % frameBytes != 0) {
                seek += frameBytes - seek % frameBytes;
            }
            // Byte offset to ms, e.g. 88204 bytes in 44100 Hz stereo is 88204000 / 176400 = 500.
            // Subtracting the time already played keeps getCurrentTimeMills at 500 right after the
            // seek, since the head position keeps counting.
            seekTimeMills = (int) (seek * 1000L / (sampleRateInHz * channels * 2));
            if (audioTrack != null) {
                seekTimeMills -= (int) (audioTrack.getPlaybackHeadPosition() * 1000L / sampleRateInHz);
            }
            // Moves the file pointer the decode thread reads from, so its next chunk starts here.
            fileInputStream.seek(seek);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setAudioStreamType(int audioSource) {
        audioStreamType = audioSource;
    }

    public boolean setDataSource(String audioPath, int sample, int channelCount) {
        isStop = false;
        sampleRateInHz = sample;
        channels = channelCount;
        channelConfig = channelCount == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;

        try {
            pcmFile = new File(audioPath);
            pcmFileLength = pcmFile.length();
            // Bytes divided by bytes per second, e.g. 1764000 bytes in 44100 Hz stereo gives 10000
            // ms. A channelCount of 0 makes the divisor zero, so the method ends with
            // ArithmeticException rather than false.
            duration = (int) (pcmFileLength * 1000L / (sampleRateInHz * channels * 2));
            seekTimeMills = 0;
            fileInputStream = new RandomAccessFile(pcmFile, "r");
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setOnCompletionListener(PlayerStateListener listener) {
        playerStateListener = listener;
    }

    /**
     * 开始播放
     */
    public void start() {
        if (audioTrack != null) {
            // The decode thread reads isPlaying under this same class-wide lock. pause leaves
            // isPlaying true, so writing continues while the track is paused.
            synchronized (TortavioPCMPlayer.class) {
                audioTrack.play();
                isPlaying = true;
            }
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        // Runs once per prepare: isStop and the null audioTrack left by destroy turn repeat calls
        // into no-ops.
        if (!isStop && audioTrack != null) {
            if (audioTrack.getState() != AudioRecord.STATE_UNINITIALIZED) {
                audioTrack.stop();
            }
            isStop = true;
            try {
                // Skipped when stop runs on the decode thread itself, as at the end of run,
                // because a thread joining itself would never return.
                if (decodeMp3Thread != null && decodeMp3Thread != Thread.currentThread()) {
                    decodeMp3Thread.join();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (audioTrack != null) {
                if (audioTrack.getState() != AudioRecord.STATE_UNINITIALIZED) {
                    // Pause and flush discard data still queued in the track before it is
                    // released.
                    audioTrack.pause();
                    audioTrack.flush();
                }
                audioTrack.setPlaybackPositionUpdateListener(null);
            }
            closeAudioTrack();
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            destroy();
        }
    }

    public interface PlayerStateListener {
        void onBufferingUpdate(TortavioPCMPlayer player, int percent);

        void onCompletion(TortavioPCMPlayer player);

        void onPrepared(TortavioPCMPlayer player);

        void onStop(TortavioPCMPlayer player);
    }

    class DecodeMp3Thread implements Runnable {
        private byte[] samples;

        @Override
        public void run() {
            try {
                samples = new byte[DECODE_BUFFER_SIZE * 10];
                try {
                    while (!isStop) {
                        int hasRead = 0;
                        // read returns -1 at end of file, ending this loop. A chunk read while the
                        // track is missing or uninitialized is dropped.
                        while ((hasRead = fileInputStream.read(samples)) > 0) {
                            if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
                                // Spins with yield until start sets isPlaying or stop sets isStop.
                                while (!isStop) {
                                    boolean isPlyaing = false;
                                    synchronized (TortavioPCMPlayer.class) {
                                        isPlyaing = isPlaying;
                                    }
                                    if (isPlyaing) {
                                        audioTrack.write(samples, 0, hasRead);
                                        break;
                                    } else {
                                        Thread.yield();
                                    }
                                }
                            }
                        }
                        // Reports each end of file once; the flag stays set until prepare or a
                        // seek clears it.
                        if (playerStateListener != null && !isHasNotNotify) {
                            isHasNotNotify = true;
                            playerStateListener.onCompletion(TortavioPCMPlayer.this);
                        }
                        try {
                            // Keeps polling every 200 ms after the end, so a later seek lets
                            // reading resume.
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closes the file however the loop ended, on stop or on a read error.
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The read loop exits with isStop still false only after an IOException. In that
                // case onStop is sent and the player stops itself from this thread.
                if (!isStop) {
                    if (playerStateListener != null) {
                        playerStateListener.onStop(TortavioPCMPlayer.this);
                    }
                    stop();
                }
            } catch (Error e) {
                e.printStackTrace();
            }
            samples = null;
        }
    }
}
