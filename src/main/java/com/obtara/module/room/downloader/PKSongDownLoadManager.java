/*
 * Keeps the PK song list in a singleton and downloads each stage's files: lyrics, the melp voice
 * track followed by its decode, and the mixed music. updateSongs stores the list and calls
 * preDownload, which picks the first song when the stage is 0, otherwise the next preDownloadCount
 * stages after the current one, and passes each to download. download builds one Observable per
 * file, merges them and, on the main thread, tells the optional downloadCallback and a per-call
 * DownloadListener of completion or failure. Every subscription, including the decode's, goes into
 * one CompositeSubscription, which release clears along with cancelling all RequestManager
 * requests.
 */
package com.obtara.module.room.downloader;

import android.text.TextUtils;
import android.util.Log;

import com.obtara.common.sdk.downloader.base.DownloadCallback;
import com.obtara.common.sdk.downloader.base.DownloadRequest;
import com.obtara.common.sdk.downloader.base.RequestManager;
import com.obtara.common.sdk.downloader.task.PrepareSongCallback;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.room.bean.room.PKSongInfo;
import com.obtara.common.service.room.bean.room.SongFileCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 下载PK歌曲的管理类，负责PK歌曲的所有下载.
 * PK歌曲的下载过程，分两类：一次性下载和预下载.
 * 一次性下载：下载给定stageId下的所有歌曲数据，直接下载，没有顺序关系.
 * 预下载：根据当前stageId，预下载后续一些阶次的歌曲，此时有一个顺序关系.
 */
public class PKSongDownLoadManager {
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static PKSongDownLoadManager instance;
    /**
     * List order matters: preDownload picks the next stages by index. The list is replaced only by
     * a non-empty list from updateSongs.
     */
    private List<PKSongInfo> songs = new ArrayList<>();
    //默认情况下，预先下载后一个阶次的数据
    private int preDownloadCount = 1;
    /**
     * Package-visible so that MelDecodeCallback can add its decrypt subscription here too.
     */
    final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * 文件下载的回调，实时(进度变化)获取下载情况
     */
    private DownloadCallback downloadCallback;

    /**
     * synchronized makes concurrent first calls share one instance.
     */
    public static synchronized PKSongDownLoadManager getInstance() {
        if (instance == null) {
            instance = new PKSongDownLoadManager();
        }
        return instance;
    }

    private PKSongDownLoadManager() {
    }

    /**
     * With n, preDownload fetches the n stages after the current one; 0 or a negative value skips
     * pre-download for started stages, because the loop runs zero times.
     */
    public void setPreDownloadCount(int preDownloadCount) {
        this.preDownloadCount = preDownloadCount;
    }

    /**
     * 更新整场PK歌曲数据.
     */
    public void updateSongs(List<PKSongInfo> songs, int currentStageId) {
        // A null or empty list is ignored: the previous songs are kept and nothing is downloaded.
        if (ValidationUtils.isNotEmptyCollection(songs)) {
            this.songs = songs;
            //拉取到歌曲之后，应该立即预下载一遍
            preDownload(currentStageId);
        }
    }

    /**
     * 根据当前stageId，以及预下载阶次，预先下载后续若干轮的歌曲
     */
    public void preDownload(int currentStageId) {
        Log.i("clm_gg", "preDownload currentStageId = " + currentStageId);
        // Negative stage ids and an empty song list do nothing.
        if (ValidationUtils.isEmptyCollection(songs) || currentStageId < 0) {
            return;
        }
        if (currentStageId == 0) {  //开始演唱，此时只需要立即下载第1首歌
            // Uses the first song's own stage id, because download looks songs up by id rather
            // than by position.
            downloadStageById(songs.get(0).getStageid());
        } else {  //已经开始了
            int currentIndex = indexOfStage(currentStageId);
            if (currentIndex > songs.size() - 1) {
                return;
            }
            // A stage id not in the list gives no pre-download.
            if (currentIndex == -1) {
                return;
            }
            // Example: songs with stage ids [5, 6, 7], current 6 (index 1) and preDownloadCount 2:
            // nextIndex 2 downloads stage 7, nextIndex 3 is past the end and is skipped, and the
            // current stage itself is not fetched here.
            for (int i = 0; i < preDownloadCount; i++) {
                int nextIndex = currentIndex + i + 1;
                if (nextIndex > songs.size() - 1) {
                    continue;
                }
                Log.i("clm_gg", "preDownload nextStageId = " + songs.get(nextIndex).getStageid());
                downloadStageById(songs.get(nextIndex).getStageid());
            }
        }
    }

