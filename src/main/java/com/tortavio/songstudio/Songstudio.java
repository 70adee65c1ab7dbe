/*
 * Process-wide singleton that fronts the native audio engine for recording, vocal detection,
 * effects, live publishing and alignment. Most public methods forward their arguments, with a
 * "Songstudio.<name>" key, to NativeEngine and return its result unchanged. A few convenience
 * overloads reorder or fill in arguments before calling those forwards. The class also lazily
 * creates and caches helper objects (decoders, echo mergers, live reader and receiver, the record
 * processor), tracks a packet buffer time level and stores the application context.
 */
package com.tortavio.songstudio;

import android.content.Context;
import android.util.Log;

import com.tortavio.songstudio.alignment.AlignmentUtil;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.audioeffect.AudioEffectParamController;
import com.tortavio.songstudio.decoder.MatchMusicDecoder;
import com.tortavio.songstudio.decoder.Mp3Decoder;
import com.tortavio.songstudio.decoder.MusicDecoder;
import com.tortavio.songstudio.live.merger.LiveSampleReader;
import com.tortavio.songstudio.live.receiver.LiveReceiver;
import com.tortavio.songstudio.live.statistics.LivePacketPullStat;
import com.tortavio.songstudio.live.statistics.LivePacketPushStat;
import com.tortavio.songstudio.merger.LenovoRealTimeEchoMerger;
import com.tortavio.songstudio.merger.NativeRealTimeEchoMerger;
import com.tortavio.songstudio.merger.RealTimeEchoMerger;
import com.tortavio.songstudio.merger.SOXDebugReverbRealTimeEchoMerger;
import com.tortavio.songstudio.player.comb.realtimeecho.CombRealTimeEchoMerger;
import com.tortavio.songstudio.recorder.NativeRecordProcessor;
import com.tortavio.songstudio.recorder.RecordProcessor;
import com.tortavio.songstudio.recording.service.impl.AudioRecordRecorderServiceImpl;
import com.tortavio.songstudio.recording.service.impl.SamsungAudioRecordRecorderServiceImpl;
import com.tortavio.songstudio.recording.service.impl.VIVOAudioRecordRecorderServiceImpl;

import java.util.ArrayList;

public class Songstudio {

    /**
     * Built once in the static initializer and never replaced; getInstance simply returns it.
     */
    private static Songstudio instance;

    static {
        // Runs before the constructor call, so library loading completes during class
        // initialization, ahead of any getInstance call.
        SongstudioInitor.loadSongstudioLibrary();
        instance = new Songstudio();
    }

    /**
     * Each helper below is created on the first call to its getter and reused afterwards; none is
     * set back to null in this class, so each lives as long as the singleton.
     */
    private AlignmentUtil alignmentUtil;
    /**
     * Shared by getMp3Decoder and getMatchMusicDecoder, so asking for one decoder kind can replace
     * the cached instance of the other.
     */
    private Mp3Decoder currentDecoder;
    private RealTimeEchoMerger currentRealTimeEachoMerger;
    private CombRealTimeEchoMerger currentCombRealTimeEchoMerger;
    private SOXDebugReverbRealTimeEchoMerger currentDebugRealTimeEachoMerger;
    private LenovoRealTimeEchoMerger currentLenovoRealTimeEachoMerger;
    private LiveSampleReader currentLiveSampleReader;
    private LiveReceiver currentLiveReceiver;
    private RecordProcessor audioRecorder;

    /**
     * Starts at TWENTY_PERCENT and changes only through upPacketBufferTimeLevel and
     * resetPacketBufferTime.
     */
    private PacketBufferTimeEnum packetBufferTime = PacketBufferTimeEnum.TWENTY_PERCENT;

    /**
     * Null until initWithContext runs, and getContext returns null before then.
     */
    private Context context;

    /**
     * Like the other one-line methods that call NativeEngine, this passes this instance, its key
     * string and its arguments, and keeps no recording state on the Java side.
     */
    public int startRecord(boolean isHeadset, boolean isRap, String pcmPath, String accPath,
                                  String mergePath, String pcmWavPath, int channelCount,
                                  int sampleRate) { return com.tortavio.songstudio.NativeEngine.i(this, "Songstudio.startRecord", isHeadset, isRap, pcmPath, accPath, mergePath, pcmWavPath, channelCount, sampleRate); }

