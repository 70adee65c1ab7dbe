/*
 * Mixes recorded vocal tracks into one output file by driving a TcAudioProcessor block by block on
 * the calling thread. mergeChorusTracks feeds two vocal tracks and an optional accompaniment
 * through one reused processor. mergeHechang builds a fresh processor for two vocals and uses one
 * of their two accompaniments. Both loops share the running flag, so cancel() from another thread
 * stops whichever merge is active. Both report coarse progress to a ProgressListener and release
 * the processor when they finish.
 */
package com.obtara.module.play.mvp.playsing.controller;

import android.util.Log;

import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.tortavio.songstudio.newplayer.StrategyPairs;
import com.tortavio.songstudio.newplayer.TcAudioProcessor;
import com.jess.arms.utils.CLog;
import com.obtara.module.play.common.helper.config.effect.PlayConfigManager;
import com.obtara.module.play.mvp.playsing.record.model.ReverbPitchItem;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChorusMerger {

    /**
     * Set true when a merge loop starts and cleared only by cancel(); the merge methods return it,
     * so false after a loop means the merge was cancelled.
     */
    private boolean running;

    /**
     * Reused across every mergeChorusTracks call and released at the end of each, whereas
     * hechangProcessor is replaced on every mergeHechang call.
     */
    private TcAudioProcessor chorusProcessor = new TcAudioProcessor();
    private TcAudioProcessor hechangProcessor = new TcAudioProcessor();

    /**
     * 合成两条合唱音轨
     *
     * @param audioAPath 音轨A
     * @param audioBPath 音轨B
     * @param agcA       音轨A的增益
     * @param agcB       音轨B的增益
     * @param mixBGM     伴奏文件
     * @param merge      输出文件路径
     * @param progress   进度返回
     * @return 未被取消时返回true
     */
    public boolean mergeChorusTracks(File audioAPath
            , File audioBPath
            , ArrayList<StrategyPairs> strategy
            , ArrayList<StrategyPairs> denoise
            , float agcA
            , float agcB
            , File mixBGM
            , int pitch
            , String merge
            , ProgressListener progress) {
        // Returns false before any processing when either vocal file is missing, so a false result
        // can mean missing input as well as cancellation.
        if (!audioAPath.exists()) {
            Log.e("AutoMergeCard", "文件不存在： " + audioAPath.getAbsolutePath());
            return false;
        }
        if (!audioBPath.exists()) {
            Log.e("AutoMergeCard", "文件不存在： " + audioBPath.getAbsolutePath());
            return false;
        }
        CLog.d("AutoMergeCard", "merge audioA: " + audioAPath.getAbsolutePath() + ", agc:" + agcA);
        CLog.d("AutoMergeCard", "merge audioB: " + audioBPath.getAbsolutePath() + ", agc:" + agcB);

        List<PlaySingChorusTrack> chorusTrackList = new ArrayList<>();
        // Both vocals get the same fixed placement values and differ only in their gain.
        chorusTrackList.add(new PlaySingChorusTrack(audioAPath.getAbsolutePath(), 0, 1.0f, 0, 0, agcA));
        chorusTrackList.add(new PlaySingChorusTrack(audioBPath.getAbsolutePath(), 0, 1.0f, 0, 0, agcB));

        List<PlaySingChorusTrack> otherTrackList = new ArrayList<>();
        // The accompaniment is optional: a null or missing file leaves the extra track list empty.
        if (mixBGM != null && mixBGM.exists())
            otherTrackList.add(new PlaySingChorusTrack(mixBGM.getAbsolutePath(), 0, 1.0f, 0, 0, 1.0f));


        // 获取音效列表
        ReverbPitchItem songStyle = PlayConfigManager.getInstance().getReverbPitchItems().get(0);
        // 取第一个音效
        int id = songStyle.getSongStyleEnum().getId();
        // getReverbPitchItems() must hold at least one item or get(0) throws; no separator is
        // inserted between the effect directory path and the item's file path.
        String effectPath = AppFileUtils.getAudioEffectDir().getAbsolutePath() + songStyle.getFilePath();
        // initChorus receives the accompaniment path whenever mixBGM is non-null, even if the file
        // is missing, while the track list above includes it only when it exists.
        chorusProcessor.initChorus(mixBGM != null ? mixBGM.getAbsolutePath() : null, pitch, chorusTrackList, otherTrackList, id, effectPath);
        chorusProcessor.setOutFile(merge);
        chorusProcessor.setStrategy(strategy, denoise);
        // Set just before the loop, so a cancel() issued before this call has no effect on it.
        running = true;
        // One 10240-float buffer is reused for every processed block.
        float[] data2 = new float[10240];
        int progress2 = 0;
        long startTime = System.currentTimeMillis();
        long opStatusTime = System.currentTimeMillis();
        // Runs until the processor reports end of input (isEof returns nonzero) or cancel() clears
        // running.
        while (chorusProcessor.isEof() == 0 && running) {
            chorusProcessor.processAndSave(data2, data2.length, 0);

            if (System.currentTimeMillis() - opStatusTime > 2 * 1000) {
                opStatusTime = System.currentTimeMillis();
                Log.d("AutoMergeCard", "合成中：data2.length:" + data2.length);
            }

            // Progress counts blocks, not file position: it grows by 5 per block and holds at 90,
            // so from the 18th block on it stays at 90 until the loop ends and 100 is sent.
            progress2 += 5;
            if (progress2 >= 90) {
                progress2 = 90;
            }
            if (progress != null) {
                progress.onProgress(progress2);
            }

        }
        long endTime = System.currentTimeMillis();
        Log.d("AutoMergeCard", "合成结束：" + "耗时:" + (endTime - startTime) / 1000 + "秒");
        // Reached on both normal end and cancellation, so the processor is released and 100 is
        // reported in both cases.
        chorusProcessor.release();
        if (progress != null) {
            progress.onProgress(100);
        }
        return running;
    }


    public void cancel() {
        running = false;
    }

    /**
     * Called on the merging thread with 5, 10 and so on up to 90 while blocks are processed, then
     * 100 once at the end.
     */
    public interface ProgressListener {
        void onProgress(int progress);
    }

    public boolean mergeHechang(File input1Path
            , File input2Path
            , File input1BgmPath
            , File input2BgmPath
            , ArrayList<StrategyPairs> input1Strategy
            , ArrayList<StrategyPairs> input2Strategy
            , String outPath
            , String input1Seg
            , String input2Seg
            , String input1Sync
            , String input2Sync
            , float input1volume
            , float input2volume
            , int denoise1
            , int denoise2
            , ProgressListener progress) {
        // All four inputs must exist and outPath must name an existing file; any failure returns
        // false without touching the processor.
        if (!input1Path.exists()) {
            CLog.e("AutoMergeCard", "文件不存在： " + input1Path.getAbsolutePath());
            return false;
        }
        if (!input2Path.exists()) {
            CLog.e("AutoMergeCard", "文件不存在： " + input2Path.getAbsolutePath());
            return false;
        }
        if (!input1BgmPath.exists()) {
            CLog.e("AutoMergeCard", "文件不存在： " + input1BgmPath.getAbsolutePath());
            return false;
        }
        if (!input2BgmPath.exists()) {
            CLog.e("AutoMergeCard", "文件不存在： " + input2BgmPath.getAbsolutePath());
            return false;
        }
        if (outPath.isEmpty() || !new File(outPath).exists()) {
            return false;
        }
        List<String> inputPath = new ArrayList<>();
        // A new processor is created on each call, replacing the one from the previous call.
        hechangProcessor = new TcAudioProcessor();
        // The input with the larger or equal denoise value goes first and supplies the
        // accompaniment; the other input's accompaniment is not used. Example: denoise1 = 1,
        // denoise2 = 3 takes the else branch, so input2 and input2Bgm lead and every paired
        // argument is swapped to match. A tie keeps input1 first.
        if (denoise1 >= denoise2) {
            inputPath.add(input1Path.getAbsolutePath());
            inputPath.add(input2Path.getAbsolutePath());
            inputPath.add(input1BgmPath.getAbsolutePath());

            // Arguments follow the lead-first order: both segment strings, the lead's sync, both
            // volumes, then the other input's sync last.
            hechangProcessor.initHechang(inputPath, outPath, input1Seg, input2Seg, input1Sync, input1volume, input2volume, input2Sync);
            hechangProcessor.setHechangStrategy(input1Strategy, input2Strategy);
        } else {
            inputPath.add(input2Path.getAbsolutePath());
            inputPath.add(input1Path.getAbsolutePath());
            inputPath.add(input2BgmPath.getAbsolutePath());

            hechangProcessor.initHechang(inputPath, outPath, input2Seg, input1Seg, input2Sync, input2volume, input1volume, input1Sync);
            hechangProcessor.setHechangStrategy(input2Strategy, input1Strategy);
        }

        running = true;
        int progress2 = 0;
        long startTime = System.currentTimeMillis();
        long opStatusTime = System.currentTimeMillis();
        // One processAndSaveHechang step per iteration, with the same 5-per-step progress capped
        // at 90 as the chorus merge.
        while (hechangProcessor.isHechangeEof() == 0 && running) {
            hechangProcessor.processAndSaveHechang();

            if (System.currentTimeMillis() - opStatusTime > 2 * 1000) {
                opStatusTime = System.currentTimeMillis();
                CLog.d("AutoMergeCard", "合唱合成中：...");
            }

            progress2 += 5;
            if (progress2 >= 90) {
                progress2 = 90;
            }
            if (progress != null) {
                progress.onProgress(progress2);
            }
        }
        long endTime = System.currentTimeMillis();
        CLog.d("AutoMergeCard", "合唱结束：" + "耗时:" + (endTime - startTime) / 1000 + "秒");
        hechangProcessor.releaseHechang();
        if (progress != null) {
            progress.onProgress(100);
        }
        return running;
    }
}
