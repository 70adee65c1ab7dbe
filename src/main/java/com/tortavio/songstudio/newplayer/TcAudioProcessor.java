/*
 * Wraps one engine processor object. Each method passes its arguments to NativeEngine under a
 * "TcAudioProcessor.method" key. Two sets of calls work on it. The composition set uses
 * initChorus, setStrategy, setOutFile, and the track, volume and effect setters, then process or
 * processAndSave, checked with isEof, and ends with release. The two-singer set uses initHechang,
 * setHechangStrategy and processAndSaveHechang, checked with isHechangeEof, and ends with
 * releaseHechang.
 */
package com.tortavio.songstudio.newplayer;

import com.tortavio.songstudio.SongstudioInitor;
import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.tortavio.songstudio.merger.PlaySingChorusTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * The engine's offline audio processor: mixes a work's tracks with effects, block by block
 * (process / processAndSave until isEof), for compositions and for the chorus ("hechang") merge
 * of two singers.
 */
public class TcAudioProcessor {
    static {
        // Tries the library once per process, before any instance passes a call on.
        SongstudioInitor.loadSongstudioLibrary();
    }

    /**
     * Builds a processor with nothing set up; initChorus or initHechang supplies the inputs.
     */
    public TcAudioProcessor() {
    }

    /**
     * Sets up the composition path in one step: the accompaniment, the track lists, the effect,
     * and then the strategies.
     */
    public TcAudioProcessor(String accompanyPath, int accompanyType, List<PlaySingChorusTrack> accompanyTracks,
                            List<PlaySingChorusTrack> chorusTracks, int effectId, String effectPath,
                            List<StrategyPairs> strategyPairs, List<StrategyPairs> chorusStrategyPairs) {
        // The constructor takes accompanyTracks before chorusTracks, but initChorus takes
        // chorusTracks first, so the two lists are swapped back here to line up with initChorus's
        // parameters.
        initChorus(accompanyPath, accompanyType, chorusTracks, accompanyTracks, effectId, effectPath);
        // Passes strategyPairs and chorusStrategyPairs through in their given order, after
        // initChorus has set up the tracks.
        setStrategy(strategyPairs, chorusStrategyPairs);
    }

    public void initChorus(String accompanyPath, int accompanyType, List<PlaySingChorusTrack> chorusTracks, List<PlaySingChorusTrack> accompanyTracks, int effectId, String effectPath) { com.tortavio.songstudio.NativeEngine.v(this, "TcAudioProcessor.initChorus", accompanyPath, accompanyType, chorusTracks, accompanyTracks, effectId, effectPath); }

    public void setOutFile(String outPath) { com.tortavio.songstudio.NativeEngine.v(this, "TcAudioProcessor.setOutFile", outPath); }

    public void setStrategy(List<StrategyPairs> strategyPairs, List<StrategyPairs> chorusStrategyPairs) { com.tortavio.songstudio.NativeEngine.v(this, "TcAudioProcessor.setStrategy", strategyPairs, chorusStrategyPairs); }

    /** Non-zero once all input is processed. */
    public int isEof() { return com.tortavio.songstudio.NativeEngine.i(this, "TcAudioProcessor.isEof"); }

    /**
     * Takes the same buffer, size and timeStamp as process, and returns the engine's int result
     * unchanged.
     */
    public int processAndSave(float[] buffer, int size, long timeStamp) { return com.tortavio.songstudio.NativeEngine.i(this, "TcAudioProcessor.processAndSave", buffer, size, timeStamp); }

    /** Processes size samples of buffer in place; returns the samples put out. */
    public int process(float[] buffer, int size, long timeStamp) { return com.tortavio.songstudio.NativeEngine.i(this, "TcAudioProcessor.process", buffer, size, timeStamp); }

    /**
     * Ends the composition path; releaseHechang ends the two-singer path.
     */
    public void release() { com.tortavio.songstudio.NativeEngine.v(this, "TcAudioProcessor.release"); }