    public int startLiveRecord(boolean isHeadset, String pcmPath, String accPath,
                                      String mergePath, int channelCount,
                                      int sampleRate, AudioEffect audioEffect) { return com.tortavio.songstudio.NativeEngine.i(this, "Songstudio.startLiveRecord", isHeadset, pcmPath, accPath, mergePath, channelCount, sampleRate, audioEffect); }

    /**
     * The no-argument overload below calls this with both volumes set to 0.
     */
    public int processRecordPCM(float recordVolume, float accompanyVolume) { return com.tortavio.songstudio.NativeEngine.i(this, "Songstudio.processRecordPCM", recordVolume, accompanyVolume); }

    public int startAutoRapRecord(boolean isHeadset, boolean mute, String pcmpath, String accpath,
                                         String mpmPath, String mergepath, int channelCount, int sampleRate) { return com.tortavio.songstudio.NativeEngine.i(this, "Songstudio.startAutoRapRecord", isHeadset, mute, pcmpath, accpath, mpmPath, mergepath, channelCount, sampleRate); }

    /**
     * 试唱录音
     *
     * @param isHeadset
     * @param vocalFileName
     * @param accompanyFileName
     * @param mixedFileName
     * @param delayMilliseconds
     * @param sampleRate
     * @param audioEffect
     * @return
     */
    public int startTuningRecord(boolean isHeadset, String vocalFileName, String accompanyFileName, String mixedFileName,
                                        int delayMilliseconds, int sampleRate, AudioEffect audioEffect) { return com.tortavio.songstudio.NativeEngine.i(this, "Songstudio.startTuningRecord", isHeadset, vocalFileName, accompanyFileName, mixedFileName, delayMilliseconds, sampleRate, audioEffect); }

    /**
     * This and getMergeProgressInRecording take no arguments, so callers poll them; their values
     * come entirely from the NativeEngine call.
     */
    public boolean isFinishedMergeInRecording() { return com.tortavio.songstudio.NativeEngine.z(this, "Songstudio.isFinishedMergeInRecording"); }

    public int getMergeProgressInRecording() { return com.tortavio.songstudio.NativeEngine.i(this, "Songstudio.getMergeProgressInRecording"); }

    public void stopRecord() { com.tortavio.songstudio.NativeEngine.v(this, "Songstudio.stopRecord"); }

    public void crashMethod() { com.tortavio.songstudio.NativeEngine.v(this, "Songstudio.crashMethod"); }

    public String getCommitVersion() { return com.tortavio.songstudio.NativeEngine.o(String.class, this, "Songstudio.getCommitVersion"); }

    public int getAuroRapVocalRenderCode() { return com.tortavio.songstudio.NativeEngine.i(this, "Songstudio.getAuroRapVocalRenderCode"); }

    /**
     * 获取当前合成的进度
     *
     * @return
     */
    public float getAuroRapActualProgress() { return com.tortavio.songstudio.NativeEngine.f(this, "Songstudio.getAuroRapActualProgress"); }

    /**
     * 获取合成的音频的总时长
     *
     * @return
     */
    public int getAuroRapActualDuration() { return com.tortavio.songstudio.NativeEngine.i(this, "Songstudio.getAuroRapActualDuration"); }

    public void pauseVocalDetect() { com.tortavio.songstudio.NativeEngine.v(this, "Songstudio.pauseVocalDetect"); }

    public void startVocalDetect() { com.tortavio.songstudio.NativeEngine.v(this, "Songstudio.startVocalDetect"); }

    public void continueVocalDetect(int delayMilliseconds) { com.tortavio.songstudio.NativeEngine.v(this, "Songstudio.continueVocalDetect", delayMilliseconds); }

    public ArrayList<Float> getVocalWave() { return com.tortavio.songstudio.NativeEngine.o(ArrayList.class, this, "Songstudio.getVocalWave"); }

    public void setVocalWaveWidthPixels(int vocalWaveWidthPixels) { com.tortavio.songstudio.NativeEngine.v(this, "Songstudio.setVocalWaveWidthPixels", vocalWaveWidthPixels); }

    public void setVocalWaveStartRate(float vocalWaveStartRate) { com.tortavio.songstudio.NativeEngine.v(this, "Songstudio.setVocalWaveStartRate", vocalWaveStartRate); }

    public float getVocalCurrentDb() { return com.tortavio.songstudio.NativeEngine.f(this, "Songstudio.getVocalCurrentDb"); }

