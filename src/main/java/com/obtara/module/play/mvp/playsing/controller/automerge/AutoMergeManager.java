/*
 * Drives card audio from download to a merged AAC file and reports the result to listeners. The
 * auto* entry points chain an AutoMergeDownloader batch into a MergeTaskFactory task with
 * concatWith. They allow one pending run per module through pendingCallbacks and record state in
 * mergedPaths. The merge*WithProgress entry points instead sum weighted progress per task id into
 * a running total, throttle it and call a MergeProgressListener. Chains subscribe on the io
 * scheduler with no observeOn, so callbacks run on whichever thread emits; clear() drops all
 * bookkeeping and cancels downloads, mergers and kept subscriptions.
 */
package com.obtara.module.play.mvp.playsing.controller.automerge;

import com.tortavio.songstudio.newplayer.StrategyPairs;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.module.core.storage.AudioFileHelper;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.LoveCardBean;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.LovePlayCardBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;
import rx.schedulers.Schedulers;

/**
 * 主调度器 - 协调下载器和合成器
 * 提供简化的 API 供外部调用
 */
public class AutoMergeManager {
    private static final AutoMergeManager instance = new AutoMergeManager();
    /**
     * Holds null while a module's auto merge is running and the AAC path once it succeeds; a
     * failed run removes the key. A synchronized HashMap accepts the null marker.
     */
    private Map<String, String> mergedPaths = Collections.synchronizedMap(new HashMap<>());
    /**
     * Holds at most one listener per module. An entry is removed only after it has been notified,
     * when its merge fails, or by clear().
     */
    private Map<String, CardMergeListener> pendingCallbacks = Collections.synchronizedMap(new HashMap<String, CardMergeListener>());
    private AutoMergeManager() {
    }
    public static AutoMergeManager getInstance() {
        return instance;
    }

    /**
     * 添加回调监听，已有同一模块的回调时返回 false
     */
    private boolean registerCallback(String module, CardMergeListener listener) {
        // Locking on the singleton makes get-then-put a single step, so two concurrent calls for
        // one module cannot both register; the synchronized map alone guards each call but not the
        // pair.
        synchronized (instance) {
            CardMergeListener listener1 = pendingCallbacks.get(module);
            if (listener1 == null) {
                pendingCallbacks.put(module, listener);
                return true;
            }
            return false;
        }
    }


    /**
     * Only the merge*WithProgress chains are added here; the auto* chains keep no subscription, so
     * unsubscribeAll does not reach them.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public void unsubscribeAll(){
        if(subscriptions.hasSubscriptions()){
            // CompositeSubscription.clear unsubscribes every kept chain but leaves the composite
            // usable for later adds.
            subscriptions.clear();
        }
    }

    /**
     * 通知卡片合成完成
     */
    private void notifyCardMerged(String module, String mergedPath, int position, LoveCardBean loveMainBoardPlayFrag) {
        // Shares the lock with registerCallback, so no registration slips in between reading and
        // removing the entry; the listener runs while the lock is held.
        synchronized (instance) {
            CardMergeListener listener = pendingCallbacks.get(module);
            if (listener != null) {
                // The entry is removed only after the callback returns, so an autoPlayMerge call
                // for the same module made from inside the callback is refused as a duplicate.
                listener.onCardMerged(mergedPath, position, loveMainBoardPlayFrag);
                // 通知后移除回调
                pendingCallbacks.remove(module);
            }
        }
    }

    /**
     * 通知卡片合成完成
     */
    private void notifyPlayCardMerged(String module, String mergedPath, int position, LovePlayCardBean lovePlayCardBean) {
        // Same as notifyCardMerged but calls onPlayCardMerged, the method the four-track play flow
        // expects.
        synchronized (instance) {
            CardMergeListener listener = pendingCallbacks.get(module);
            if (listener != null) {
                listener.onPlayCardMerged(mergedPath, position, lovePlayCardBean);
                // 通知后移除回调
                pendingCallbacks.remove(module);
            }
        }
    }

