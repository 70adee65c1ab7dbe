/*
 * Builds cold Observables that merge downloaded or local tracks into one AAC file per module with
 * ChorusMerger. Nothing runs until subscription. Then the call waits for the merger's boolean
 * result, emits progress, completes or errors, and deletes the source files once a merge has been
 * tried. Each merger created is kept in a shared list so cancelAll can reach it. The slots read
 * here must match those AutoMergeDownloader fills: 1–3, or 6, 7, 4 and 5, or 2 and 3 or 7 and 5
 * beside caller paths.
 */
package com.obtara.module.play.mvp.playsing.controller.automerge;

import com.tortavio.songstudio.newplayer.StrategyPairs;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.AppFileUtil;
import com.obtara.module.core.storage.AudioFileHelper;
import com.obtara.module.play.mvp.playsing.controller.ChorusMerger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 合成器 - 纯粹执行合成任务
 */
public class MergeTaskFactory {

    /**
     * Single shared instance, so the mergers list below is shared by every task of every module.
     */
    private static final MergeTaskFactory instance = new MergeTaskFactory();

    /**
     * Each ChorusMerger started by any task is added here and stays until cancelAll clears the
     * list, finished ones included.
     */
    private List<ChorusMerger> mergers = new ArrayList<>();

    public static MergeTaskFactory getInstance() {
        return instance;
    }

