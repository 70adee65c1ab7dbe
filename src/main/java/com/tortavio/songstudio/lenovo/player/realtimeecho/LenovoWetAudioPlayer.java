/*
 * Plays merged audio by reading 16-bit samples from a RealTimeEchoMerger on a background thread
 * and writing them to a streaming AudioTrack. setDataSource sets the rate, buffer size and merger
 * state. prepare creates the track and starts the thread, which waits until start sets isPlaying.
 * stop, release and seekToPosition raise isStop, join the thread and release the track. Reported
 * time is the track head position plus the seek and move offsets. The audio file is checked once
 * on its own thread, and the result goes to an OnCheckAudioMuteListener.
 */
package com.tortavio.songstudio.lenovo.player.realtimeecho;

import android.media.AudioFormat;
import android.media.AudioTrack;

import com.tortavio.songstudio.Songstudio;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.merger.MergeMusicInfo;
import com.tortavio.songstudio.merger.RealTimeEchoMerger;
import com.tortavio.songstudio.player.realtimeecho.RealTimeEchoPlayer;
import com.tortavio.songstudio.record.mutedetector.OnCheckAudioMuteListener;

import java.io.File;

public class LenovoWetAudioPlayer {
    public static final String TAG = "SongStudioConsumer";
    private static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    private static int audioFormat = 2;// 16位
    private AudioTrack audioTrack;

    private Thread mergeThread;
    /**
     * Stays -1 until setDataSource, which stores its channel argument here as the sample rate.
     * While it is not positive, initAudioTrack creates nothing and seekToPosition returns at once.
     */
    private int sampleRateInHz = -1;
    private int bufferSize;


    /**
     * Gates the merge thread, which spins until this is true before each write. The stop paths set
     * it true so that a waiting thread can reach its isStop check.
     */
    private boolean isPlaying = false;
    private int audioStreamType = -1;

    /**
     * 回调定义：播放结束
     */
    interface OnCompletionListener {
        void onCompletion(LenovoWetAudioPlayer mp);
    }

    /**
     * 回调定义：缓冲更新
     */
    interface OnBufferingUpdateListener {
        void onBufferingUpdate(LenovoWetAudioPlayer mp, int currentPlayFrame);
    }

    /**
     * 回调定义：播放准备就绪
     */
    interface OnPreparedListener {
        void onPrepared(LenovoWetAudioPlayer mp);
    }

    private OnCompletionListener onCompletionListener = null;
    private OnCheckAudioMuteListener onCheckFileListener = null;

    public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    public void setAudioStreamType(int audioStreamType) {
        this.audioStreamType = audioStreamType;
    }

    private RealTimeEchoMerger merger;

    public LenovoWetAudioPlayer(int channel, int vChannel, String recordMixId) {
        merger = Songstudio.getInstance().getLenovoRealTimeEachoMerger(channel, recordMixId);
    }

    private void checkAudioFile(final String audioPath) {
        // Only the first call runs a check. The listener is called on the new thread, and a
        // missing file counts as a failure.
        if (!isAudioFileChecked) {
            isAudioFileChecked = true;
            Thread thread = new Thread() {
                @Override
                public void run() {
                    File audioFile = new File(audioPath);
                    boolean success = false;
                    if (audioFile.exists()) {
                        success = merger.checkAudioFile(audioPath);
                    }
                    if (success) {
                        //表示完整的音乐文件
                        onCheckFileListener.onSuccess();
                    } else {
                        //不完整或文件不存在
                        onCheckFileListener.onFail();
                    }
                }
            };
            thread.start();
        }
    }

