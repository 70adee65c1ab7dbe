/*
 * Plays a fixed alignment clip as 16-bit stereo PCM at 44100 Hz through a streaming AudioTrack:
 * half a second of silence, then the half-second clip prepared by AlignmentRecordController.
 * setDataSource must run before prepare, because prepare builds the track from the sample rate and
 * starts a worker thread. That worker spins until start() sets isPlaying under the class lock,
 * writes both buffers, and waits until the playback head passes about one second. It then notifies
 * the completion listener and calls stop(). stop() waits for the worker, tears down the track and
 * clears both references, so the player must be prepared again before reuse.
 */
package com.tortavio.songstudio.alignment;

import android.media.AudioFormat;
import android.media.AudioTrack;

/**
 * 合成player控制类
 */
public class AlignmentPlayer {
    /**
     * Created by prepare() and set to null by stop() through destroy(); the frame and time getters
     * dereference it, so they throw a NullPointerException before prepare() or after stop().
     */
    private AudioTrack audioTrack;

    /**
     * Stays -1 until setDataSource() sets it. prepare() must come after that call, since both the
     * buffer size query and the time conversion use this value.
     */
    private int sampleRateInHz = -1;
    /**
     * Stereo output, so each frame takes two shorts and the buffers the worker writes last half
     * their array length in frames.
     */
    private static int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
    private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    Thread playerThread;
    private boolean isPlaying = false;
    /**
     * Passed straight to the AudioTrack constructor; set it through setAudioStreamType before
     * prepare().
     */
    private int audioStreamType = -1;
    private OnCompletionListener onCompletionListener = null;
    private volatile boolean isStop = false;
    private int duration = 0;
    private int currentPlayTimeMills = 0;
    /**
     * Static, so every instance shares it. The worker resets it to 0 and adds 500 for the silent
     * block.
     */
    public static int playedMillis = 0;
    /**
     * 设置播放的采样率
     */
    public boolean setDataSource() {
        sampleRateInHz = 44100;

        return true;
    }

    /**
     * 实现播放器的准备工作. 1. 初始化audioTrack. 2. 启动播放线程
     */
    public void prepare() {
        // Both flags are reset so that a new worker waits for a fresh start() instead of leaving
        // at once on a leftover stop.
        isStop = false;
        isPlaying = false;
        initAudioTrack();
        startPlayerThread();
    }

