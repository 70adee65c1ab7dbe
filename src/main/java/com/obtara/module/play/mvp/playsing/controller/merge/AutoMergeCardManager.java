/*
 * Runs per-card audio merge jobs: it downloads a card's tracks through AutoMergeDownloader, hands
 * the progress stream and a CardMergeTaskManager merge observable to a, and reports the merged
 * file found through MediaFiles. The autoPlayMerge overloads allow one pending job per card id by
 * registering a MergeCallback first and starting work only if that registration succeeds. The
 * mergeWithProgress overloads keep no per-card registry; they sum download and merge progress into
 * one number for a MergeProgressListener. The singleton's shared maps and subscription set are
 * emptied by reset, which also cancels the downloader and the merge task manager.
 */
package com.obtara.module.play.mvp.playsing.controller.merge;

import com.tortavio.songstudio.newplayer.StrategyPairs;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.module.core.storage.MediaFiles;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.LoveCardBean;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.LovePlayCardBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Eager singleton: the one instance is built when the class loads and is also the lock object for
 * the callback registry.
 */
public class AutoMergeCardManager {
    /**
     * Card id to merged file path; autoPlayMerge writes null when a job starts and the absolute
     * path when it completes.
     */
    private Map<String,String> absolutePaths = Collections.synchronizedMap(new HashMap<>());
    /**
     * Pending autoPlayMerge callbacks keyed by card id; a key present here blocks another
     * autoPlayMerge for that card.
     */
    private Map<String,MergeCallback> callbacks =  Collections.synchronizedMap(new HashMap<>());
    /**
     * Also used as the monitor in registerCallback and both notifyCardMerged overloads, so
     * check-then-put and get-then-remove each run as one step.
     */
    private static final AutoMergeCardManager instance =  new AutoMergeCardManager();
    /**
     * Holds only the mergeWithProgress subscriptions; the autoPlayMerge subscriptions are not
     * added here, so cancelSubscriptions does not stop them.
     */
    private CompositeSubscription subscriptions=new CompositeSubscription();
    private AutoMergeCardManager(){

    }
    public static  AutoMergeCardManager getInstance(){
        return instance;
    }

    /**
     * Both methods share a name; which one runs depends on the bean type passed to
     * notifyCardMerged, so an implementation must handle both.
     */
    public interface MergeCallback{
        void onCardMerged(String path, int index,LoveCardBean cardBean);
        void onCardMerged(String path, int index,LovePlayCardBean cardBean);
    }

    /**
     * onProgress receives the summed progress built in mergeWithProgress, not a per-track value.
     */
    public interface MergeProgressListener{
        void onProgress(int progress);
        void onCardMerged(String path, int index,LoveCardBean cardBean);
        void onCardMerged(String path, int index,LovePlayCardBean cardBean);
        void onError(Throwable throwable);

    }

    /**
     * The first callback for a key wins. A second call while one is pending returns false and is
     * not stored. The entry stays until notifyCardMerged removes it, the merge fails, or reset()
     * clears it.
     */
    private boolean registerCallback(String key,MergeCallback callback){
        synchronized (instance){
             if(callbacks.get(key)==null){
                 callbacks.put(key,callback);
                 return true;
             }
        }
        return false;
    }
    /**
     * clear unsubscribes every held subscription but leaves the composite usable, so later
     * mergeWithProgress calls can still add to it.
     */
    public void cancelSubscriptions(){
        if(subscriptions.hasSubscriptions())
            subscriptions.clear();
    }


    /**
     * The callback runs while the lock is held and is removed afterwards, so a second notification
     * for the same key does nothing, and a key already removed by onError or reset gets no call.
     */
    private void notifyCardMerged(String key,String mergedFilePath,int mergeType,LoveCardBean loveCardBean){
        synchronized (instance){
            MergeCallback mergeCallback=callbacks.get(key);
            if(mergeCallback!=null){
                mergeCallback.onCardMerged(mergedFilePath,mergeType,loveCardBean);
                callbacks.remove(key);
            }
        }
    }
    /**
     * Same as the LoveCardBean overload, but dispatches to the LovePlayCardBean method of the
     * callback.
     */
    private void notifyCardMerged(String key,String mergedFilePath,int mergeType,LovePlayCardBean loveCardBean){
        synchronized (instance){
            MergeCallback mergeCallback=callbacks.get(key);
            if(mergeCallback!=null){
                mergeCallback.onCardMerged(mergedFilePath,mergeType,loveCardBean);
                callbacks.remove(key);
            }
        }
    }

