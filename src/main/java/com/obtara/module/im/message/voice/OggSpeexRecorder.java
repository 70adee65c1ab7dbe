/*
 * Records 8000 Hz mono 16-bit PCM from the microphone and streams it in 160-sample frames to a
 * SpeexEncoder that writes an .ogg file, while a database row describes the recording. The
 * constructor builds the dated directory, file path, database entry, AudioRecord and encoder.
 * startRecording launches the encoder thread and a reader thread; stopRecording clears the flag,
 * joins both threads and stores the length in seconds. The reader publishes elapsed time,
 * amplitude and volume level, and posts handler messages as the 60-second limit nears and when it
 * is hit. After a stop the AudioRecord is gone, so recording again needs a new instance.
 */
package com.obtara.module.im.message.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import com.tortavio.speex.core.SpeexEncoder;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.res.utils.DateUtils;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.file.FileUtils2;
import com.obtara.module.im.message.db.VoiceMessageOpenHelper;
import com.obtara.module.im.message.models.VoiceMessage;

import java.io.File;

public class OggSpeexRecorder implements VoiceRecorder {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Samples per read; at 8000 Hz, 160 samples are 20 ms of audio.
     */
    public static int frameSize = 160;

    private Handler handler;
    private long startTime;

    public String filePath = "";
    public String dirPath = "";

    /**
     * Volatile because the reader thread polls it while stopRecording or the reader itself clears
     * it.
     */
    public volatile boolean recording;

    private int duration = 0;

    private Thread encodeThread;

    private AudioRecord audioRecord;
    private Thread recordThread;

    private File file;
    private SpeexEncoder encoder = null;
    private VoiceMessage message;

    public OggSpeexRecorder(Handler handler) {
        this.handler = handler;
        // One directory per date under the voice message directory, ending in "/" so a file name
        // can be appended.
        dirPath = FileUtils2.getVoiceMessageDir() + "/" + DateUtils.getCurrentDateString() + "/";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The current millisecond timestamp names the file.
        filePath = dirPath + System.currentTimeMillis() + ".ogg";
        message = new VoiceMessage(filePath);
        // The saved entry replaces the local object; stopRecording later updates this returned
        // instance.
        message = VoiceMessageOpenHelper.getInstance(ArmsUtils.getContext()).saveVoiceMessage(message);

        file = new File(filePath);
        // Any file already at the path is removed so the encoder starts from empty.
        if (file.exists()) {
            file.delete();
        }
        // 麦克风输入，8000Hz 单声道 16位PCM
        int recordBufferSize = AudioRecord.getMinBufferSize(8000,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // The buffer is the platform minimum for this rate and format.
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, recordBufferSize);
        encoder = new SpeexEncoder(filePath);

    }