    public float getVocalStatGain() { return com.tortavio.songstudio.NativeEngine.f(this, "Songstudio.getVocalStatGain"); }

    public void setAudioEffect(boolean isAudioOutputOptimizationOpen, boolean isAudioEffectOpen,
                                      int enable, float base, float frequency, float mix) { com.tortavio.songstudio.NativeEngine.v(this, "Songstudio.setAudioEffect", isAudioOutputOptimizationOpen, isAudioEffectOpen, enable, base, frequency, mix); }

    public void setLiveAudioEffect(AudioEffect audioEffect) { com.tortavio.songstudio.NativeEngine.v(this, "Songstudio.setLiveAudioEffect", audioEffect); }

    public void setTuningAudioEffect(AudioEffect audioEffect) { com.tortavio.songstudio.NativeEngine.v(this, "Songstudio.setTuningAudioEffect", audioEffect); }

    public ArrayList<Float> getFrequenceData() { return com.tortavio.songstudio.NativeEngine.o(ArrayList.class, this, "Songstudio.getFrequenceData"); }

    public void setFrequenceDataWidth(int dataWidth) { com.tortavio.songstudio.NativeEngine.v(this, "Songstudio.setFrequenceDataWidth", dataWidth); }

    public byte[] getVocalVAData() { return com.tortavio.songstudio.NativeEngine.o(byte[].class, this, "Songstudio.getVocalVAData"); }

    public boolean getVocalVADataIsAvailble() { return com.tortavio.songstudio.NativeEngine.z(this, "Songstudio.getVocalVADataIsAvailble"); }

    /**
     * 设置log的路径
     *
     * @param logPath
     * @param logName
     */
    public void setLogPath(String logPath, String logName) { com.tortavio.songstudio.NativeEngine.v(this, "Songstudio.setLogPath", logPath, logName); }

    public void setTmpPathForAI(String tmpPath) { com.tortavio.songstudio.NativeEngine.v(this, "Songstudio.setTmpPathForAI", tmpPath); }

    public void addSubModule(String moduleName) { com.tortavio.songstudio.NativeEngine.v(this, "Songstudio.addSubModule", moduleName); }

    public int destroyLivePublisher() { return com.tortavio.songstudio.NativeEngine.i(this, "Songstudio.destroyLivePublisher"); }

    public int initLivePublisher(String liveUrl, int channelCount, int sampleRate, int framePerBuffer, boolean isHeadSet) { return com.tortavio.songstudio.NativeEngine.i(this, "Songstudio.initLivePublisher", liveUrl, channelCount, sampleRate, framePerBuffer, isHeadSet); }

    public LivePacketPushStat getLivePacketPushStat() { return com.tortavio.songstudio.NativeEngine.o(LivePacketPushStat.class, this, "Songstudio.getLivePacketPushStat"); }

    public LivePacketPullStat getLivePacketPullStat() { return com.tortavio.songstudio.NativeEngine.o(LivePacketPullStat.class, this, "Songstudio.getLivePacketPullStat"); }

    public void saveLeakTracerLog(String logPath, int isCheckActively) { com.tortavio.songstudio.NativeEngine.v(this, "Songstudio.saveLeakTracerLog", logPath, isCheckActively); }

    public boolean isPublishTimeOut() { return com.tortavio.songstudio.NativeEngine.z(this, "Songstudio.isPublishTimeOut"); }

    public void SwitchEffectMode(int isTunning) { com.tortavio.songstudio.NativeEngine.v(this, "Songstudio.SwitchEffectMode", isTunning); }

    public void SetScratchParam(float rate, int formerFingerPos) { com.tortavio.songstudio.NativeEngine.v(this, "Songstudio.SetScratchParam", rate, formerFingerPos); }

    public boolean checkSensetimeLicense(Context context, String modelPath, String licensePath) { return com.tortavio.songstudio.NativeEngine.z(this, "Songstudio.checkSensetimeLicense", context, modelPath, licensePath); }

    public int adaptedSingProcess(String inputFilePath, String outputPath, String tempPath, String accFilename, int audioEngineVersion, int channelCount, int sampleRate, int bitRate) { return com.tortavio.songstudio.NativeEngine.i(this, "Songstudio.adaptedSingProcess", inputFilePath, outputPath, tempPath, accFilename, audioEngineVersion, channelCount, sampleRate, bitRate); }