    /**
     * 给定歌曲stageId，下载该歌曲
     */
    private void downloadStageById(int nextStageId) {
        // Passes no listener, so only downloadCallback hears the outcome.
        download(nextStageId, null);
    }

    /**
     * 根据StageId查找歌曲.
     *
     * @return 歌曲，可能为null
     */
    private PKSongInfo findSongByStageId(int stageid) {
        // If stage ids repeat, the first match wins.
        for (PKSongInfo song : this.songs) {
            if (song.getStageid() == stageid) {
                return song;
            }
        }
        return null;
    }


    /**
     * 获取一个Stage在列表中的位置
     */
    private int indexOfStage(int stageId) {
        // Linear scan; returns the first matching index, or -1.
        for (int i = 0; i < songs.size(); i++) {
            if (songs.get(i).getStageid() == stageId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The error code travels as the message string so that onError in download can parse it back
     * into an int.
     */
    private static class DownloadException extends Throwable {
        private int errorcode;

        public DownloadException(int errorcode) {
            this.errorcode = errorcode;
        }

        @Override
        public String getMessage() {
            return String.valueOf(errorcode);
        }

    }

    /**
     * Raised by the mix-music listener on onStart2; onError in download maps it back to
     * downloadCallback.onStart2.
     */
    private static class DownloadCancleException extends Throwable {
        @Override
        public String getMessage() {
            return "Download Cancle";
        }
    }


    /**
     * 最终下载的结果，直接告知调用者下载的状态.
     */
    public interface DownloadListener {
        /**
         * 当前stage的歌曲下载完成
         *
         * @param stage 完成下载的stageId
         */
        void onComplete(int stage);

        /**
         * 当前stage的歌曲下载失败
         *
         * @param stage 下载失败的stageId
         */
        void onFailure(int stage);
    }

    /**
     * Unsubscribes every pending download and decrypt pipeline but leaves the composite usable for
     * later downloads. It drops downloadCallback so later results reach only listeners, and
     * cancels queued requests while swallowing any exception from that.
     */
    public void release() {
        if (subscriptions != null) {
            subscriptions.clear();
        }
        if (downloadCallback != null) {
            downloadCallback = null;
        }

        try {
            RequestManager.getInstance().cancelAll();
        } catch (Exception e) {
        }
    }


    /**
     * 给定一个stage，下载stage对应的歌曲.
     */
    public void download(final int stage, final DownloadListener downloadListener) {
        Log.i("clm_gg", "downLoad() " + stage);
        // An unknown stage returns without calling the listener.
        final PKSongInfo currentSong = findSongByStageId(stage);
        if (currentSong == null) {  //找不到该stage的歌曲
            return;
        }

        final List<Observable<DownloadProgress>> tasks2Run = new ArrayList<>();
        // The share of progress taken by lyrics and melp; mixed music gets the rest. Example: all
        // three present gives 0.05 + 0.10 = 0.15, leaving 0.85; with only mixed music the weight
        // is 1.0.
        float weight = 0;


        if (!ValidationUtils.isBlank(currentSong.getZrce())) {
            tasks2Run.add(createZrceTask(currentSong));
            weight += 0.05f;
        }

        if (!ValidationUtils.isBlank(currentSong.getMelp())) {
            // concat makes the decode start only after the melp download completes. Melp download
            // errors complete the stream rather than fail it, so the decode runs even then.
            tasks2Run.add(Observable.concat(
                    createMelTask(currentSong),
                    createMelDecodeObservable(currentSong, 0.05f)));
            weight += 0.05f + 0.05f;
        }

        if (!ValidationUtils.isBlank(currentSong.getMixmusic())) {
            tasks2Run.add(createMixMusicTask(currentSong, 1 - weight));
        }

        // A song with all three URLs blank starts nothing, and the listener is not called.
        if (tasks2Run.size() <= 0) {
            return;
        }

        // Passing the task count as the concurrency limit starts all files at once. The stage
        // completes only when every task completes, while the first error cancels the others and
        // reaches onError. sample keeps only the latest progress item in each 500 ms window.
        Subscription subscription = Observable.merge(tasks2Run, tasks2Run.size())
                .sample(500, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DownloadProgress>() {
                    @Override
                    public void onCompleted() {
                        if (downloadCallback != null) {
                            downloadCallback.onSuccess(new Object());
                        }
                        if (downloadListener != null) {
                            downloadListener.onComplete(stage);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof DownloadException) {
                            if (downloadCallback != null) {
                                // The message carries the error code; an empty message falls back
                                // to 0.
                                downloadCallback.onError2(Integer.parseInt(TextUtils.isEmpty(e.getMessage()) ? "0" : e.getMessage()));
                            }
                        } else if (e instanceof DownloadCancleException) {
                            if (downloadCallback != null) {
                                downloadCallback.onStart2();
                            }
                        }
                        // The listener reports failure for every error type, including
                        // cancellation.
                        if (downloadListener != null) {
                            downloadListener.onFailure(stage);
                        }
                    }

                    @Override
                    public void onNext(DownloadProgress downloadProgress) {
                    }

                    @Override
                    public void onStart() {
                    }
                });
        // Kept here so that release() can cancel the pipeline.
        subscriptions.add(subscription);
    }

    /**
     * 下载歌词文件
     */
    private Observable<DownloadProgress> createZrceTask(final PKSongInfo currentSong) {
        // Runs only when subscribed, which merge does: it enqueues the lyrics request with type
        // 101 and weight 0.05, and the DownloadTaskListener forwards progress and the end of the
        // download to this subscriber.
        return Observable.create(new Observable.OnSubscribe<DownloadProgress>() {
            @Override
            public void call(Subscriber<? super DownloadProgress> subscriber) {
                String lrcUrl = currentSong.getZrce();
                String lrcPath = SongFileCache.getLrcFile(currentSong).getAbsolutePath();
                DownloadRequest lrcRequest = new DownloadRequest(
                        PrepareSongCallback.class,
                        lrcUrl,
                        lrcPath,
                        new DownloadTaskListener(
                                currentSong,
                                101,
                                0.05f,
                                subscriber,
                                downloadCallback,
                                101));
                lrcRequest.setCategory("download_zrc");
                // All requests of one song share its song id as the tag.
                lrcRequest.tag = String.valueOf(currentSong.getSongid());
                RequestManager.getInstance().add(lrcRequest);
                // Called right after enqueueing, before the file has downloaded.
                if (downloadCallback != null) {
                    downloadCallback.onComplete(lrcRequest);
                }
            }
        });
    }

    /**
     * 下载背景声音文件(mp3)
     */
    private Observable<DownloadProgress> createMixMusicTask(final PKSongInfo currentSong, final float weight) {
        // Type 103 gets the leftover weight computed in download, so its progress dominates the
        // stage.
        return Observable.create(new Observable.OnSubscribe<DownloadProgress>() {
            @Override
            public void call(Subscriber<? super DownloadProgress> subscriber) {
                String mp3Url = currentSong.getMixmusic();
                String mp3Path = SongFileCache.getMp3File(currentSong).getAbsolutePath();
                DownloadRequest mp3Request = new DownloadRequest(
                        PrepareSongCallback.class,
                        mp3Url,
                        mp3Path,
                        new DownloadTaskListener(
                                currentSong,
                                103,
                                weight,
                                subscriber,
                                downloadCallback,
                                103));
                // The category differs per file kind: "download_zrc", "download_mel" and
                // "song_music".
                mp3Request.setCategory("song_music");
                mp3Request.tag = String.valueOf(currentSong.getSongid());
                RequestManager.getInstance().add(mp3Request);
                if (downloadCallback != null) {
                    downloadCallback.onComplete(mp3Request);
                }
            }
        });

    }

    /**
     * 下载人声文件(melp)
     */
    private Observable<DownloadProgress> createMelTask(final PKSongInfo currentSong) {
        // Type 102 is not among the types whose errors fail the stream, so a failed melp download
        // still completes and lets the decode step run.
        return Observable.create(new Observable.OnSubscribe<DownloadProgress>() {
            @Override
            public void call(Subscriber<? super DownloadProgress> subscriber) {
                String melpUrl = currentSong.getMelp();
                String melpPath = SongFileCache.getMelpFile(currentSong).getAbsolutePath();
                DownloadRequest melRequest = new DownloadRequest(
                        PrepareSongCallback.class,
                        melpUrl,
                        melpPath,
                        new DownloadTaskListener(
                                currentSong,
                                102,
                                0.05f,
                                subscriber,
                                downloadCallback,
                                102));
                melRequest.setCategory("download_mel");
                melRequest.tag = String.valueOf(currentSong.getSongid());
                RequestManager.getInstance().add(melRequest);
                if (downloadCallback != null) {
                    downloadCallback.onComplete(melRequest);
                }
            }
        });
    }

    /**
     * 解码人声(从melp -> mel)
     */
    private Observable<DownloadProgress> createMelDecodeObservable(PKSongInfo song, float weight) {
        // subscribeOn(io) keeps the decode, and the latch wait inside it, off the main thread.
        return Observable.create(new MelDecodeOnSubscribe(this, song, weight))
                .subscribeOn(Schedulers.io());
    }

    /**
     * The constructor keeps none of its arguments, so emitted items carry no data.
     */
    static class DownloadProgress {
        public DownloadProgress(int taskName, int process, int total) {
        }
    }


    /**
     * 封装单个下载任务的结果与进度，转发给订阅者.
     */
    public static class DownloadTaskListener implements DownloadCallback {
        /**
         * Only type 101, 103 or 110 turns an error into a subscriber error, and only 103 turns
         * onStart2 into a cancel error; other types complete on an error and report nothing on
         * onStart2.
         */
        private float weight = 1f;
        protected Subscriber<DownloadProgress> subscriber;
        /**
         * The last raw progress value scaled by weight.
         */
        private int progress;
        private int type;
        private PKSongInfo song;
        private int total = 0;
        private DownloadCallback callback;

        /**
         * The raw Subscriber is stored into the typed field without a check.
         */
        public DownloadTaskListener(PKSongInfo song, int type, float weight, Subscriber subscriber, DownloadCallback callback, int total) {
            this.song = song;
            this.type = type;
            this.weight = weight;
            this.subscriber = subscriber;
            this.callback = callback;
            this.total = total;
        }

        @Override
        public void onSuccess(Object obj) {
            // Completes this file's inner Observable, then reports the task type (not obj) to the
            // shared callback.
            if (subscriber != null) {
                subscriber.onCompleted();
                if (callback != null) {
                    callback.onSuccess(type);
                }
            }
        }

        @Override
        public void onError2(int errorcode) {
            if (subscriber != null) {
                if (101 == getType() || 103 == getType() || 110 == getType()) {
                    subscriber.onError(new DownloadException(errorcode));
                } else {
                    subscriber.onCompleted();
                }
            }
        }

        public int getType() {
            return type;
        }

        private void updateProgress(int progress) {
            // Example: a raw 80 with weight 0.85 gives (int) 68.0 = 68; with 0.05 it gives 4.
            this.progress = (int) (progress * weight);
        }

        public int getProgress() {
            return progress;
        }

        @Override
        public void onProgress(int progress) {
            // Nothing is emitted once the subscriber field is null.
            if (subscriber != null) {
                updateProgress(progress);
                DownloadProgress downloadProgress = new DownloadProgress(getType(), getProgress(), total);
                subscriber.onNext(downloadProgress);
            }
        }

        @Override
        public void onStart2() {
            if (subscriber != null) {
                if (103 == getType()) {
                    subscriber.onError(new DownloadCancleException());
                }
            }
        }

        /**
         * Left empty, so enqueue notices for this file are not forwarded.
         */
        @Override
        public void onComplete(DownloadRequest request) {

        }

    }
}