    /**
     * Three-track job: mergeType and loveCardBean only reach the callback, while the filter pairs,
     * volumes and mergeFromHost go to the merge task; outputPath goes to the downloader.
     */
    public void autoPlayMerge(String cardId, String accompanyUrl, String originUrl, String outputPath, ArrayList<StrategyPairs> originFilterPairs,
                              ArrayList<StrategyPairs> otherFilterPairs, int mergeType,
                              LoveCardBean loveCardBean, MergeCallback callback, float originVolume,float accompanimentVolume,int mergeFromHost){
        CLog.d("AutoMergeCardManager","autoPlayMerge keys:"+callbacks.keySet()
                +"  contains "+cardId+":"+callbacks.keySet().contains(cardId));
        // If the pipeline neither completes nor fails, the key stays registered. Later calls for the
        // same card then return early until reset().
        if(!registerCallback(cardId,callback))
            return;
        // A null entry marks the card as started; the synchronized map wraps a HashMap, so a null
        // value is allowed.
        absolutePaths.put(cardId,null);
        // The subscription is not stored, so only reset, through the downloader and merge task
        // manager cancelAll calls, can cancel it; subscribeOn moves the work to the IO scheduler.
        AutoMergeDownloader.getInstance().downloadThreeTracks(cardId, accompanyUrl, originUrl, outputPath)
                  .map(progressEvent -> progressEvent.getProgress())
                  .a(CardMergeTaskManager.getInstance().mergeLoveCard(cardId,  originFilterPairs,otherFilterPairs,originVolume,accompanimentVolume,mergeFromHost))
                  .subscribeOn(Schedulers.io())
                  .subscribe(new ToastingSubscriber<Integer>() {
                      @Override
                      public void onCompleted() {
                          super.onCompleted();
                          // The result path is read from MediaFiles for the card id, not from
                          // outputPath, so the merge task must have written to that location.
                          String absolutePath = MediaFiles.getMergedAudioFile(cardId).getAbsolutePath();
                          absolutePaths.put(cardId,absolutePath);
                          notifyCardMerged(cardId,absolutePath,mergeType,loveCardBean);
                      }

                      @Override
                      public void onError(Throwable e) {
                          super.onError(e);
                          // Removing the key lets a later call for this card register again; the
                          // callback is never told about the failure.
                          callbacks.remove(cardId);
                      }
                  });

    }

    /**
     * Four-track job: cold start, mid start and accompaniment are downloaded, while the
     * bad-quality, flawless and warm-end tracks plus the cold start and warm end times go to the
     * merge task.
     */
    public void autoPlayMerge(String cardId, String coldStartMusic, String midStartMusic, String accompanyUrl,
                              String outputPath,
                              String badQualityMusicUrl,
                              String flawLessMusicUrl,
                              String warmEndMusic,
                              ArrayList<StrategyPairs> originFilterPairs,
                              ArrayList<StrategyPairs> otherFilterPairs, int mergeType,
                              LovePlayCardBean loveCardBean, MergeCallback callback, float originVolume,float accompanimentVolume,int coldStartTime,int warmEndTime){
        CLog.d("AutoMergeCardManager","autoPlayMerge keys:"+callbacks.keySet()
                +"  contains "+cardId+":"+callbacks.keySet().contains(cardId));
        // Same single-pending rule as the three-track overload: a second call while this card's
        // callback is registered returns without starting anything.
        if(!registerCallback(cardId,callback))
            return;
        absolutePaths.put(cardId,null);
        // The resulting subscription is not kept, just as in the three-track overload.
        AutoMergeDownloader.getInstance().downloadFourTracks(cardId, coldStartMusic, midStartMusic, accompanyUrl, outputPath)
                  .map(progressEvent -> progressEvent.getProgress())
                  .a(CardMergeTaskManager.getInstance().mergeLovePlayCard(cardId, badQualityMusicUrl,flawLessMusicUrl,warmEndMusic,originFilterPairs,otherFilterPairs,originVolume,accompanimentVolume,coldStartTime,warmEndTime))
                  .subscribeOn(Schedulers.io())
                  .subscribe(new ToastingSubscriber<Integer>() {
                      @Override
                      public void onCompleted() {
                          super.onCompleted();
                          String absolutePath = MediaFiles.getMergedAudioFile(cardId).getAbsolutePath();
                          absolutePaths.put(cardId,absolutePath);
                          // Dispatches through the LovePlayCardBean overload, so the callback's
                          // LovePlayCardBean method runs.
                          notifyCardMerged(cardId,absolutePath,mergeType,loveCardBean);
                      }

                      @Override
                      public void onError(Throwable e) {
                          super.onError(e);
                          callbacks.remove(cardId);
                      }
                  });

    }




