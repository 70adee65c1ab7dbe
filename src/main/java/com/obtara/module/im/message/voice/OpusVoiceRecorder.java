/*
 * Records microphone audio as 8000 Hz mono 16-bit PCM and Opus-encodes it on a background thread
 * into a .ogg path under a per-date folder of the voice message directory. The constructor creates
 * the empty file, a saved VoiceMessage row and the AudioRecord. startRecording launches
 * EncodeTask, which reads 160-sample chunks, updates the shared meters on SwitchableVoiceRecorder
 * and appends encoded bytes. stopRecording ends the loop, joins the thread, releases the recorder
 * and stores the length. The volatile recording flag is the only signal between caller and encode
 * thread, and since stopRecording nulls the AudioRecord, each instance records once.
 */
package com.obtara.module.im.message.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;

import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.res.utils.DateUtils;
import com.obtara.common.service.file.FileUtils2;
import com.obtara.module.im.message.db.VoiceMessageOpenHelper;
import com.obtara.module.im.message.models.VoiceMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Opus录音器，录音文件以Opus编码写入
 */
public class OpusVoiceRecorder implements VoiceRecorder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Target of the encoded bytes; created empty in the constructor and opened for writing by the
     * encode thread on its first loop pass.
     */
    private File outputFile;
    /**
     * Holds the instance returned by saveVoiceMessage, so the update in stopRecording acts on the
     * stored row.
     */
    private VoiceMessage voiceMessage;

    /**
     * Written by the caller's thread and by the encode thread on the 60-second cutoff, and read on
     * every loop pass, hence volatile.
     */
    private volatile boolean recording;

    private AudioRecord audioRecord;
    private long startTimeMillis;
    private Handler handler;
    private Thread recordThread;
    private int recordedSeconds = 0;

    public OpusVoiceRecorder(Handler handler) {
        this.handler = handler;

        String oggFilePath = FileUtils2.getVoiceMessageDir() + "/" + DateUtils.getCurrentDateString() + "/";
        File oggFile = new File(oggFilePath);
        if(!oggFile.exists()){
            oggFile.mkdirs();
        }
        // The millisecond clock becomes the file name, giving <voice dir>/<date>/<millis>.ogg.
        oggFilePath += System.currentTimeMillis() + ".ogg";
        voiceMessage = new VoiceMessage(oggFilePath);
        // The row is stored before any audio exists; stopRecording later fills in length and
        // encoding.
        voiceMessage = VoiceMessageOpenHelper.getInstance(ArmsUtils.getContext()).saveVoiceMessage(voiceMessage);
        outputFile = new File(oggFilePath);
        if(outputFile.exists()) outputFile.delete();
        try {
            outputFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If the device rejects this configuration the AudioRecord stays uninitialized, and
        // startRecording then throws instead of starting.
        int bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);

        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
    }

    @Override
    public void deleteFile() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18557, new Class[0], Void.TYPE).isSupported) return;
        if (outputFile.exists()) outputFile.delete();
    }

    @Override
    public void startRecording() throws Exception {
        // When PatchProxy reports that a replacement for this method is loaded, that replacement
        // has run and the body here is skipped; the same guard opens each method.
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18558, new Class[0], Void.TYPE).isSupported) return;
        startTimeMillis = System.currentTimeMillis();
        if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            audioRecord.startRecording();
        }
        // Covers both a failed initialization and a second call after stopRecording nulled
        // audioRecord, throwing before the flag is set or a thread exists.
        if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            throw new Exception("启动录音失败");
        }

        // Must be true before the thread starts, or its while loop would exit at once.
        recording = true;
        recordThread = new Thread(new EncodeTask(), "recordOpusThread");
        recordThread.start();
    }

    @Override
    public int stopRecording() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18559, new Class[0], Integer.TYPE);
        if(result.isSupported) return (Integer) result.result;
        if (audioRecord != null) {
            // Clearing the flag and then joining lets the encode thread finish its current read
            // and write before stop and release run.
            recording = false;
            try {
                if(recordThread != null) recordThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord.stop();
            }
            audioRecord.release();
            audioRecord = null;
        }

        // Whole seconds, truncated: 12 900 ms gives 12. Computed even when audioRecord was already
        // null.
        recordedSeconds = (int) ((System.currentTimeMillis() - startTimeMillis) / 1000);
        voiceMessage.setVoiceLength(recordedSeconds);
        voiceMessage.setVoiceEncode("encodeopus");
        VoiceMessageOpenHelper.getInstance(ArmsUtils.getContext()).getVoiceMessageDao().update(voiceMessage);
        return recordedSeconds;
    }

    @Override
    public VoiceMessage getMessage() {
        return voiceMessage;
    }

    @Override
    public boolean isRecording() {
        return recording;
    }

    public class EncodeTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        EncodeTask() {
        }

        @Override
        public void run() {
            if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18560, new Class[0], Void.TYPE).isSupported) return;
            OpusEncoder opusEncoder = new OpusEncoder();
            // If native setup fails the thread ends without writing, and recording stays true
            // until stopRecording clears it.
            if(!opusEncoder.nativeInitEncoder(8000, 1, 80, 160, 4096)){
                return;
            }
            // Resets the shared meter so a new recording does not show the last one's level.
            SwitchableVoiceRecorder.amplitude = 0.0F;
            FileOutputStream bos = null;
            try {
                short[] buffer = new short[160];
                while (recording) {
                    if(bos == null) {
                        try {
                            bos = new FileOutputStream(outputFile);
                        } catch (FileNotFoundException e) {

                        }

                    }
                    // Integer seconds, so 59 999 ms gives 59 and continues while 60 000 ms gives
                    // 60 and stops; the handler gets message 91201 and the chunk is not read or
                    // encoded.
                    int duration = (int) ((System.currentTimeMillis() - startTimeMillis) / 1000);
                    // 超过59秒自动停止录音并通知handler
                    if (duration > 59) {
                        if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                            audioRecord.stop();
                        }
                        handler.sendEmptyMessage(91201);
                        recording = false;
                        break;
                    }
                    // Reads up to 160 samples; zero or negative results are skipped without
                    // encoding.
                    int bufferRead = audioRecord.read(buffer, 0, 160);
                    Log.d("jz", "Opus AudioRecord bufferRead=" + bufferRead);
                    if (bufferRead <= 0) {
                    } else {
                        // Uses only the first sample and shapes it as 1 - (1 - a)^2: a = 0.5 gives
                        // amplitude 0.75 and volumeLevel round(6.75) = 7.
                        float fakeAmplitude = (float) Math.abs(buffer[0]) / Short.MAX_VALUE;
                        SwitchableVoiceRecorder.amplitude = 2 * fakeAmplitude - fakeAmplitude * fakeAmplitude;
                        SwitchableVoiceRecorder.volumeLevel = Math.round(SwitchableVoiceRecorder.amplitude * 9);
                        encodeFrame(opusEncoder, buffer, bufferRead, bos);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached after the loop ends or an exception is caught, so the native encoder is
            // released either way.
            opusEncoder.nativeReleaseEncoder();

            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                }
            }
        }

        private void encodeFrame(OpusEncoder encoder, short[] buffer, int read, FileOutputStream bos)
                throws IOException {
            if(PatchProxy.proxy(new Object[]{encoder, buffer, new Integer(read), bos}, this, changeQuickRedirect, false, 18561, new Class[]{OpusEncoder.class, short[].class, Integer.TYPE, FileOutputStream.class}, Void.TYPE).isSupported) return;
            // A short read leaves stale samples past index read; copying the first read samples,
            // e.g. 100 of 160, passes only fresh audio to the encoder.
            if (buffer.length != read) {
                short[] data = new short[read];
                System.arraycopy(buffer, 0, data, 0, read);
                buffer = data;
            }

            // Fresh output array per frame; bytes are appended exactly as returned, and only when
            // the size is positive.
            byte[] encodedData = new byte[4096];
            int size = encoder.nativeEncodeBytes(buffer, encodedData);
            Log.d("jz", "encoder.nativeEncodeBytes() size=" + size);
            if (size > 0) {
                bos.write(encodedData, 0, size);
            }
        }
    }
}
