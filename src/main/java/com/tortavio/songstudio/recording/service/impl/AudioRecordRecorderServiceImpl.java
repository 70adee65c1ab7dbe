/*
 * Runs the capture on one thread that start creates and stop ends, reading into a short array
 * whose size initMetaData settles. initMetaData must therefore run before
 * initAudioRecorderProcessor passes that size to the engine, and before start. onSamples routes
 * each buffer by the volatile pause flag, which the caller's thread writes and the loop thread
 * reads. stop releases the AudioRecord, so initMetaData has to run again before the next start.
 * Subclasses change the source of the samples by overriding startRecorderRecord and the two
 * getAudioRecord* reads.
 */
package com.tortavio.songstudio.recording.service.impl;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.tortavio.songstudio.Songstudio;
import com.tortavio.songstudio.recorder.RecordProcessor;
import com.tortavio.songstudio.recording.RecordExtraMetaData;
import com.tortavio.songstudio.recording.exception.AudioConfigurationException;
import com.tortavio.songstudio.recording.exception.StartRecordingException;
import com.tortavio.songstudio.recording.guide.SmartGuideProcessorService;
import com.tortavio.songstudio.recording.scoring.ScoreProcessorService;
import com.tortavio.songstudio.recording.scoring.ScoringType;
import com.tortavio.songstudio.recording.service.IRecorderListener;
import com.tortavio.songstudio.recording.service.PlayerService;
import com.tortavio.songstudio.recording.service.RecorderService;

import java.nio.ByteBuffer;

/**
 * Records the voice with Android's AudioRecord (16-bit mono) on a thread of its own and hands
 * every buffer to the engine's record processor, to the scoring and to the smart guide. A paused
 * recording keeps reading, but its buffers go to the engine as paused ones. Subclasses change
 * where the samples come from (OpenSL, AAudio, vendor recorders).
 */
public class AudioRecordRecorderServiceImpl implements RecorderService {
    /**
     * The one rate used for capture, for scoring and smart guide set-up, and for the progress
     * milliseconds.
     */
    public static int SAMPLE_RATE_IN_HZ = 44100;
    /**
     * Created when the class loads; subclasses reach the protected constructor and keep singletons
     * of their own.
     */
    private static final AudioRecordRecorderServiceImpl instance = new AudioRecordRecorderServiceImpl();

    protected AudioRecord audioRecord;
    /**
     * Kept paired with bufferSizeInBytes: the byte count is always twice the short count for
     * 16-bit samples.
     */
    protected int bufferSizeInShorts = 1024;
    protected int bufferSizeInBytes = 2048;
    /**
     * volatile because stop on the caller's thread clears it to end the loop on the record thread.
     */
    protected volatile boolean isRecording;
    protected volatile boolean isPause;
    protected IRecorderListener recorderListener;
    protected RecordMode recordMode = RecordMode.COMMON_AUDIO;
    protected boolean headset;
    protected boolean earphoneEchoEffect;
    protected float earphoneVolume = 1.0f;

    private RecordProcessor recordProcessor;
    private ScoreProcessorService scoreProcessor;
    private SmartGuideProcessorService smartGuide;
    private PlayerService scoringPlayer;
    private boolean destroyScoreProcessor;
    private Thread recordThread;
    /**
     * Shorts pushed while not paused since the last start; in mono one short is one frame, so this
     * drives the progress time.
     */
    private long recordedShorts;

    protected AudioRecordRecorderServiceImpl() {
    }

    public static AudioRecordRecorderServiceImpl getInstance() {
        return instance;
    }