    /**
     * Unlike autoPlayMerge there is no registry check, so two calls for the same card run two
     * pipelines and both report to their own listeners.
     */
    public void mergeWithProgress(String cardId, String accompanyUrl, String originUrl, String outputPath,
                                  int mergeType, ArrayList<StrategyPairs> originFilterPairs, ArrayList<StrategyPairs> otherFilterPairs, float originVolume,float accompanyVolume,int mergeFromHost,
                                  LoveCardBean loveCardBean, MergeProgressListener listener) {
       CLog.d("lh","待下载文件路径    ="+accompanyUrl);
        // Progress store local to this call: download events are keyed by their index and merge
        // progress by 1000, and every emitted value is the sum of all stored entries.
        HashMap<Integer,Integer> hashMapProgress = new HashMap<>();
        // merge interleaves the two download streams, and sample then passes on at most one value
        // every 500 ms, so the listener sees the latest sum rather than every step.
        subscriptions.add(
                rx.Observable.merge(
                        AutoMergeDownloader.getInstance().downloadAccompaniment(cardId, originUrl,0.4f),
                        AutoMergeDownloader.getInstance().downloadHarmony(cardId, outputPath,0.4f)
                )
                        .map((progressEvent) -> {
                            // Each event overwrites its own index, so repeated events from one
                            // download replace its earlier value instead of adding to it.
                            hashMapProgress.put(progressEvent.getIndex(),progressEvent.getProgress());
                            CLog.d("AutoMergeCardManager","hashMapProgress.values():[ " +hashMapProgress.values()+"]");
                            // Example: with index 0 at 40 and index 1 at 30 the sum is 70; once
                            // merge progress 10 is stored under 1000, the next sum is 80.
                            int progress = 0;
                            for (Integer value:hashMapProgress.values()){
                                progress=progress+value;
                            }
                            return progress;
                        })
                        .a(CardMergeTaskManager.getInstance().mergeLoveCardWithProgress(cardId, accompanyUrl,originUrl,outputPath,mergeType,
                                             originFilterPairs, otherFilterPairs,originVolume,accompanyVolume,0.2f)
                                             .map(new Func1<Integer, Integer>() {
                                                 @Override
                                                 public Integer call(Integer progress) {
                                                     // merge progress is kept under its own key next to the download progress
                                                     hashMapProgress.put(1000,progress);
                                                     CLog.d("AutoMergeCardManager","hashMapProgress.values():[ " +hashMapProgress.values()+"]");
                                                     int value=0;
                                                     for (Integer progress1:hashMapProgress.values()){
                                                         value = value+progress1;
                                                     }

                                                     return value;
                                                 }
                                             }))
                        .sample(500, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .subscribe(new ToastingSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                // The subscriber is raw, so the value arrives as Object; both
                                // mapped stages return Integer, so the cast holds.
                                Integer progress = (Integer) o;
                                CLog.d("AutoMergeCardManager","onNext: 下载进度2:"+progress);
                                super.onNext(o);
                                if(listener!=null)
                                    listener.onProgress(progress);
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                // If the merged file is missing at completion, the listener gets
                                // neither onCardMerged nor onError.
                                if(MediaFiles.getMergedAudioFile(cardId).exists()){
                                    String path=MediaFiles.getMergedAudioFile(cardId).getAbsolutePath();
                                    if(listener!=null)
                                        listener.onCardMerged(path,mergeFromHost,loveCardBean);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // Any error in a download, the merge or the sampling ends the
                                // pipeline here, and the listener is told once.
                                if(listener!=null)
                                    listener.onError(e);
                            }
                        }));

    }