    private boolean initAudioTrack() {
        // Returns true only when a track was built and initialised; without a sample rate the old
        // audioTrack value is kept.
        if (sampleRateInHz > 0) {
            audioTrack = new AudioTrack(audioStreamType, sampleRateInHz, channelConfig,
                    audioFormat, bufferSize, AudioTrack.MODE_STREAM);
            if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
                return true;
            }
        }
        return false;
    }

    private void startMerge() {
        mergeThread = new Thread(new MergeThread(), "mergeThread");
        mergeThread.start();
    }

    private void stopMergeThread() {
        // Same sequence as stop(), but with no isStop early return and no destroy, so
        // seekToPosition can call it and then build a new track.
        isPlaying = true;

        if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
            audioTrack.stop();
        }

        isStop = true;
        try {
            if (mergeThread != null) {
                mergeThread.join();
                mergeThread = null;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
            audioTrack.release();
        }
    }


    public void destroy() {
        // Only drops references; the track is not stopped or released here.
        mergeThread = null;
        audioTrack = null;
    }

    public int getCurrentPlayFrame() {
        return audioTrack.getPlaybackHeadPosition();
    }

    public int getCurrentTimeMills() {
        int currentPosition = 0;
        try {
            if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
                // The head position is in frames, and multiplying by 1000L avoids int overflow.
                // For example, 88200 frames at 44100 Hz is 2000 ms; with a seek offset of 5000 and
                // a move of 300, this reports 7300.
                currentPosition = (int) (audioTrack.getPlaybackHeadPosition() * 1000L /
                        sampleRateInHz);
                currentPosition = currentPosition + actualOffsetTimeMills;
                currentPosition += audioMoveTimeMills;
            }
        } catch (Throwable e) {

        }
        return currentPosition;
    }

    public int getDuration() {
        return duration;
    }

    public int getRealTimeEachoMergerRate() {
        return merger.getMergeProgress();
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void mergeMusic() {
        //合成之前先停止播放
        stop();

        merger.mergeMusic();

    }

    int audioMoveTimeMills;

    public void moveAudioTrack(float offset) {
        // The fraction is truncated and added to every reported time.
        audioMoveTimeMills = (int) offset;
        merger.moveAudioTrack(offset);
    }

    public void pause() {
        if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
            audioTrack.pause();
            isPlaying = false;
        }
    }

    public void prepare() {
        // Resets both flags so the new thread runs but writes nothing until start().
        isPlaying = false;
        isStop = false;
        this.initAudioTrack();
        this.startMerge();
    }

    public void release() {
        stopMergeThread();
        destroy();
        merger.destory();
    }

    public void seekToPosition(float percent) {
        if (sampleRateInHz < 0) {
            return;
        }


        /**
         * 停止合并线程
         */
        boolean isPlaying = this.isPlaying;
        this.stopMergeThread();
        this.initAudioTrack();
        // For example, percent 0.25 with a duration of 200000 seeks to 50000; merger.seekTo
        // returns the position actually reached, which becomes the time base.
        int msec = (int) (percent * duration);
        actualOffsetTimeMills = merger.seekTo(msec);

        isStop = false;
        startMerge();
        if (isPlaying) {
            start();
        } else {
            this.isPlaying = false;
        }
    }

    int actualOffsetTimeMills = 0;

    public void setAudioEffect(AudioEffect audioEffect) {
        merger.setAudioEffect(audioEffect);
    }

    private int duration = 0;

    public boolean setDataSource(MergeMusicInfo mergeMusicInfo, int channel,
                                 int recordMixID) {
        // 检测文件
        checkAudioFile(mergeMusicInfo.getAudioPath());

        //设置音轨采样率
        this.sampleRateInHz = channel;
        // The result is rounded up to a multiple of 16, so 3530 becomes 3536. MergeThread also
        // uses this as its count of shorts per read.
        this.bufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        //对齐BUF 到16的倍数
        while (bufferSize % 16 != 0) {
            bufferSize++;
        }
        /**
         * 合并器初始化该参数
         */
        boolean success = (0 <= merger.init(mergeMusicInfo, bufferSize, recordMixID));
        if (!success)
            return false;
        /**
         * 获取初始化的时候的时间
         */
        duration = merger.getTotalTimeMills();
        return true;
    }

    public void setCheckAudioFileListener(OnCheckAudioMuteListener onCheckFileListener) {
        this.onCheckFileListener = onCheckFileListener;
    }

    public void start() {
        if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
            audioTrack.play();
            isPlaying = true;
        }
    }

    /**
     * Volatile because a caller thread writes it and the merge thread reads it.
     */
    private volatile boolean isStop = false;
    private boolean isAudioFileChecked = false;

    public void stop() {
        // Returns early if already stopped or never prepared. Afterwards destroy nulls the track,
        // so the time reads 0 until prepare runs again.
        if (isStop) {
            return;
        }
        if (audioTrack == null) {
            return;
        }
        // 让合并线程退出等待
        isPlaying = true;

        //在暂停的时候需要手动停止
        if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
            audioTrack.stop();
        }

        // 关闭合并线程开关
        isStop = true;
        try {
            if (mergeThread != null) {
                mergeThread.join();
                mergeThread = null;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
            audioTrack.release();
        }

        this.destroy();


    }

    class MergeThread implements Runnable {
        private short[] samples;

        @Override
        public void run() {
            try {

                // 按bufferSize分配样本缓冲
                samples = new short[bufferSize];

                int ret;

                while (!isStop) {
                    // 读取合并后的样本
                    ret = merger.readSamples(samples);
                    // -2 时继续读取
                    if (ret == -2) {
                        continue;
                    }
                    // Any other negative result ends the stream.
                    if (ret < 0) {
                        // reach end
                        break;
                    }
                    // don't go out loop when pause cause the playback need to go on
                    if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
                        //音轨可以继续播放
                        // wait for resume to continue //自旋锁
                        while (true) {
                            // Busy-waits with yield until start() or a stop path sets isPlaying.
                            synchronized (RealTimeEchoPlayer.class) {
                                if (isPlaying) break;
                            }
                            Thread.yield();
                        }

                        // Writes only the ret shorts that the merger filled.
                        audioTrack.write(samples, 0, ret);
                    }
                }
                // Completion is reported only for a natural end, not after stop.
                if (!isStop) {
                    onCompletionListener.onCompletion(LenovoWetAudioPlayer.this);
                }
                merger.stopReadSamples();

                // Reset before the join returns, so a seekToPosition waiting on this thread sets
                // its new offset afterwards.
                actualOffsetTimeMills = 0;
            } catch (Error e) {
                e.printStackTrace();
            }
            samples = null;

        }
    }

}