    /**
     * Sets up the two-singer merge. Each input has its own segments string, sync string and
     * volume. The argument order places input1Volume and input2Volume between input1Sync and
     * input2Sync.
     */
    public void initHechang(List<String> inputPaths, String outPath, String input1Segments, String input2Segments, String input1Sync, float input1Volume, float input2Volume, String input2Sync) { com.tortavio.songstudio.NativeEngine.v(this, "TcAudioProcessor.initHechang", inputPaths, outPath, input1Segments, input2Segments, input1Sync, input1Volume, input2Volume, input2Sync); }

    /**
     * Takes ArrayList rather than List, unlike setStrategy, so callers must pass ArrayList
     * instances.
     */
    public void setHechangStrategy(ArrayList<StrategyPairs> first, ArrayList<StrategyPairs> second) { com.tortavio.songstudio.NativeEngine.v(this, "TcAudioProcessor.setHechangStrategy", first, second); }

    /**
     * The two-singer counterpart of isEof; it is checked between calls to processAndSaveHechang.
     */
    public int isHechangeEof() { return com.tortavio.songstudio.NativeEngine.i(this, "TcAudioProcessor.isHechangeEof"); }

    public void processAndSaveHechang() { com.tortavio.songstudio.NativeEngine.v(this, "TcAudioProcessor.processAndSaveHechang"); }

    public void releaseHechang() { com.tortavio.songstudio.NativeEngine.v(this, "TcAudioProcessor.releaseHechang"); }

    /**
     * A null style is sent as 0, the id of AudioEffectStyleEnum.ORIGINAL. Otherwise the enum's own
     * id is sent, not the MagicPlaySingPlayer.getAudioEffectId number that AudioEffectPlayer uses.
     */
    public void setAudioEffect(AudioEffectStyleEnum style, String effectPath) { com.tortavio.songstudio.NativeEngine.v(this, "TcAudioProcessor.setAudioEffect", style == null ? 0 : style.getId(), effectPath); }

    /**
     * Takes float milliseconds, unlike seek, which takes long millis.
     */
    public void moveAudioTrack(float milliSecond) { com.tortavio.songstudio.NativeEngine.v(this, "TcAudioProcessor.moveAudioTrack", milliSecond); }

    /**
     * Note the order: accompanyVolume comes first, then vocalVolume.
     */
    public void setVolumn(float accompanyVolume, float vocalVolume) { com.tortavio.songstudio.NativeEngine.v(this, "TcAudioProcessor.setVolumn", accompanyVolume, vocalVolume); }

    public float getMasterUserChangedVolumeGainScale() { return com.tortavio.songstudio.NativeEngine.f(this, "TcAudioProcessor.getMasterUserChangedVolumeGainScale"); }

    public void seek(long millis) { com.tortavio.songstudio.NativeEngine.v(this, "TcAudioProcessor.seek", millis); }

    public void setStreamSolo(List<String> streams, boolean solo) { com.tortavio.songstudio.NativeEngine.v(this, "TcAudioProcessor.setStreamSolo", streams, solo); }

    /**
     * Sets an output for the voice alone; setAccompanyOutFile does the same for the accompaniment,
     * both alongside setOutFile.
     */
    public void setVoiceOutFile(String path) { com.tortavio.songstudio.NativeEngine.v(this, "TcAudioProcessor.setVoiceOutFile", path); }

    public void setAccompanyOutFile(String path) { com.tortavio.songstudio.NativeEngine.v(this, "TcAudioProcessor.setAccompanyOutFile", path); }

    /**
     * Accompany and chorus tracks have separate remove and update calls. There is no add call
     * here, so tracks come in only through initChorus or the constructor.
     */
    public void removePlaySingAccompanyTrack(PlaySingChorusTrack track) { com.tortavio.songstudio.NativeEngine.v(this, "TcAudioProcessor.removePlaySingAccompanyTrack", track); }

    public void removePlaySingChorusTrack(PlaySingChorusTrack track) { com.tortavio.songstudio.NativeEngine.v(this, "TcAudioProcessor.removePlaySingChorusTrack", track); }

    public void updatePlaySingAccompanyTrack(PlaySingChorusTrack track) { com.tortavio.songstudio.NativeEngine.v(this, "TcAudioProcessor.updatePlaySingAccompanyTrack", track); }

    public void updatePlaySingChorusTrack(PlaySingChorusTrack track) { com.tortavio.songstudio.NativeEngine.v(this, "TcAudioProcessor.updatePlaySingChorusTrack", track); }
}