    /**
     * 主入口：自动合成卡片所需的音轨
     * @param module              模块标识
     * @param aSongVoiceUrl       A干声URL
     * @param bSongVoiceUrl       B干声URL
     * @param bSongMusicUrl       B伴奏URL
     * @param aPitch              A音调
     * @param bPitch              B音调
     * @param position            数据在列表中的位置
     * @param loveMainBoardPlayFrag 卡片数据
     * @param listener            合成完成回调
     */
    public void autoPlayMerge(String module,
                              String aSongVoiceUrl,
                              String bSongVoiceUrl,
                              String bSongMusicUrl,
                              ArrayList<StrategyPairs> aPitch,
                              ArrayList<StrategyPairs> bPitch,
                              int position,
                              LoveCardBean loveMainBoardPlayFrag,
                              CardMergeListener listener,
                              float vocalVolume,
                              float musicVolume, int mergeWay) {

        //避免重复合成 同一个卡片
        CLog.d("AutoMergeCardManager", "autoPlayMerge keys:" + pendingCallbacks.keySet() + "  contains " + module + ":" + pendingCallbacks.keySet().contains(module));
        // A second request for a module that is still pending returns here silently. Its listener
        // is never registered or called, and the first request's listener gets the result.
        if (!registerCallback(module, listener)) {
            return;
        }

        // 合成已加入等待队列
        mergedPaths.put(module, null);

        // Downloads run in order, then the merge reads slots 1, 2 and 3. Each emitted Integer is
        // one file's progress, not a running total, since only getProgress is kept.
        AutoMergeDownloader.getInstance().downloadCardTracks(module, aSongVoiceUrl, bSongVoiceUrl, bSongMusicUrl)
                .map(progressInfo -> progressInfo.getProgress())//显示下载进度
                .concatWith(MergeTaskFactory.getInstance().createMergeTask(module, aPitch, bPitch, vocalVolume, musicVolume, mergeWay))
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorToastSubscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // The path is recomputed from the module, not taken from the merge task.
                        // onCompleted runs only if every download and the merge finished without
                        // error.
                        String mergePath = AudioFileHelper.getAacTargetFile(module).getAbsolutePath();
                        mergedPaths.put(module, mergePath);
                        // Sends the path to the listener registered for this module, then removes
                        // it, which makes room for a later run.
                        notifyCardMerged(module, mergePath, position, loveMainBoardPlayFrag);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mergedPaths.remove(module);
                        // On any download or merge error both entries are dropped, so the module
                        // can be requested again. CardMergeListener has no failure method, so the
                        // listener hears nothing.
                        pendingCallbacks.remove(module);
                    }
                });
    }

    /**
     * 主入口：自动合成卡片所需的音轨
     * @param module              模块标识
     * @param aSongVoiceUrl       A干声URL
     * @param bSongVoiceUrl       B干声URL
     * @param bSongMusicUrl       B伴奏URL
     * @param aPitch              A音调
     * @param bPitch              B音调
     * @param position            数据在列表中的位置
     * @param lovePlayCardBean 卡片数据
     * @param listener            合成完成回调
     */
    public void autoPlayMergeWithPlay(String module,
                                      String aSongVoiceUrl,
                                      String bSongVoiceUrl,
                                      String aSongMusicUrl,
                                      String bSongMusicUrl,
                                      String autoArrayDatumURL,
                                      String autoArrayDatumMD5,
                                      String startTime,
                                      ArrayList<StrategyPairs> aPitch,
                                      ArrayList<StrategyPairs> bPitch,
                                      int position,
                                      LovePlayCardBean lovePlayCardBean,
                                      CardMergeListener listener,
                                      float vocalVolume,
                                      float musicVolume, int mergeWay, int bmd5flag) {

        //避免重复合成 同一个卡片
        CLog.d("AutoMergeCardManager", "autoPlayMerge keys:" + pendingCallbacks.keySet() + "  contains " + module + ":" + pendingCallbacks.keySet().contains(module));
        // Shares the guard with autoPlayMerge: both key pendingCallbacks by module, so a pending
        // run of either kind blocks the other for that module.
        if (!registerCallback(module, listener)) {
            return;
        }

        // 合成已加入等待队列
        mergedPaths.put(module, null);

        // Four sequential downloads into slots 6, 7, 4 and 5 feed the vocal merge task, which
        // errors if any of those four files is missing.
        AutoMergeDownloader.getInstance().downloadPlayCardTracks(module, aSongVoiceUrl, bSongVoiceUrl, aSongMusicUrl, bSongMusicUrl)
                .map(progressInfo -> progressInfo.getProgress())//显示下载进度
                .concatWith(MergeTaskFactory.getInstance().createVocalMergeTask(module, autoArrayDatumURL, autoArrayDatumMD5, startTime, aPitch, bPitch, vocalVolume, musicVolume, mergeWay, bmd5flag))
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorToastSubscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        String mergePath = AudioFileHelper.getAacTargetFile(module).getAbsolutePath();
                        mergedPaths.put(module, mergePath);
                        // Notifies through onPlayCardMerged, handing back the bean and position
                        // given to this call.
                        notifyPlayCardMerged(module, mergePath, position, lovePlayCardBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mergedPaths.remove(module);
                        pendingCallbacks.remove(module);
                    }
                });
    }

    /**
     * 合成接口
     * 用于用户编辑器点击确定进行合成的时候使用
     *
     * @param filePath            A干声本地文件路径
     * @param aSongVoiceUrl       B干声下载URL
     * @param bSongVoiceUrl       伴奏下载URL
     * @param aPitch              A音调
     * @param bPitch              B音调
     * @param position            数据在列表中的位置
     */

    public void mergeCardWithProgress(String module,
                                      String filePath,
                                      String aSongVoiceUrl,
                                      String bSongVoiceUrl,
                                      int bmd5flag,
                                      ArrayList<StrategyPairs> aPitch,
                                      ArrayList<StrategyPairs> bPitch,
                                      float vocalVolume,
                                      float musicVolume,
                                      int position,
                                      LoveCardBean loveMainBoardPlayFrag,
                                      MergeProgressListener listener) {
        CLog.d("lh", "待下载文件路径    =" + filePath);
        // Latest progress per source, keyed by task id (10002 and 10003 for the two downloads,
        // 1000 for the merge). It is local to this call, so concurrent calls do not mix totals.
        HashMap<Integer, Integer> hashMapProgress = new HashMap<>();


        // No per-module guard applies here, so repeated calls start independent runs that write
        // the same target file.
        subscriptions.add(
                Observable.merge(AutoMergeDownloader.getInstance().downloadVoiceB(module, aSongVoiceUrl, 0.4f),
                        AutoMergeDownloader.getInstance().downloadAccompanimentA(module, bSongVoiceUrl, 0.4f))
                        .map(progressInfo -> {
                            // Example: slot 2 at 40 and slot 3 at 20 give {10002=40, 10003=20} and
                            // a total of 60; a later 40 for slot 3 replaces the 20 and yields 80.
                            hashMapProgress.put(progressInfo.getTaskId(), progressInfo.getProgress());
                            CLog.d("AutoMergeCardManager", "hashMapProgress.values():[ " + hashMapProgress.values() + "]");
                            int sum = 0;
                            for (int pro : hashMapProgress.values()) {
                                sum += pro;
                            }
                            return sum;
                        })//显示下载进度
                        .concatWith(MergeTaskFactory.getInstance().createVoiceMergeTask(module, filePath, aSongVoiceUrl, bSongVoiceUrl, bmd5flag, aPitch, bPitch, vocalVolume, musicVolume, 0.2f)
                                .map(new Func1<Integer, Integer>() {
                                    @Override
                                    public Integer call(Integer integer) {
                                        // Key 1000 cannot clash with download ids, which start at
                                        // 10000. With weights 0.4, 0.4 and 0.2, finished downloads
                                        // plus a merge at 50 give 40+40+10=90.
                                        hashMapProgress.put(1000, integer);
                                        CLog.d("AutoMergeCardManager", "hashMapProgress.values():[ " + hashMapProgress.values() + "]");
                                        int sum = 0;
                                        //显示合成进度
                                        for (int pro : hashMapProgress.values()) {
                                            sum += pro;
                                        }
                                        return sum;
                                    }
                                }))
                        .sample(500, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .subscribe(new ErrorToastSubscriber<Integer>() {
                            @Override
                            public void onNext(Integer integer) {
                                CLog.d("AutoMergeCardManager", "onNext: 下载进度2:" + integer);
                                super.onNext(integer);
                                if (listener != null) {
                                    listener.onProgress(integer);
                                }
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                // Success is judged by the AAC file being present. If it is
                                // missing, the chain still ends without onCardMerged or onError,
                                // so the listener hears nothing.
                                if (AudioFileHelper.getAacTargetFile(module).exists()) {
                                    String mergePath = AudioFileHelper.getAacTargetFile(module).getAbsolutePath();
                                    if (listener != null) {
                                        listener.onCardMerged(mergePath, position, loveMainBoardPlayFrag);
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                if (listener != null) {
                                    // Failures from either download or the merge reach the
                                    // listener here; this flow touches neither bookkeeping map.
                                    listener.onError(e);
                                }
                            }
                        })
        );
    }

    /**
     * 合成接口
     * 用于用户编辑器点击确定进行合成的时候使用
     *
     * @param aSongVoiceUrl       A干声URL
     * @param bSongVoiceUrl       B干声URL
     * @param bSongMusicUrl       B伴奏URL
     * @param aPitch              A音调
     * @param bPitch              B音调
     * @param position            数据在列表中的位置
     */

    public void mergePlayCardWithProgress(String module,
                                          String aSongVoiceUrl,
                                          String bSongVoiceUrl,
                                          String aSongMusicUrl,
                                          String bSongMusicUrl,
                                          String autoArrayDatumURL,
                                          String autoArrayDatumMD5,
                                          String startTime,
                                          ArrayList<StrategyPairs> aPitch,
                                          ArrayList<StrategyPairs> bPitch,
                                          float vocalVolume,
                                          float musicVolume,
                                          int bmd5flag,
                                          int mergeWay,
                                          int position,
                                          LovePlayCardBean lovePlayCardBean,
                                          MergeProgressListener listener) {
        // Same running-total scheme as mergeCardWithProgress. Downloads of slots 7 and 5 (ids
        // 10007 and 10005, weight 0.4 each) plus the merge under key 1000 with weight 0.2 add up
        // to 100 at the end.
        HashMap<Integer, Integer> hashMapProgress = new HashMap<>();
        subscriptions.add(AutoMergeDownloader.getInstance().downloadPiPeiTracks(module, bSongVoiceUrl, bSongMusicUrl)
                .map(progressInfo -> {
                    hashMapProgress.put(progressInfo.getTaskId(), progressInfo.getProgress());
                    CLog.d("AutoMergeCardManager", "hashMapProgress.values():[ " + hashMapProgress.values() + "]");
                    int sum = 0;
                    //显示下载进度
                    for (int pro : hashMapProgress.values()) {
                        sum += pro;
                    }
                    return sum;
                })//显示下载进度
                .concatWith(MergeTaskFactory.getInstance().createPiPeiMergeTask(module, aSongVoiceUrl, aSongMusicUrl, autoArrayDatumURL, autoArrayDatumMD5, startTime, aPitch, bPitch, vocalVolume, musicVolume, bmd5flag, mergeWay, 0.2f)
                        .map(new Func1<Integer, Integer>() {
                            @Override
                            public Integer call(Integer integer) {
                                // Merge progress replaces the single entry under key 1000 instead
                                // of adding to it, so the merge part of the total is its weight
                                // times the merge percent, up to 20.
                                hashMapProgress.put(1000, integer);
                                CLog.d("AutoMergeCardManager", "hashMapProgress.values():[ " + hashMapProgress.values() + "]");
                                int sum = 0;
                                //显示合成进度
                                for (int pro : hashMapProgress.values()) {
                                    sum += pro;
                                }
                                return sum;
                            }
                        }))
                .sample(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorToastSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        super.onNext(integer);
                        CLog.d("AutoMergeCardManager", "onNext: 下载进度2:" + integer);
                        if (listener != null) {
                            listener.onProgress(integer);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // As in mergeCardWithProgress, a completed chain with no AAC file ends
                        // without any callback.
                        if (AudioFileHelper.getAacTargetFile(module).exists()) {
                            String mergePath = AudioFileHelper.getAacTargetFile(module).getAbsolutePath();
                            if (listener != null) {
                                listener.onPlayCardMerged(mergePath, position, lovePlayCardBean);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (listener != null) {
                            listener.onError(e);
                        }
                    }
                })
        );
    }


    /**
     * 清理所有资源
     */
    public void clear() {
        // The maps are emptied before cancelling. An old chain that still completes afterwards
        // finds no listener, unless a new request for that module has registered by then; in that
        // case the new listener is told.
        mergedPaths.clear();
        pendingCallbacks.clear();
        // Reaches the auto* flows, whose subscriptions are not kept, through the downloader's tag
        // and the factory's merger list.
        AutoMergeDownloader.getInstance().cancelAll();
        MergeTaskFactory.getInstance().cancelAll();
        unsubscribeAll();
    }

    /**
     * Callback for the auto* entry points: autoPlayMerge calls only onCardMerged and
     * autoPlayMergeWithPlay only onPlayCardMerged, each at most once per registration.
     */
    public interface CardMergeListener {
        void onCardMerged(String path, int position, LoveCardBean loveMainBoardCard);
        void onPlayCardMerged(String path, int position, LovePlayCardBean lovePlayCardBean);
    }

    /**
     * 合成进度监听器（用于需要进度回调的场景）
     */
    public interface MergeProgressListener {

        /**
         * Receives the sampled running total, not a single file's progress.
         */
        void onProgress(int progress);

        void onCardMerged(String path, int position, LoveCardBean loveMainBoardCard);
        void onPlayCardMerged(String path, int position, LovePlayCardBean lovePlayCardBean);

        /**
         * Called with the chain's first error; under the Rx contract no further callbacks follow
         * for that run.
         */
        void onError(Throwable e);
    }

}