    /**
     * The returned int is read as two flag bits by isSupportHarmonicEffect.
     */
    public int isSupportHarmonicEffectNative(int channelCount, int sampleRate, String pcmpath) { return com.tortavio.songstudio.NativeEngine.i(this, "Songstudio.isSupportHarmonicEffectNative", channelCount, sampleRate, pcmpath); }


    /**
     * Convenience overload that moves mute next to isHeadset for startAutoRapRecord; audioEffect
     * is accepted but not forwarded.
     */
    public int startAutoRapRecording(boolean isHeadset, String pcmpath, String accpath,
                                     String mergepath, String pcmwavpath, boolean mute, int channelCount,
                                     int sampleRate, AudioEffect audioEffect) {
        return startAutoRapRecord(isHeadset, mute, pcmpath, accpath, mergepath, pcmwavpath, channelCount, sampleRate);
    }

    /**
     * Moves isRap to the second position for startRecord; audioEffect is accepted but not
     * forwarded.
     */
    public int startRecording(boolean isHeadset, String pcmpath, String accpath,
                              String mergePath, String pcmwavpath, boolean isRap, int channelCount, int sampleRate, AudioEffect audioEffect) {

        return startRecord(isHeadset, isRap, pcmpath, accpath, mergePath, pcmwavpath, channelCount, sampleRate);
    }

    /**
     * Reorders arguments so isHeadset comes first, and unlike the overloads above it forwards
     * audioEffect.
     */
    public int startLiveRecording(String pcmpath, String accpath, String mergePath,
                                  boolean isHeadset, int channelCount, int sampleRate, AudioEffect audioEffect) {
        return startLiveRecord(isHeadset, pcmpath, accpath, mergePath, channelCount, sampleRate, audioEffect);
    }

    public int startTuningRecording(int delayMilliSeconds, AudioEffect audioEffect) {
        // Passes false for the headset flag and empty strings for all three file names, so only
        // the remaining arguments vary per call.
        return startTuningRecord(false, "", "", "", 0, delayMilliSeconds, audioEffect);
    }


    /**
     * Convenience overload that uses 0 for both the record and the accompany volume.
     */
    public int processRecordPCM() {
        return processRecordPCM(0, 0);
    }


    public void setAudioEffect(AudioEffect audioEffect) {
        Log.i("problem", "None Implementation...");
    }

    /**
     * Private so that the static instance is the only one.
     */
    private Songstudio() {
    }

    public static Songstudio getInstance() {
        return instance;
    }

    /**
     * Keeps the cached decoder when it is already a MusicDecoder; otherwise, including after
     * getMatchMusicDecoder stored its own kind, it builds and caches a new MusicDecoder.
     */
    public Mp3Decoder getMp3Decoder() {
        if (currentDecoder == null || !(currentDecoder instanceof MusicDecoder))
            currentDecoder = new MusicDecoder();
        return currentDecoder;
    }

    /**
     * Mirror of getMp3Decoder: any cached decoder that is not a MatchMusicDecoder is replaced by a
     * new one.
     */
    public Mp3Decoder getMatchMusicDecoder() {
        if (currentDecoder == null || !(currentDecoder instanceof MatchMusicDecoder))
            currentDecoder = new MatchMusicDecoder();
        return currentDecoder;
    }

    public RealTimeEchoMerger getRealTimeEachoMerger() {
        if (currentRealTimeEachoMerger == null)
            currentRealTimeEachoMerger = new NativeRealTimeEchoMerger();
        return currentRealTimeEachoMerger;
    }

    public CombRealTimeEchoMerger getCombRealTimeEchoMerger() {
        if (currentCombRealTimeEchoMerger == null)
            currentCombRealTimeEchoMerger = new CombRealTimeEchoMerger();
        return currentCombRealTimeEchoMerger;
    }


    public SOXDebugReverbRealTimeEchoMerger getSoxAudioEffectDebugMerger() {
        if (currentDebugRealTimeEachoMerger == null)
            currentDebugRealTimeEachoMerger = new SOXDebugReverbRealTimeEchoMerger();
        return currentDebugRealTimeEachoMerger;
    }