    /**
     * 初始化audioTrack
     */
    private void initAudioTrack(){
        // MODE_STREAM with the minimum buffer lets the worker keep pushing data after play() while
        // the track drains it.
        int minBufSize = AudioTrack.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);
        audioTrack = new AudioTrack(audioStreamType,
                sampleRateInHz, channelConfig, audioFormat,
                minBufSize, AudioTrack.MODE_STREAM);
    }

    public int getCurrentPlayFrame() {
        return audioTrack.getPlaybackHeadPosition();
    }

    public int getCurrentTimeMills() {
        // Converts frames to milliseconds, e.g. 22050 frames * 1000 / 44100 = 500 ms.
        return audioTrack.getPlaybackHeadPosition() * 1000 / sampleRateInHz;
    }

    class PlayerThread implements Runnable {

        @Override
        public void run() {
            playedMillis = 0;

            try {
                // With no usable track, the wait and the writes are skipped, but the completion
                // listener below still runs.
                if (null != audioTrack && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
                    // 等待start()被调用
                    while (true) {
                        // Spin until start() sets isPlaying under the same class lock, so nothing
                        // is written before play(), or until stop() is called.
                        synchronized (AlignmentPlayer.class) {
                            if (isPlaying || isStop) {
                                break;
                            }
                        }
                        Thread.yield();
                    }
                    // This is reached when stop() comes before start(): the thread ends without
                    // writing and without calling the listener.
                    if (!isPlaying) {
                        return;
                    }
                    // emptyOffsetData holds 44100 zero shorts, which is 22050 stereo frames, the
                    // 500 ms counted on the next line.
                    audioTrack.write(AlignmentRecordController.emptyOffsetData, 0,
                            AlignmentRecordController.emptyOffsetData.length);
                    playedMillis += 500;

                    // The clip is already duplicated into left and right, giving another 22050
                    // frames; a stream-mode write blocks until all of it is queued.
                    audioTrack.write(AlignmentRecordController.accompanyForPlayData, 0,
                            AlignmentRecordController.accompanyForPlayData.length);
                    int allowDuration = (int) (playedMillis + 500f);
                    // Integer division gives 44100 / 1000 = 44 frames per ms, so with
                    // allowDuration 1000 the target is 44000 frames, just short of the 44100
                    // written.
                    int allowFrame = (int) (sampleRateInHz / 1000 * (allowDuration + 0f));
                    // 等待写入的数据播放完毕
                    int currentFrame = audioTrack.getPlaybackHeadPosition();
                    // Polls every 5 ms; interruptions are swallowed, so only the head position
                    // ends the loop.
                    while (currentFrame < allowFrame) {
                        currentFrame = audioTrack.getPlaybackHeadPosition();
                        try {
                            Thread.sleep(5);
                        } catch (Exception e) {
                        }
                    }
                }
                // Runs on the worker thread. The stop() that follows sees the current thread and
                // skips the join.
                onCompletionListener.onCompletion(AlignmentPlayer.this);
                //播放结束
                stop();
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }

    private void startPlayerThread() {
        playerThread = new Thread(new PlayerThread(), "PlayerThread");
        playerThread.start();
    }

    /**
     * 开始播放
     *
     */
    public void start() {
        // Before prepare() or after stop() the track is null, so this does nothing and isPlaying
        // stays false.
        if (null != audioTrack) {
            // Holding the same lock as the worker's poll means play() has already run when the
            // worker sees the flag, so data only goes to a playing track.
            synchronized (AlignmentPlayer.class) {
                audioTrack.play();
                isPlaying = true;
            }
        }
    }

    /**
     * 释放Player
     */
    public void release() {
        stop();
    }

    /**
     * 暂停Player
     */
    public void pause() {
        if (null != audioTrack) {
            if (audioTrack
                    .getState() != AudioTrack.STATE_UNINITIALIZED) {
                audioTrack.pause();
            }
        }
    }
    /**
     * 关闭audioTrack
     */
    private void closeAudioTrack() {
        if (audioTrack != null
                && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
            try {
                audioTrack.stop();
                audioTrack.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 停止播放
     *
     */
    public void stop() {
        // isStop makes any later call a no-op, for example the worker's own stop() after an
        // outside stop(), or release() after stop().
        if (!isStop) {
            isStop = true;
            try {
                // Skipping the join on the player thread itself keeps it from waiting on itself.
                // From any other thread, this blocks until the clip has played, or returns at once
                // if start() has not been called.
                if (playerThread != null && playerThread != Thread.currentThread()) {
                    playerThread.join();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Pausing and flushing drops any frames still queued before the track is stopped and
            // released.
            if (audioTrack != null) {
                if (audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
                    audioTrack.pause();
                    audioTrack.flush();
                }
                audioTrack.setPlaybackPositionUpdateListener(null);
            }
            closeAudioTrack();
            // start() does nothing again until prepare() runs; isPlaying keeps its value until
            // prepare() resets it.
            destroy();
        }
    }

    /**
     * 销毁资源，初始化变元
     */
    public void destroy() {
        playerThread = null;
        audioTrack = null;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setAudioStreamType(int streamtype) {
        audioStreamType = streamtype;
    }

    public int getDuration() {
        return duration * 1000;
    }

    public int getCurrentPosition() {
        return currentPlayTimeMills;
    }

    interface OnBufferingUpdateListener {
        public void onBufferingUpdate(AlignmentPlayer mp, int percent);
    }

    interface OnPreparedListener {
        public void onPrepared(AlignmentPlayer mp);
    }

    /**
     * Called on the player's worker thread, not on the thread that called start().
     */
    interface OnCompletionListener {
        public void onCompletion(AlignmentPlayer mp);
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }
}
