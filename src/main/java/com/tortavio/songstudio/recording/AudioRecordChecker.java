package com.tortavio.songstudio.recording;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Finds out whether the microphone can really be recorded from: some systems grant the
 * permission but hand out a silent or failing AudioRecord. Opening it also makes the system ask
 * for the permission where it asks on first use.
 */
public class AudioRecordChecker {
    private static AudioRecordChecker instance;

    public static synchronized AudioRecordChecker getInstance(Context context) {
        if (instance == null) {
            instance = new AudioRecordChecker();
        }
        return instance;
    }

    /** True when an AudioRecord opens, starts and delivers samples. */
    public boolean checkAudioRecordPermission() {
        int rate = 44100;
        int size = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (size <= 0) {
            return false;
        }
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                return false;
            }
            record.startRecording();
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                return false;
            }
            return record.read(new short[size / 2], 0, size / 2) > 0;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (record != null) {
                try {
                    record.stop();
                } catch (IllegalStateException ignored) {
                }
                record.release();
            }
        }
    }
}