    /**
     * 创建合成任务
     * 当所有文件下载完成后，执行合成操作
     * @param module     Module标识
     * @param bPitchs    A音调
     * @param cPitchs    B音调
     * @param vVolume    干声音量
     * @param mVolume    伴奏音量
     * @param mergeWay   合成方式
     * @return 合成任务Observable
     */
    public Observable<Integer> createMergeTask(String module, ArrayList<StrategyPairs> bPitchs, ArrayList<StrategyPairs> cPitchs,
                                               float vVolume, float mVolume, int mergeWay) {
        // The target is fixed when the task is built, so a module always writes the same AAC file
        // that AutoMergeManager later checks.
        String targetPath = AudioFileHelper.getAacTargetFile(module).getAbsolutePath();



        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // Files are resolved on subscription, which under concatWith happens after the
                // downloads before this task have completed.
                File aSongVoicePath = AudioFileHelper.getAudioFile(module, 1);
                File bSongVoicePath = AudioFileHelper.getAudioFile(module, 2);
                File bSongMusicPath = AudioFileHelper.getAudioFile(module, 3);

                ChorusMerger merger = new ChorusMerger();
                mergers.add(merger);
                // No progress listener is passed, so the task emits only a single 100 on success.
                // There is no existence check here, so missing inputs are left to the merger's
                // result.
                boolean success = merger.mergeChorusTracks(aSongVoicePath, bSongVoicePath,
                        bPitchs, cPitchs, vVolume, mVolume,
                        bSongMusicPath, mergeWay, targetPath, null);
                if (success) {
                    // In the auto* flows this 100 follows the per-file download items in the same
                    // stream.
                    subscriber.onNext(100);
                    subscriber.onCompleted();
                } else {
                    // On failure no value is emitted, so downstream sees only the error.
                    subscriber.onError(new RuntimeException("合成失败"));
                }
                // 合成完成后删除源文件
                AppFileUtil.deleteRecursively(aSongVoicePath);
                AppFileUtil.deleteRecursively(bSongVoicePath);
                AppFileUtil.deleteRecursively(bSongMusicPath);
            }
        }).doOnCompleted(() -> CLog.d("AutoMergeCard", "合成完成: " + targetPath));
    }

    /**
     * 创建合成任务
     * 当所有文件下载完成后，执行合成操作
     *
     * @param module     Module标识
     * @param bPitchs    A音调
     * @param cPitchs    B音调
     * @param vVolume    干声音量
     * @param mVolume    伴奏音量
     * @param startTime  开始合成的开始时间
     * @return 合成任务Observable
     */
    public Observable<Integer> createVocalMergeTask(String module, String autoArrayDatumURL, String autoArrayDatumMD5,
                                                    String startTime, ArrayList<StrategyPairs> bPitchs, ArrayList<StrategyPairs> cPitchs,
                                                    float vVolume, float mVolume, int mergeWay, int bmd5flag) {
        String targetPath = AudioFileHelper.getAacTargetFile(module).getAbsolutePath();
        // Extra file path handed to mergeHechang, resolved from its fixed name when the task is
        // built.
        String logicPathV = AudioFileHelper.getLiuxingFile("liuxing.ife").getAbsolutePath();


        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                CLog.d("AutoMergePlayCard", "开始合成: " + targetPath);
                // These are the four slots downloadPlayCardTracks fills.
                File ASongVoiceFilePath = AudioFileHelper.getAudioFile(module, 6);
                File aSong2VoiceFilePath = AudioFileHelper.getAudioFile(module, 7);
                File aSongMusicFilePath = AudioFileHelper.getAudioFile(module, 4);
                File bSongMusicFilePath = AudioFileHelper.getAudioFile(module, 5);

                // If any source is missing, call() sends an error before a merger is created. No
                // file is deleted.
                if (!ASongVoiceFilePath.exists()) {
                    CLog.d("AutoMergePlayCard", "vocalPathA 不存在");
                    subscriber.onError(new RuntimeException("vocalPathA 不存在"));
                    return;
                }
                if (!aSong2VoiceFilePath.exists()) {
                    CLog.d("AutoMergePlayCard", "vocalPathB 不存在");
                    subscriber.onError(new RuntimeException("vocalPathB 不存在"));
                    return;
                }
                if (!aSongMusicFilePath.exists()) {
                    CLog.d("AutoMergePlayCard", "musicPathA 不存在");
                    subscriber.onError(new RuntimeException("musicPathA 不存在"));
                    return;
                }
                if (!bSongMusicFilePath.exists()) {
                    CLog.d("AutoMergePlayCard", "musicPathB 不存在");
                    subscriber.onError(new RuntimeException("musicPathB 不存在"));
                    return;
                }
                ChorusMerger merger = new ChorusMerger();
                mergers.add(merger);
                // The start time, datum URL and MD5, mergeWay and bmd5flag pass through unchanged.
                // With a null progress listener the only value emitted is 100.
                boolean success = merger.mergeHechang(ASongVoiceFilePath, aSong2VoiceFilePath, aSongMusicFilePath, bSongMusicFilePath, bPitchs, cPitchs,
                        logicPathV, startTime, autoArrayDatumURL, autoArrayDatumMD5, targetPath, vVolume, mVolume, mergeWay, bmd5flag,null);
                if (success) {
                    subscriber.onNext(100);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new RuntimeException("合成失败"));
                }
                // 合成完成后删除源文件
                AppFileUtil.deleteRecursively(ASongVoiceFilePath);
                AppFileUtil.deleteRecursively(aSong2VoiceFilePath);
                AppFileUtil.deleteRecursively(aSongMusicFilePath);
                AppFileUtil.deleteRecursively(bSongMusicFilePath);
            }
        }).doOnCompleted(() -> CLog.d("AutoMergePlayCard", "合成完成: " + targetPath));
    }

    /**
     * 创建K歌合成任务
     * 使用本地A干声文件与已下载的B干声、伴奏进行合成
     *
     * @param module       Module标识
     * @param filePath     A干声本地文件路径
     * @param bPitchs      A音调
     * @param cPitchs      B音调
     * @param vVolume      干声音量
     * @param mVolume      伴奏音量
     * @param weightNumber 合成进度权重
     * @return 合成任务Observable
     */
    public Observable<Integer> createVoiceMergeTask(String module, String filePath, String aSongVoiceUrl, String bSongVoiceUrl,
                                                    int mergeWay, ArrayList<StrategyPairs> bPitchs, ArrayList<StrategyPairs> cPitchs,
                                                    float vVolume, float mVolume, float weightNumber) {
        // weightNumber scales the merge's 0–100 progress onto the caller's share: with 0.2, merger
        // progress 50 emits (int)(0.2*50)=10, and success emits 20.
        String targetPath = AudioFileHelper.getAacTargetFile(module).getAbsolutePath();

        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // The A vocal comes from a caller path, not a slot; the other two inputs are slots
                // 2 and 3, filled by downloadVoiceB and downloadAccompanimentA.
                File aSongVoicePath = new File(filePath);
                File bSongVoicePath = AudioFileHelper.getAudioFile(module, 2);
                File bSongMusicPath = AudioFileHelper.getAudioFile(module, 3);

                // If a source is missing, call() sends an error and returns without deleting
                // anything.
                if (!aSongVoicePath.exists()) {
                    CLog.d("AutoMergeCard", "vocalPathA 不存在");
                    subscriber.onError(new RuntimeException("vocalPathA 不存在"));
                    return;
                }
                if (!bSongVoicePath.exists()) {
                    CLog.d("AutoMergeCard", "viocePathB 不存在");
                    subscriber.onError(new RuntimeException("viocePathB 不存在"));
                    return;
                }
                if (!bSongVoicePath.exists()) {
                    CLog.d("AutoMergeCard", "viocePathB 不存在");
                    subscriber.onError(new RuntimeException("viocePathB 不存在"));
                    return;
                }
                ChorusMerger merger = new ChorusMerger();
                mergers.add(merger);
                boolean success = merger.mergeChorusTracks(aSongVoicePath, bSongVoicePath,
                        bPitchs, cPitchs, vVolume, mVolume,
                        bSongMusicPath, mergeWay, targetPath, new ChorusMerger.ProgressListener() {
                            @Override
                            public void onProgress(int progress) {
                                // The merger calls this before mergeChorusTracks returns; the cast
                                // truncates, so 0.2*33=6.6 becomes 6.
                                subscriber.onNext((int) (weightNumber * progress));
                            }
                        });
                if (success) {
                    // A final full-weight item lets the caller's total reach the weight even if
                    // the merger never reported 100.
                    subscriber.onNext((int) (weightNumber * 100));
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new RuntimeException("合成失败"));
                }
                // 合成完成后删除源文件
                AppFileUtil.deleteRecursively(aSongVoicePath);
                AppFileUtil.deleteRecursively(bSongVoicePath);
                AppFileUtil.deleteRecursively(bSongMusicPath);
            }
        }).doOnCompleted(() -> CLog.w("AutoMergeCard", "k歌完成: " + targetPath));
    }

    /**
     * 创建合成任务
     * 当所有文件下载完成后，执行合成操作
     *
     * @param bPitchs    A音调
     * @param cPitchs    B音调
     * @param vVolume    干声音量
     * @param mVolume    伴奏音量
     * @param weightNumber 合成进度权重
     * @return 合成任务Observable
     */
    public Observable<Integer> createPiPeiMergeTask(String module, String aSongVoiceFilePath,
                                                    String aSongMusicPath, String autoArrayDatumURL, String autoArrayDatumMD5,
                                                    String startTime, ArrayList<StrategyPairs> bPitchs, ArrayList<StrategyPairs> cPitchs,
                                                    float vVolume, float mVolume, int mergeWay, int bmd5flag, float weightNumber) {
        String targetPath = AudioFileHelper.getAacTargetFile(module).getAbsolutePath();
        String logicPathV = AudioFileHelper.getLiuxingFile("liuxing.ife").getAbsolutePath();



        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                CLog.d("AutoMergePlayCardPiPei", "开始合成: " + targetPath);
                // A vocal and A music come from caller paths; only slots 7 and 5 come from
                // downloadPiPeiTracks.
                File ASongVoiceFilePath = new File(aSongVoiceFilePath);
                File aSong2VoiceFilePath = AudioFileHelper.getAudioFile(module, 7);
                File aSongMusicFilePath = new File(aSongMusicPath);
                File bSongMusicFilePath = AudioFileHelper.getAudioFile(module, 5);

                // If any source is missing, call() sends an error and returns without deleting
                // anything.
                if (!ASongVoiceFilePath.exists()) {
                    CLog.d("AutoMergePlayCardPiPei", "vocalPathA 不存在");
                    subscriber.onError(new RuntimeException("vocalPathA 不存在"));
                    return;
                }
                if (!aSong2VoiceFilePath.exists()) {
                    CLog.d("AutoMergePlayCardPiPei", "vocalPathB 不存在");
                    subscriber.onError(new RuntimeException("vocalPathB 不存在"));
                    return;
                }
                if (!aSongMusicFilePath.exists()) {
                    CLog.d("AutoMergePlayCardPiPei", "musicPathA 不存在");
                    subscriber.onError(new RuntimeException("musicPathA 不存在"));
                    return;
                }
                if (!bSongMusicFilePath.exists()) {
                    CLog.d("AutoMergePlayCardPiPei", "musicPathB 不存在");
                    subscriber.onError(new RuntimeException("musicPathB 不存在"));
                    return;
                }
                ChorusMerger merger = new ChorusMerger();
                mergers.add(merger);
                boolean success = merger.mergeHechang(ASongVoiceFilePath, aSong2VoiceFilePath, aSongMusicFilePath, bSongMusicFilePath, bPitchs, cPitchs,
                        logicPathV, startTime, autoArrayDatumURL, autoArrayDatumMD5, targetPath, vVolume, mVolume, mergeWay, bmd5flag, new ChorusMerger.ProgressListener() {
                            @Override
                            public void onProgress(int progress) {
                                // Same truncating scale as createVoiceMergeTask: weight 0.2 and
                                // progress 75 emit 15.
                                subscriber.onNext((int) ((weightNumber * (progress))));
                            }
                        });
                if (success) {
                    subscriber.onNext((int) ((weightNumber * 100)));
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new RuntimeException("合成失败"));
                }
                // 合成完成后删除源文件
                AppFileUtil.deleteRecursively(ASongVoiceFilePath);
                AppFileUtil.deleteRecursively(aSong2VoiceFilePath);
                AppFileUtil.deleteRecursively(aSongMusicFilePath);
                AppFileUtil.deleteRecursively(bSongMusicFilePath);
            }
        }).doOnCompleted(() -> CLog.d("AutoMergePlayCardPiPei", "合成完成: " + targetPath));
    }

    /**
     * Asks every recorded merger, finished or running, to cancel, then empties the list so later
     * tasks start fresh.
     */
    public void cancelAll() {
        if(mergers != null){
            for (ChorusMerger merger : mergers) {
                merger.cancel();
            }
            mergers.clear();
        }
    }
}