    /**
     * 释放AudioRecord
     */
    private void releaseAudioRecord() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18546, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The null check makes a second call do nothing; a null recorder also makes startRecording
        // fail.
        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        }
    }

    @Override
    public VoiceMessage getMessage() {
        return message;
    }

    @Override
    public boolean isRecording() {
        return recording;
    }

    @Override
    public void deleteFile() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18543, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    @Override
    public void startRecording() throws Exception {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18544, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // startTime feeds the 100 ms check here, the reader's timestamps and the final duration.
        startTime = System.currentTimeMillis();
        if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            audioRecord.startRecording();

            // If the system did not enter the recording state, logged as permission denied, the
            // recorder is released and the caller gets an exception.
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                releaseAudioRecord();
                CLog.d("OggSpeexRecorderController", "permission denied");
                ToastUtils.show("启动录音失败");
                throw new Exception("启动录音失败");
            }

            // A start that took over 100 ms is logged as a permission grant; the recorder is
            // released and an exception thrown, so nothing is recorded by this instance.
            if ((System.currentTimeMillis() - startTime) > 100) {
                releaseAudioRecord();
                CLog.d("OggSpeexRecorderController", "permission accept");
                throw new Exception("录音授权成功");
            }
        }

        // A recorder released by an earlier failed or permission attempt, or one the system could
        // not initialise, cannot be started.
        if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            ToastUtils.show("启动录音失败");
            throw new Exception("启动录音失败");
        }

        // The encoder runs on its own thread and is fed through putData by the reader thread.
        encodeThread = new Thread(encoder);
        encodeThread.start();
        encoder.setRecording(true);
        recording = true;

        // The reader starts after recording is set to true, so its loop does not exit at once.
        recordThread = new Thread(new RecordRunnable(), "recordspeexThread");
        recordThread.start();

    }

    @Override
    public int stopRecording() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18545, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }

        if (audioRecord != null) {
            // Clearing the flag ends the reader loop; the join waits for it so no read runs on a
            // released AudioRecord.
            recording = false;
            try {
                if (null != recordThread) {
                    recordThread.join();
                }
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

            // The reader may already have stopped it at the time limit; it is stopped here only if
            // initialised.
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord.stop();
            }

            audioRecord.release();
            audioRecord = null;
        }

        if (encoder != null) {
            // The encoder is told to finish only after the reader has been joined, so every
            // putData call is already done.
            encoder.setRecording(false);
            try {
                if (null != encodeThread) {
                    encodeThread.join();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        long endTime = System.currentTimeMillis();
        // Whole seconds, truncated: 59 900 ms gives 59.
        duration = (int) ((endTime - startTime) / 1000);

        message.setVoiceLength(duration);
        message.setVoiceEncode("encodespeex");
        VoiceMessageOpenHelper.getInstance(ArmsUtils.getContext()).getVoiceMessageDao().update(message);

        return duration;
    }

    public class RecordRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        RecordRunnable() {
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18547, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Resets the shared level before the first frame arrives.
            SwitchableVoiceRecorder.amplitude = 0;
            // 将录音数据放到缓存中，分发到另一个线程边录制边进行写文件;  并同时用于计算音量
            try {
                short[] bytes_pkg = new short[frameSize];  //buffersize = framesize;
                // Starting at 48 makes the first countdown message fire at second 49.
                int prevSecond = 48;
                while (recording) {
                    // r是实际读取的数据长度，一般小于等于buffersize
                    long current = System.currentTimeMillis();
                    long timestamp = current - startTime;
                    int second = (int) (timestamp / 1000);
                    // Elapsed milliseconds are posted on every loop pass, about once per 20 ms
                    // frame.
                    FlowableEventBus.getInstance().post(new TimestampHolder(timestamp));

                    // At 60 s elapsed the recorder is stopped, 91201 posted and the loop ends;
                    // releasing is left to stopRecording.
                    if (second > 59) {
                        if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                            audioRecord.stop();
                        }
                        // 录音时长已到上限
                        handler.sendEmptyMessage(91201);
                        recording = false;
                        return;
                    }
                    // Once per new second: second 49 sends arg1 = 10, down to second 59 with arg1
                    // = 0.
                    if (second > 48 && second != prevSecond) {
                        // 提示剩余秒数
                        Message message = Message.obtain();
                        message.what = 91202;
                        message.arg1 = 59 - second;
                        handler.sendMessage(message);
                        prevSecond = second;
                    }
                    // Blocks until a frame is read; r is the count actually read.
                    int r = audioRecord.read(bytes_pkg, 0, frameSize);
                    if (r > 0) {
                        // Level comes from the first sample only: a sample of 16384 gives 0.5,
                        // then 2·0.5 − 0.25 = 0.75, and volumeLevel = round(6.75) = 7, on a 0–9
                        // scale.
                        float amplitude = Math.abs(bytes_pkg[0]) / 32767.0f;
                        SwitchableVoiceRecorder.amplitude = (2 * amplitude) - (amplitude * amplitude);

                        float rms = SwitchableVoiceRecorder.amplitude;
                        int volumeRms = Math.round(9.0F * rms);
                        SwitchableVoiceRecorder.volumeLevel = volumeRms;
                    }
                    // The frame goes to the encoder with the count actually read.
                    encoder.putData(bytes_pkg, r);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
