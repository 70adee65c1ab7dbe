/*
 * Mixes recorded audio into a single output file, either a two-track merge with an optional
 * background track and one effect preset, or a three-input merge that takes two accompaniments and
 * one vocal. Each merge method checks its inputs, configures a TcAudioProcessor, then runs a
 * blocking loop that processes one chunk per pass until the processor reports end of input or the
 * shared merging flag is cleared by cancel(). The flag is set to true just before each loop, and
 * its final value is the method's result. Progress rises by 5 per chunk up to 90 while the loop
 * runs, then jumps to 100 once the processor is released.
 */
package com.obtara.module.play.mvp.playsing.controller;

import android.util.Log;

import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.tortavio.songstudio.newplayer.StrategyPairs;
import com.tortavio.songstudio.newplayer.TcAudioProcessor;
import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.play.effect.reverb.ReverbPitchManager;
import com.obtara.module.play.mvp.playsing.record.model.ReverbPitchItem;
import com.obtara.module.play.mvp.playsing.util.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 音频合成processor。
 */
public class AudioMerger {
    /**
     * Receives percentages from 0 to 100 on the thread that runs the merge loop, one call per
     * processed chunk plus a final 100.
     */
    public interface ProgressListener {
        void onProgress(int progress);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "AutoMergeCard";

    /**
     * Shared by both merge loops and cancel(); it becomes true when a loop starts and stays true
     * unless cancel() clears it before the loop ends.
     */
    private boolean merging;
    /**
     * Reused on every chorus merge and released at the end of each one; harmony merges replace
     * their processor on each call instead.
     */
    private TcAudioProcessor chorusProcessor = new TcAudioProcessor();
    private TcAudioProcessor harmonyProcessor = new TcAudioProcessor();

    /**
     * 用于合唱
     */
    public boolean mergeChorus(File instrumentAudio, File vocalAudio,
                               ArrayList<StrategyPairs> strategyA, ArrayList<StrategyPairs> strategyB,
                               float agcA, float agcB, File bgmFile, int bgmType, String outMergePath,
                               ProgressListener listener) {
        // If PatchProxy reports the call as supported, its result is returned and none of the body
        // below runs.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{instrumentAudio, vocalAudio, strategyA, strategyB, agcA, agcB, bgmFile, bgmType, outMergePath, listener}, this, changeQuickRedirect, false, 21051, new Class[]{File.class, File.class, ArrayList.class, ArrayList.class, Float.TYPE, Float.TYPE, File.class, Integer.TYPE, String.class, ProgressListener.class}, Boolean.TYPE);
        if (proxyResult.isSupported)
            return (Boolean) proxyResult.result;
        // Both inputs must exist, or the method returns false before the processor is touched; the
        // background file, by contrast, is optional.
        if (!instrumentAudio.exists()) {
            Log.e(TAG, "文件不存在： " + instrumentAudio.getAbsolutePath());
            return false;
        }
        if (!vocalAudio.exists()) {
            Log.e(TAG, "文件不存在： " + vocalAudio.getAbsolutePath());
            return false;
        }
        CLog.d(TAG, "merge audioA: " + instrumentAudio.getAbsolutePath() + ", agc:" + agcA);
        CLog.d(TAG, "merge audioB: " + vocalAudio.getAbsolutePath() + ", agc:" + agcB);
        // Both tracks use the same fixed settings and differ only in path and agc value, with the
        // instrument track listed first and the vocal second.
        List<PlaySingChorusTrack> tracks = new ArrayList<>(2);
        tracks.add(new PlaySingChorusTrack(instrumentAudio.getAbsolutePath(), 0, 1.0f, 0, 0, agcA));
        tracks.add(new PlaySingChorusTrack(vocalAudio.getAbsolutePath(), 0, 1.0f, 0, 0, agcB));

        // A second track list that holds the background file only when it exists, and stays empty
        // otherwise.
        List<PlaySingChorusTrack> tracks2 = new ArrayList<>(1);
        if (bgmFile != null && bgmFile.exists()) {
            tracks2.add(new PlaySingChorusTrack(bgmFile.getAbsolutePath(), 0, 1.0f, 0, 0, 1f));
        }
        // Requires a non-empty item list, because the first item alone selects both the style id
        // and the effect file passed to the processor.
        List<ReverbPitchItem> items = ReverbPitchManager.getInstance().getItems();
        ReverbPitchItem pitchItem = items.get(0);
        String audioEffectDir = StoragePaths.getAudioEffectDir().getAbsolutePath();
        // Plain string concatenation adds no separator, so the item's file path has to carry its
        // own leading separator to land inside the directory.
        String mergeEffectFile = audioEffectDir + pitchItem.getFilePath();//合成音频特效
        // A null background file is passed as a null path, while a file that is set but missing
        // still passes its path here even though it was left out of tracks2.
        chorusProcessor.initChorus(bgmFile != null ? bgmFile.getAbsolutePath() : null, bgmType, tracks, tracks2, pitchItem.getSongStyleEnum().getId(), mergeEffectFile);
        chorusProcessor.setOutFile(outMergePath);
        chorusProcessor.setStrategy(strategyA, strategyB);
        // Set after setup, so a cancel() issued before this point is overwritten and the merge
        // runs anyway.
        merging = true;
        // One 10240-float buffer is reused for every chunk; the loop never reads it back, the
        // processor fills and saves it.
        float[] data2 = new float[10240];
        long time = System.currentTimeMillis();
        long lastLogTime = System.currentTimeMillis();
        int progress = 0;
        while (chorusProcessor.isEof() == 0 && merging) {
            chorusProcessor.processAndSave(data2, data2.length, 0);
            if (System.currentTimeMillis() - lastLogTime > 2000) {
                lastLogTime = System.currentTimeMillis();
                Log.d(TAG, "合成中：data2.length:" + data2.length);
            }
            // Progress is not based on file length: after 18 chunks it reaches 90 and stays there
            // until the loop ends.
            progress += 5;
            if  (progress >= 90)progress=90;

            if (listener != null) {
                listener.onProgress(progress);
            }
        }

        Log.d(TAG, "合成结束：耗时:" + (System.currentTimeMillis() - time) / 1000 + "秒");
        // Released whether the loop ended at end of input or through cancellation.
        chorusProcessor.release();
        if (listener != null) {
            listener.onProgress(100);
        }
        // True when the input ran out, false when cancel() stopped the loop; the output file may
        // be partial in that case.
        return merging;
    }