    /**
     * Applies the wet effect and reverberance parameters on every call, not just when the merger
     * is first created, so the latest arguments always take effect on the shared instance.
     */
    public LenovoRealTimeEchoMerger getLenovoRealTimeEachoMerger(int wetAudioEffect, String reverberance) {
        if (currentLenovoRealTimeEachoMerger == null)
            currentLenovoRealTimeEachoMerger = new LenovoRealTimeEchoMerger();
        currentLenovoRealTimeEachoMerger.initWetAudioParm(wetAudioEffect, reverberance);
        return currentLenovoRealTimeEachoMerger;
    }

    public LiveSampleReader getLiveSampleReader() {
        if (currentLiveSampleReader == null)
            currentLiveSampleReader = new LiveSampleReader();
        return currentLiveSampleReader;
    }

    public LiveReceiver getLiveReceiver() {
        if (currentLiveReceiver == null)
            currentLiveReceiver = new LiveReceiver();
        return currentLiveReceiver;
    }

    public AlignmentUtil getAlignmentUtil() {
        if (alignmentUtil == null)
            alignmentUtil = new AlignmentUtil();
        return alignmentUtil;
    }

    /**
     * 获得当前音频录制器
     */
    public RecordProcessor getAudioRecorder() {
        if (audioRecorder == null) {
            audioRecorder = new NativeRecordProcessor();
        }
        return audioRecorder;
    }

    /**
     * Decodes the native bit mask: bit 0 goes to index 1 and bit 1 to index 0, so 3 gives [true,
     * true], 2 gives [true, false] and 1 gives [false, true].
     */
    public boolean[] isSupportHarmonicEffect(int virtualEffect, int wetDryEffect, String pcmPath) {
        int res = isSupportHarmonicEffectNative(virtualEffect, wetDryEffect, pcmPath);
        boolean[] resArray = new boolean[2];
        resArray[1] = (res & 1) > 0;
        resArray[0] = ((res >> 1) & 1) > 0;
        return resArray;
    }


    /**
     * Stops all three recorder service singletons in turn, regardless of which one was started.
     */
    public void stopAudioRecord() {
        AudioRecordRecorderServiceImpl.getInstance().stop();
        SamsungAudioRecordRecorderServiceImpl.getInstance().stop();
        VIVOAudioRecordRecorderServiceImpl.getInstance().stop();
    }

    public void upPacketBufferTimeLevel() {
        packetBufferTime = packetBufferTime.Upgrade();
    }

    /**
     * Returns the level to the same starting value that the field is initialized with.
     */
    public void resetPacketBufferTime() {
        packetBufferTime = PacketBufferTimeEnum.TWENTY_PERCENT;
    }

    public PacketBufferTimeEnum getPacketBufferTime() {
        return packetBufferTime;
    }

    public void initWithContext(Context context) {
        // Stores the application context rather than the one passed in, so the singleton does not
        // hold on to a shorter-lived context; a null argument throws here.
        this.context = context.getApplicationContext();

        //初始化全局Effect配置文件
        AudioEffectParamController.getInstance().loadParamFromResource(context);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns -1 when either PCM array is null or alignment finds no match, and 0 when the
     * computed offset reaches 500 or more in either direction. Example with channels 2: if
     * alignment returns offset 1, offsetTime is 500, and with fileDuration 10800 and songDuration
     * 10000 the result is 800 - 500 = 300, which is kept.
     */
    public int calAlignOffset(short[] leadPcm, short[] musicPcm, int channels, int songDuration, int fileDuration) {
        int alignOffset = -1;
        if (leadPcm != null && musicPcm != null) {

            AlignmentUtil alignmentUtil = getAlignmentUtil();
            // Integer arithmetic truncates toward zero, so fileDuration 12000, songDuration 10000
            // and 2 channels give (1500 * 2) / 1000 = 3.
            int matchSampleSize = (fileDuration - songDuration - 500) * channels
                    / 1000;
            int offset = alignmentUtil.alignment(leadPcm,
                    musicPcm, channels, matchSampleSize);
            // Integer.MAX_VALUE from alignment is taken as no match and leaves the result at -1.
            if (offset != Integer.MAX_VALUE) {
                int offsetTime = offset * 1000 / channels;
                alignOffset = fileDuration - songDuration - offsetTime;
                // Results of 500 or more, or -500 or less, are replaced with 0 rather than -1, so
                // callers can tell an out-of-range match apart from no match.
                if (alignOffset >= 500 || alignOffset <= -500) {
                    alignOffset = 0;
                }
            }
        }
        return alignOffset;
    }

}
