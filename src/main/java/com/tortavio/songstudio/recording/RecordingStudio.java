/*
 * Holds the recorder and player services a subclass creates, and drives the engine session
 * (Songstudio) they feed. Setters forward to whichever service exists and do nothing when it is
 * null. Both stop paths run under one lock: the engine is stopped, then storeData snapshots the
 * vocal segments and waveform so they stay readable after teardown. Durations and sample rates
 * come from the live services while they exist and fall back to class defaults once they are
 * dropped.
 */
package com.tortavio.songstudio.recording;

import com.tortavio.songstudio.Songstudio;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.duet.model.VocalSegment;
import com.tortavio.songstudio.duet.model.VocalSegmentExtractor;
import com.tortavio.songstudio.player.accompany.StartOffsetParams;
import com.tortavio.songstudio.recording.exception.RecordingStudioException;
import com.tortavio.songstudio.recording.pitchcorrection.PitchCorrectionProcessor;
import com.tortavio.songstudio.recording.service.IRecorderListener;
import com.tortavio.songstudio.recording.service.PlayerService;
import com.tortavio.songstudio.recording.service.RecorderService;
import com.tortavio.songstudio.recording.service.impl.AudioRecordRecorderServiceImpl;
import com.tortavio.songstudio.video.encoder.HWEncoderServerBlackListHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * Base of the audio recording studios: a recorder service (the microphone), for songs with an
 * accompaniment a player service, and the engine session that writes the vocal and the mix.
 * Subclasses choose the services and the record mode.
 */
public abstract class RecordingStudio {
    /**
     * Accompaniment rate that getAccompanySampleRate returns when there is no player service.
     */
    public static int SAMPLE_RATE_IN_HZ = 44100;

    protected RecordingImplType recordingImplType;
    protected RecorderService recorderService;
    protected PlayerService playerService;
    protected String recordRawPath;
    protected boolean isNeedVocalDetect;
    protected boolean isVocalOriginal;
    protected String zrcePath;
    protected String melpPath;
    protected String melcorPath;

    /**
     * Serialises the two stop paths, so one path's engine stop and storeData snapshot never
     * interleave with the other's.
     */
    private final Object lock = new Object();
    /**
     * Filled by storeData; null until a stop has run.
     */
    private ArrayList<VocalSegment> vocalSegments;
    private ArrayList<Float> vocalWave;

    public RecordingStudio(RecordingImplType recordingImplType) {
        this.recordingImplType = recordingImplType;
    }

    protected abstract RecorderService.RecordMode getRecordMode();

    public abstract void initRecordingResource() throws RecordingStudioException;

    /**
     * The offset is ignored here; a subclass that supports starting at an offset overrides this.
     */
    public void initRecordingResource(StartOffsetParams startOffsetParams) throws RecordingStudioException {
        initRecordingResource();
    }

    public abstract void startRecording(String songName, String recordRawPath, String outputPath,
                                        AudioEffect audioEffect) throws RecordingStudioException;

    public abstract boolean isStart();

    public abstract boolean isPaused();

    public abstract boolean isStartOffset();

    public abstract void pause();

    public abstract void seekPosition(float leftVolume, float rightVolume, float accompanyOffset);

    /** Stops and drops the capture services; subclasses with more to free override it. */
    public void destroyRecordingResource() {
        // The recorder is stopped before its processor is destroyed, and the field is cleared so
        // that a second call is a no-op.
        if (recorderService != null) {
            recorderService.stop();
            recorderService.destoryAudioRecorderProcessor();
            recorderService = null;
        }
        if (playerService != null) {
            playerService.stop();
            playerService = null;
        }
    }

    /** Tears capture down; with callNativeStop the engine session is ended too. */
    public void destroyRecordingResource(boolean callNativeStop) {
        // Capture services go first, so no more buffers reach the engine while its session ends.
        destroyRecordingResource();
        if (callNativeStop) {
            stopSongstudioRecord();
        }
    }

    protected RecordExtraMetaData getRecordExtraMetaDataDefault() {
        return new RecordExtraMetaData();
    }

    /** Pushes the subclass's mode to both services; either may be null. */
    protected void initRecordMode() {
        if (recorderService != null) {
            recorderService.setRecordMode(getRecordMode());
        }
        if (playerService != null) {
            playerService.setRecordMode(getRecordMode());
        }
    }

    protected void initializePitchCorrection() {
        // The pitch-correction processor is set up only when the flag is on, at the default
        // recorder rate with one channel.
        if (HWEncoderServerBlackListHelper.isUsePitchCorrection) {
            PitchCorrectionProcessor.getInstatnce().init(AudioRecordRecorderServiceImpl.SAMPLE_RATE_IN_HZ, 1);
        }
    }

    /** Stops only the engine session; capture services keep running. */
    public void stopSongstudioRecord() {
        synchronized (lock) {
            // The engine stops before storeData, so the snapshot sees the finished vocal.
            Songstudio.getInstance().stopRecord();
            storeData();
        }
    }