    @Override
    public void initMetaData(RecordExtraMetaData metaData) throws AudioConfigurationException {
        int minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // The buffer only grows: a device minimum of 3584 bytes raises it to 3584 bytes and 1792
        // shorts, while a smaller minimum, or a negative error code, keeps 2048 and 1024. It never
        // shrinks back on a later call.
        if (minBufferSize > bufferSizeInBytes) {
            bufferSizeInBytes = minBufferSize;
            bufferSizeInShorts = minBufferSize >> 1;
        }
        // Frees the AudioRecord of an earlier call before building a new one, so its native
        // resources don't linger.
        if (audioRecord != null) {
            audioRecord.release();
        }
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes);
        // The constructor can return an object that failed to set up, so the state check is what
        // catches a failed microphone configuration.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            throw new AudioConfigurationException();
        }
    }

    @Override
    public boolean initAudioRecorderProcessor() {
        // Returns false when the engine offers no recorder. The size passed on matches the array
        // the loop fills, because each push carries at most bufferSizeInShorts samples.
        recordProcessor = Songstudio.getInstance().getAudioRecorder();
        if (recordProcessor == null) {
            return false;
        }
        recordProcessor.initAudioBufferSize(bufferSizeInShorts);
        return true;
    }

    @Override
    public void destoryAudioRecorderProcessor() {
        if (recordProcessor != null) {
            recordProcessor.destroy();
            recordProcessor = null;
        }
        // The score processor is destroyed here only when setDestroyScoreProcessorFlag set the
        // flag; otherwise it stays alive and referenced.
        if (scoreProcessor != null && destroyScoreProcessor) {
            scoreProcessor.destroy();
            scoreProcessor = null;
        }
        if (smartGuide != null) {
            smartGuide.destroy();
            smartGuide = null;
        }
    }

    @Override
    public void initScoring(PlayerService playerService, ScoringType scoringType) {
        scoringPlayer = playerService;
        scoreProcessor = new ScoreProcessorService();
        scoreProcessor.init(0, 1000, 1, 1, SAMPLE_RATE_IN_HZ);
    }

    @Override
    public void initSmartGuide() {
        smartGuide = new SmartGuideProcessorService();
        smartGuide.init(SAMPLE_RATE_IN_HZ, 1);
    }

    /**
     * Returns the shorts read; AudioRecord.read gives 0 or a negative error code on failure, and
     * the loop skips both.
     */
    protected int getAudioRecordBuffer(int bufferSize, short[] recordSamples) {
        return audioRecord != null ? audioRecord.read(recordSamples, 0, bufferSize) : 0;
    }

    protected int getAudioRecordByteBuffer(int bufferSize, ByteBuffer inputCachedByteBuffer) {
        if (audioRecord == null) {
            return 0;
        }
        inputCachedByteBuffer.position(0);
        // Halves the bytes read to a short count; an arithmetic shift keeps a negative error code
        // negative, so the loop still skips it.
        return audioRecord.read(inputCachedByteBuffer, bufferSize) >> 1;
    }

    /** Starts the capture itself and tells the listener. */
    protected void startRecorderRecord() throws StartRecordingException {
        if (audioRecord == null) {
            throw new StartRecordingException();
        }
        audioRecord.startRecording();
        if (recorderListener != null) {
            recorderListener.onRecordStart();
        }
    }

    @Override
    public void start() throws StartRecordingException {
        // Runs first, so if it throws, no flag is set and no thread starts.
        startRecorderRecord();
        recordedShorts = 0;
        isRecording = true;
        isPause = false;
        // A read of zero or an error code is skipped and the loop reads again; the loop ends only
        // when stop clears isRecording.
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // One array per thread, reused for every read; consumers get the same array each
                // time, with size telling how many entries are valid.
                short[] samples = new short[bufferSizeInShorts];
                while (isRecording) {
                    int size = getAudioRecordBuffer(bufferSizeInShorts, samples);
                    if (size <= 0) {
                        continue;
                    }
                    onSamples(samples, size);
                }
            }
        }, "AudioRecordRecorder");
        recordThread.start();
    }

    private void onSamples(short[] samples, int size) {
        // A local copy, so destoryAudioRecorderProcessor nulling the field during a buffer can't
        // cause a null dereference here.
        RecordProcessor processor = recordProcessor;
        if (processor == null) {
            return;
        }
        // Paused buffers reach only the engine's paused queue: no scoring, no smart guide and no
        // progress, so progress counts unpaused audio only.
        if (isPause) {
            processor.pushPausedAudioBufferToQueue(samples, size);
            return;
        }
        processor.pushAudioBufferToQueue(samples, size);
        if (scoreProcessor != null && isAllowScoreProcess()) {
            // Stamps the scoring buffer with the accompaniment's play position, or with 0 when no
            // player was given.
            long ts = scoringPlayer != null ? scoringPlayer.getPlayerCurrentTimeMills() : 0;
            scoreProcessor.pushScoringAudioBuffer(samples, size, ts);
        }
        if (smartGuide != null) {
            smartGuide.pushAudioBuffer(samples, size);
        }
        recordedShorts += size;
        if (recorderListener != null) {
            // The long arithmetic avoids overflow before the division; for example, 88200 shorts ×
            // 1000 / 44100 = 2000 ms.
            recorderListener.onRecordProgress((int) (recordedShorts * 1000 / SAMPLE_RATE_IN_HZ));
        }
    }

    @Override
    public void stop() {
        isRecording = false;
        isPause = false;
        Thread thread = recordThread;
        // Skips the join when stop runs on the record thread itself, since it would only wait on
        // itself. Otherwise it waits at most 2 s for the loop to end.
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        recordThread = null;
        if (audioRecord != null) {
            try {
                // stop can throw IllegalStateException when capture never started; catching it
                // lets release still run.
                audioRecord.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            audioRecord.release();
            // With the field null, the next start throws StartRecordingException until
            // initMetaData builds a new AudioRecord.
            audioRecord = null;
        }
        if (recordProcessor != null) {
            // Pushes the audio still buffered in the engine once capture has ended.
            recordProcessor.flushAudioBufferToQueue();
        }
    }

    @Override
    public void pause() {
        // Only flips the flag: reading goes on, and onSamples sends the buffers down the paused
        // path.
        isPause = true;
    }

    @Override
    public void continueRecord() {
        isPause = false;
    }

    @Override
    public boolean isStart() {
        return isRecording;
    }

    @Override
    public boolean isPaused() {
        return isPause;
    }

    @Override
    public int getSampleRate() {
        return SAMPLE_RATE_IN_HZ;
    }

    @Override
    public int getAudioBufferSize() {
        return bufferSizeInShorts;
    }

    @Override
    public void setRecordMode(RecordMode recordMode) {
        this.recordMode = recordMode;
    }

    @Override
    public void setRecorderListener(IRecorderListener recorderListener) {
        this.recorderListener = recorderListener;
    }

    @Override
    public void headset(boolean headset) {
        this.headset = headset;
    }

    @Override
    public void openEarphoneEchoEffect(boolean open) {
        this.earphoneEchoEffect = open;
    }

    @Override
    public void setEarphoneVolume(float volume0to1) {
        this.earphoneVolume = volume0to1;
    }

    @Override
    public int getLatency(long playerTimeMills) {
        return scoreProcessor != null ? scoreProcessor.getLatency(playerTimeMills) : 0;
    }

    @Override
    public void getRenderData(long timeInMills, float[] data) {
        if (scoreProcessor != null) {
            scoreProcessor.getRenderData(timeInMills, data);
        }
    }

    @Override
    public void resetScoreProcessor() {
        if (scoreProcessor != null) {
            scoreProcessor.reset();
        }
    }

    @Override
    public void setDestroyScoreProcessorFlag(boolean isDestroyInRunnable) {
        destroyScoreProcessor = isDestroyInRunnable;
        if (scoreProcessor != null) {
            scoreProcessor.setDestroyScoreProcessorFlag(isDestroyInRunnable);
        }
    }

    /** Scoring runs only while the accompaniment plays, not while recording is paused. */
    @Override
    public boolean isAllowScoreProcess() {
        // Example: a paused accompaniment player gives false; with no player, scoring follows the
        // pause flag alone.
        return !isPause && (scoringPlayer == null || scoringPlayer.isPlaying());
    }

    @Override
    public void setHasVocal(boolean hasVocal) {
    }
}