    /**
     * Only clears the flag; a running loop notices it at its next condition check, after the
     * current chunk finishes.
     */
    public void cancel() {
        merging = false;
    }

    /**
     * 用于合唱-合唱
     */
    public boolean mergeHarmony(File audioA, File audioB, File vocalA, File vocalB, ArrayList<StrategyPairs> pairA, ArrayList<StrategyPairs> pairB, String outputPath, String mixTempPath, String audioATempPath, String audioBTempPath, String agcTempPath, float agcA, float agcB, int dObtainAVol, int dObtainBVol, ProgressListener listener) {
        // If PatchProxy reports the call as supported, its result is returned and none of the body
        // below runs.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{audioA, audioB, vocalA, vocalB, pairA, pairB, outputPath, mixTempPath, audioATempPath, audioBTempPath, agcTempPath, agcA, agcB, dObtainAVol, dObtainBVol, listener}, this, changeQuickRedirect, false, 21052, new Class[]{File.class, File.class, File.class, File.class, ArrayList.class, ArrayList.class, String.class, String.class, String.class, String.class, String.class, Float.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, ProgressListener.class}, Boolean.TYPE);
        if (proxyResult.isSupported)
            return (Boolean) proxyResult.result;
        if (!audioA.exists()) {
            CLog.e(TAG, "文件不存在： " + audioA.getAbsolutePath());
            return false;
        }
        if (!audioB.exists()) {
            CLog.e(TAG, "文件不存在： " + audioB.getAbsolutePath());
            return false;
        }
        if (!vocalA.exists()) {
            CLog.e(TAG, "文件不存在： " + vocalA.getAbsolutePath());
            return false;
        }
        if (!vocalB.exists()) {
            CLog.e(TAG, "文件不存在： " + vocalB.getAbsolutePath());
            return false;
        }
        // The output path must already exist on disk; an empty or absent path returns false
        // without any processing.
        if (outputPath.isEmpty() || (!new File(outputPath).exists())) {
            return false;
        }
        List<String> hechangInputFilePaths = new ArrayList<>(3);
        // A new processor is created on every call and replaces the previous one.
        harmonyProcessor = new TcAudioProcessor();
        // The input with the larger dObtain volume goes first, and a tie favours A. With A at 3
        // and B at 5, B's audio leads, vocalB is the third input, and the temp paths, agc values
        // and strategy pairs are all swapped to match.
        if (dObtainAVol >= dObtainBVol) {
            hechangInputFilePaths.add(audioA.getAbsolutePath());
            hechangInputFilePaths.add(audioB.getAbsolutePath());
            hechangInputFilePaths.add(vocalA.getAbsolutePath());
            harmonyProcessor.initHechang(hechangInputFilePaths, outputPath, mixTempPath, audioATempPath, audioBTempPath, agcA, agcB, agcTempPath);
            harmonyProcessor.setHechangStrategy(pairA, pairB);
        } else {
            hechangInputFilePaths.add(audioB.getAbsolutePath());
            hechangInputFilePaths.add(audioA.getAbsolutePath());
            hechangInputFilePaths.add(vocalB.getAbsolutePath());
            harmonyProcessor.initHechang(hechangInputFilePaths, outputPath, mixTempPath, audioBTempPath, audioATempPath, agcB, agcA, agcTempPath);
            harmonyProcessor.setHechangStrategy(pairB, pairA);
        }
        merging = true;
        long time = System.currentTimeMillis();
        long lastLogTime = System.currentTimeMillis();
        int progress = 0;
        // Same chunk loop as the chorus merge, but driven by the hechang end check and processing
        // call, which take no buffer.
        while (harmonyProcessor.isHechangeEof() == 0 && merging) {
            harmonyProcessor.processAndSaveHechang();
            if (System.currentTimeMillis() - lastLogTime > 2000) {
                lastLogTime = System.currentTimeMillis();
                CLog.d(TAG, "合唱合成中：...");
            }

            progress += 5;
            if  (progress >= 90)progress=90;

            if (listener != null) {
                listener.onProgress(progress);
            }
        }
        CLog.d(TAG, "合唱结束：耗时:" + (System.currentTimeMillis() - time) / 1000 + "秒");
        // Released whether the loop ended at end of input or through cancellation.
        harmonyProcessor.releaseHechang();
        if (listener != null) {
            listener.onProgress(100);
        }
        // True when the input ran out, false when cancel() interrupted it.
        return merging;
    }
}