    /**
     * Two-track variant for LovePlayCardBean: only midStartMusic and outPutPath are downloaded,
     * and the other tracks and times go to mergeLovePlayCardWithProgress.
     */
    public void mergeWithProgress(String cardId, String coldStartMusic, String midStartMusic, String accompanyMusic,
                                  String outPutPath, String badQualityMusicUrl, String flawLessMusicUrl, String warmEndMusic,
                                  ArrayList<StrategyPairs> originFilterPairs, ArrayList<StrategyPairs> otherFilterPairs,
                                  float originVolume,float accompanyVolume,int coldStartTime,int warmEndTime,int mergeType,
                                  LovePlayCardBean loveCardBean, MergeProgressListener listener) {

        // Same per-call sum as the first overload, with merge progress stored under 1000 beside
        // the download indexes.
        HashMap<Integer,Integer> hashMapProgress = new HashMap<>();

        subscriptions.add(
                AutoMergeDownloader.getInstance().downloadTwoTracks(cardId, midStartMusic, outPutPath)
                                   .map((event)->{
                            // Overwriting by index keeps each download's latest value only, so the
                            // sum cannot count one download twice.
                            hashMapProgress.put(event.getIndex(),event.getProgress());
                            CLog.d("AutoMergeCardManager","hashMapProgress.values():[ " +hashMapProgress.values()+"]");
                            int progress = 0;
                            for (Integer value:hashMapProgress.values()){
                                progress=progress+value;
                            }
                            return progress;
                        })
                        .a(CardMergeTaskManager.getInstance().mergeLovePlayCardWithProgress(cardId, coldStartMusic,accompanyMusic,
                                             badQualityMusicUrl, flawLessMusicUrl,warmEndMusic,
                                             originFilterPairs, otherFilterPairs,originVolume,accompanyVolume,
                                             coldStartTime,warmEndTime,0.2f)
                                             .map(new Func1<Integer, Integer>() {
                                                 @Override
                                                 public Integer call(Integer progress) {
                                                     // merge progress is kept under its own key next to the download progress
                                                     hashMapProgress.put(1000,progress);
                                                     CLog.d("AutoMergeCardManager","hashMapProgress.values():[ " +hashMapProgress.values()+"]");
                                                     int value=0;
                                                     for (Integer progress1:hashMapProgress.values()){
                                                         value = value+progress1;
                                                     }

                                                     return value;
                                                 }
                                             }))
                        .sample(500, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .subscribe(new ToastingSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                Integer progress = (Integer) o;
                                super.onNext(o);
                                CLog.d("AutoMergeCardManager","onNext: 下载进度2:"+progress);
                                if(listener!=null)
                                    listener.onProgress(progress);
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                // As in the first overload, a missing merged file means the
                                // listener hears nothing on completion.
                                if(MediaFiles.getMergedAudioFile(cardId).exists()){
                                    String path=MediaFiles.getMergedAudioFile(cardId).getAbsolutePath();
                                    if(listener!=null)
                                        listener.onCardMerged(path,mergeType,loveCardBean);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                if(listener!=null)
                                    listener.onError(e);
                            }
                        }));

    }

    /**
     * Clearing callbacks first frees every card id for a new autoPlayMerge; the cancelAll calls
     * and cancelSubscriptions then stop running downloads, merges and progress pipelines.
     */
    public void reset(){
        absolutePaths.clear();
        callbacks.clear();
        AutoMergeDownloader.getInstance().cancelAll();
        CardMergeTaskManager.getInstance().cancelAll();
        cancelSubscriptions();

    }




}
