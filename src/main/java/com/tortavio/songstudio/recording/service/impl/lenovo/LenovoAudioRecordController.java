/*
 * Records 16-bit stereo PCM from an Android AudioRecord on a background thread and passes each
 * buffer to a subclass, which also supplies the output that initMetaData opens and stop closes.
 * Callers run initMetaData, then start, then stop. initMetaData builds the recorder at the shared
 * static sample rate, drops to 16 kHz if that fails, and only then opens the output. start
 * launches RecordThread, which loops on read and writeAudioSamples while isRecording is true. stop
 * clears the flag, waits for the thread, releases the recorder and then closes the output.
 */
package com.tortavio.songstudio.recording.service.impl.lenovo;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.util.Log;

import com.tortavio.songstudio.recording.exception.AudioConfigurationException;
import com.tortavio.songstudio.recording.exception.StartRecordingException;

public abstract class LenovoAudioRecordController {
    protected static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Mutable and shared by every instance: it starts at 44100, and the fallback in initMetaData
     * sets it to 16000 with nothing here setting it back, so every later initMetaData starts at
     * 16000.
     */
    public static int SAMPLE_RATE_IN_HZ;
    protected static final int CHANNEL_CONFIGURATION = AudioFormat.CHANNEL_IN_STEREO;

    static {
        SAMPLE_RATE_IN_HZ = 44100;
    }

    protected int bufferSizeInBytes = 0;
    protected AudioRecord audioRecord;
    protected boolean isRecording = false;
    protected Thread recordThread;

    public void initMetaData(int recordSourceId, String wetAudioPath) throws AudioConfigurationException {

        // Releases a recorder left from an earlier initMetaData call before a new one is built, so
        // repeated configuration does not hold the input twice.
        if (audioRecord != null) {
            audioRecord.release();
        }
        try {
            // If getMinBufferSize returns a negative error code, the AudioRecord constructor
            // throws; the catch below swallows that so the 16 kHz retry still runs.
            bufferSizeInBytes = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ, CHANNEL_CONFIGURATION, AUDIO_FORMAT);
            audioRecord = new AudioRecord(recordSourceId, SAMPLE_RATE_IN_HZ, CHANNEL_CONFIGURATION,
                    AUDIO_FORMAT, bufferSizeInBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fall back to 16 kHz when the default sample rate cannot be initialized
        if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            try {
                // Writes the static field rather than a local, so subclasses and later calls that
                // read SAMPLE_RATE_IN_HZ see the rate the recorder actually uses.
                LenovoAudioRecordController.SAMPLE_RATE_IN_HZ = 16000;
                bufferSizeInBytes = AudioRecord.getMinBufferSize(16000, CHANNEL_CONFIGURATION, AUDIO_FORMAT);
                audioRecord = new AudioRecord(recordSourceId, SAMPLE_RATE_IN_HZ, CHANNEL_CONFIGURATION,
                        AUDIO_FORMAT, bufferSizeInBytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached only when both 44100 and 16000 failed; openOutput is skipped, so no output is
        // left open for a recorder that cannot run.
        if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            AudioConfigurationException ace = new AudioConfigurationException();
            throw ace;
        }
        openOutput(wetAudioPath);
    }

    protected abstract void openOutput(String wetAudioPath) throws AudioConfigurationException;

    /**
     * The stop is attempted only on an initialized recorder; release and the null reset run in the
     * finally block whatever stop does, and errors from release are ignored.
     */
    protected void releaseAudioRecord() {

        try {
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord.stop();
            }

        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (audioRecord != null) {
                    audioRecord.release();
                }
            } catch (Throwable e1) {
            }
            audioRecord = null;
        }
    }

    protected abstract void stopOutput();

    /**
     * Precondition: initMetaData succeeded. Otherwise the output it may have opened is closed
     * through stopOutput before the exception is thrown.
     */
    public void start() throws StartRecordingException {

        if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            this.stopOutput();
            StartRecordingException sre = new StartRecordingException();
            throw sre;
        }

        audioRecord.startRecording();
        // Set before the thread starts so that the thread's first loop check already sees true.
        this.isRecording = true;
        recordThread = new Thread(new RecordThread(), "RecordThread");
        recordThread.start();

    }

    public void stop() {
        if (audioRecord == null) {
            return;
        }
        // Clearing the flag ends the loop only after the read in progress returns, so join may
        // wait up to one buffer's worth of audio.
        isRecording = false;
        try {
            if (recordThread != null) {
                recordThread.join();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Release comes after join so the thread is never reading from a released recorder, and
        // stopOutput comes last so no writeAudioSamples call can reach a closed output.
        releaseAudioRecord();
        stopOutput();
    }

    /**
     * readSize is the raw AudioRecord.read result, which can be less than the buffer length or a
     * negative error code.
     */
    protected abstract void writeAudioSamples(byte[] samples, int readSize);

    class RecordThread implements Runnable {

        @Override
        public void run() {
            // The buffer is allocated once and reused for each read, so writeAudioSamples must
            // finish with the bytes before it returns; the next read overwrites them.
            byte[] buffer = new byte[bufferSizeInBytes];
            while (isRecording) {
                Log.d("tortavio", "AudioRecord.read() enter buffersize=" + bufferSizeInBytes);
                int readSize = audioRecord.read(buffer, 0, bufferSizeInBytes);
                Log.d("tortavio", "AudioRecord.read() out buffersize=" + bufferSizeInBytes);
                writeAudioSamples(buffer, readSize);

            }//end while
        }
    }
}