    /** Capture is torn down before the engine stops, then the results are kept. */
    public void stopRecording() {
        synchronized (lock) {
            // recorderService is null after this, so storeData below computes the duration at
            // AudioRecordRecorderServiceImpl's default rate rather than at the recorder's own.
            destroyRecordingResource();
            Songstudio.getInstance().stopRecord();
            storeData();
        }
    }

    protected void storeData() {
        // Segments are looked for over the whole length from calRecordDuration, which may be -1;
        // isVocalOriginal is passed through.
        vocalSegments = VocalSegmentExtractor.getInstance().getVocalSegment(isVocalOriginal, calRecordDuration());
        vocalWave = Songstudio.getInstance().getVocalWave();
    }

    /** Length (ms) of the recorded vocal: 16-bit mono PCM at the record sample rate; -1 without one. */
    public int calRecordDuration() {
        // A null, empty or blank path, or a missing file, gives -1.
        if (recordRawPath == null || recordRawPath.trim().length() == 0) {
            return -1;
        }
        File file = new File(recordRawPath);
        if (!file.exists()) {
            return -1;
        }
        // Two bytes per sample: 882000 bytes at 44100 Hz give 882000 * 1000 / 88200 = 10000 ms.
        // The arithmetic is in long, so a large file does not overflow before the cast.
        return (int) (file.length() * 1000L / (2L * getRecordSampleRate()));
    }

    /** Scoring resources of the song: its zrce, melody (melp) and melody-correction files. */
    public void setResourcePath(String zrcePath, String melpPath, String melcorPath) {
        this.zrcePath = zrcePath;
        this.melpPath = melpPath;
        this.melcorPath = melcorPath;
    }

    public ArrayList<Float> getFrequenceData() {
        return Songstudio.getInstance().getFrequenceData();
    }

    public ArrayList<VocalSegment> getVocalSegments() {
        return vocalSegments;
    }

    public ArrayList<Float> getVocalWave() {
        // Until a stop has stored a snapshot, the engine's live waveform is returned.
        return vocalWave != null ? vocalWave : Songstudio.getInstance().getVocalWave();
    }

    public int getMergeProgressInRecording() {
        return Songstudio.getInstance().getMergeProgressInRecording();
    }

    public boolean isFinishedMergeInRecording() {
        return Songstudio.getInstance().isFinishedMergeInRecording();
    }

    public int getRecordSampleRate() {
        // Falls back to the default recorder rate once the recorder has been dropped.
        return recorderService != null ? recorderService.getSampleRate() : AudioRecordRecorderServiceImpl.SAMPLE_RATE_IN_HZ;
    }

    public int getAccompanySampleRate() {
        return playerService != null ? playerService.getAccompanySampleRate() : SAMPLE_RATE_IN_HZ;
    }

    public int getRecordVolume() {
        // The engine's current vocal level in dB, truncated to an int.
        return (int) Songstudio.getInstance().getVocalCurrentDb();
    }

    public float getVocalGain() {
        return Songstudio.getInstance().getVocalStatGain();
    }

    public float getVocalPeakGain() {
        return Songstudio.getInstance().getVocalStatGain();
    }

    /** Delay (ms) between accompaniment and voice; the platform recorders add none. */
    public int getAlignDelayMs() {
        return 0;
    }

    public void setIsNeedVocalDetect(boolean isNeedVocalDetect) {
        this.isNeedVocalDetect = isNeedVocalDetect;
    }

    public void setIsVocalOriginal(boolean isVocalOriginal) {
        this.isVocalOriginal = isVocalOriginal;
    }

    public void setVivoHardware(boolean isVivoHardware) {
        if (playerService != null) {
            playerService.setVivoHardware(isVivoHardware);
        }
    }

    public void setRecorderListener(IRecorderListener listener) {
        if (recorderService != null) {
            recorderService.setRecorderListener(listener);
        }
    }

    public void headset(boolean isHeadset) {
        if (recorderService != null) {
            recorderService.headset(isHeadset);
        }
    }

    public void openEarphoneEchoEffect(boolean open) {
        if (recorderService != null) {
            recorderService.openEarphoneEchoEffect(open);
        }
    }

    public void setEarphoneVolume(float value) {
        if (recorderService != null) {
            recorderService.setEarphoneVolume(value);
        }
    }

    public void setAudioEffect(AudioEffect audioEffect) {
        if (playerService != null) {
            playerService.setAudioEffect(audioEffect);
        }
        // The engine gets the effect even when there is no player service.
        Songstudio.getInstance().setAudioEffect(audioEffect);
    }

    public void setAccompanyVolume(float left, float right) {
        if (playerService != null) {
            playerService.setVolume(left, right);
        }
    }

    public void setMusicSourceFlag(MusicSourceFlag flag) {
        if (playerService != null) {
            playerService.setMusicSourceFlag(flag);
        }
    }

    public void setVocalWaveWidthPixels(int vocalWaveWidthPixels) {
        Songstudio.getInstance().setVocalWaveWidthPixels(vocalWaveWidthPixels);
    }

    public boolean hasPlayBreak() {
        // False when there is no player service.
        return playerService != null && playerService.hasPlayBreak();
    }

    public int getAudioBufferSize() {
        // -1 when there is no recorder service.
        return recorderService != null ? recorderService.getAudioBufferSize() : -1;
    }
}
