/*
 * Downloads a room song's zrc file, accompaniment and original mp3 into SongFileCache paths,
 * wrapping each RequestManager download in an RxJava observable. A download call builds one
 * observable per missing part and weights that part's percent so the parts add up to one overall
 * progress. The parts are merged, debounced by 500 ms and delivered on the main thread to a
 * SongDownloadSubscriber. While the subscriber runs, each of its parts is marked as in flight in
 * the static loadersByKey map, and the mark is cleared on completion or error; later calls use
 * these marks to skip parts already downloading. SubscriberDownloadCallback turns the download
 * library's callbacks into onNext, onCompleted and onError on that subscriber.
 */
package com.obtara.module.room.downloader;

import android.text.TextUtils;
import android.util.Log;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.downloader.base.DownloadCallback;
import com.obtara.common.sdk.downloader.base.DownloadRequest;
import com.obtara.common.sdk.downloader.base.RequestManager;
import com.obtara.common.sdk.downloader.task.PrepareSongCallback;
import com.obtara.common.service.room.bean.room.RoomSongBean;
import com.obtara.common.service.room.bean.room.SongFileCache;
import com.obtara.module.room.websocket.WebSocketMessageController;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Instances keep no fields; every public call uses a fresh one from create(), and that instance is
 * stored in loadersByKey while its download runs.
 */
class RoomSongDownLoader {


    private static final String TAG = "RoomSongDownLoader";
    /**
     * Holds every live SongDownloadSubscriber; each adds itself when constructed and removes
     * itself in cleanup.
     */
    private static CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Keys from buildDownloadKey (song id plus part type) for parts currently downloading; the
     * isXxxDownloading checks only test whether a key is present.
     */
    private static ConcurrentMap<String, RoomSongDownLoader> loadersByKey = new ConcurrentHashMap<>();

    private RoomSongDownLoader() {}

    static RoomSongDownLoader create() {
        return new RoomSongDownLoader();
    }

    /**
     * 下载歌曲
     */
    void downloadSong(RoomSongBean song, final DownloadCallback listener) {
        // A null song, or one with none of the three URLs, returns without ever calling the
        // listener.
        if (song == null || (TextUtils.isEmpty(song.getZrc()) && TextUtils.isEmpty(song.getAccompany()) && TextUtils.isEmpty(song.getMp3()))) {
            logInfo("song is empty");
            return;
        }
        logInfo("downloadSong"+song.getName());
        List<Integer> types = new ArrayList<>();
        List<Observable<DownloadProgress>> observables = new ArrayList<>();
        // Starting shares of the overall progress; a part that is absent, already on disk or
        // already in flight drops to zero.
        float mp3Weight = 0.45f;
        float zrcWeight = 0.05f;

        float musicWeight = 0;

        if (TextUtils.isEmpty(song.getMp3()) || isMp3Ready(song) || isMp3Downloading(song)) {
            mp3Weight = 0;
        }

        if (TextUtils.isEmpty(song.getZrc()) || isZrcReady(song) || isZrcDownloading(song)) {
            zrcWeight = 0;
        }

        // the accompaniment takes whatever weight mp3 and zrc leave over
        if (!TextUtils.isEmpty(song.getAccompany()) && !isAccompanyReady(song) && !isAccompanyDownloading(song)) {
            // Example: mp3 not needed, zrc needed, so music = 1 - 0 - 0.05 = 0.95; with a total of
            // 1.0 the zrc part reports up to 5 and the accompaniment up to 95.
            musicWeight = 1 - mp3Weight - zrcWeight;
        }

        // Only zrc and accompaniment observables are built below, so the mp3 weight acts only
        // through this total and the leftover music share; with all three needed, zrc gets 0.05
        // and the accompaniment 0.5.
        float totalWeight = mp3Weight + zrcWeight + musicWeight;

        // Each share is divided by the total, e.g. zrc needed with mp3 also needed but no
        // accompaniment gives 0.05 / 0.5 = 0.1.
        if (zrcWeight > 0) {
            types.add(RoomSongBean.SONG_ZRC);
            observables.add(buildZrcObservable(song, listener, zrcWeight / totalWeight));
        }
        if (musicWeight > 0) {
            types.add(RoomSongBean.SONG_MUSIC);
            observables.add(buildAccompanyObservable(song, listener, musicWeight / totalWeight));
        }

        // With nothing to fetch, success is reported only when both accompaniment and zrc are
        // already on disk; if a part is merely in flight elsewhere, this call returns silently and
        // only the other download's listener hears the result.
        if (observables.size() == 0) {
            if(isAccompanyReady(song) && isZrcReady(song)){
                if (listener != null) {
                    listener.onProgress(100);
                    listener.onSuccess(song);
                }
            }
            return;
        }
        // merge subscribes to every part at once (max concurrency equals their count), completes
        // only after all parts complete, and ends on the first error from any part. debounce
        // passes a value only after 500 ms with no newer one, which thins the updates to the
        // listener. The subscriber is built, and its parts are marked as downloading, before
        // subscription starts.
        Observable.merge(observables, observables.size())
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SongDownloadSubscriber(this, types, song, listener, true));
    }

    /**
     * 下载zrc
     */
    void downloadZrc(RoomSongBean song, final DownloadCallback listener) {
        // Unlike downloadSong, a null song, a missing zrc URL or a zrc download already in flight
        // all return without calling the listener.
        if (song == null) {
            return;
        }
        logInfo("downloadZrc"+song.getName());

        if (TextUtils.isEmpty(song.getZrc())) {
            return;
        }

        if (isZrcDownloading(song)) {
            return;
        }

        // An existing non-empty file completes at once, and the result is the File, not the song
        // bean.
        if (isZrcReady(song)) {
            if (listener != null) {
                listener.onProgress(100);
                listener.onSuccess(SongFileCache.getZrceFile(song));
            }
        } else {
            List<Integer> types = new ArrayList<>();
            types.add(RoomSongBean.SONG_ZRC);
            // Weight 1 makes the zrc percent the overall percent; needReport stays false, so no
            // song message is posted.
            Observable<DownloadProgress> observable = buildZrcObservable(song, listener, 1);
            observable.debounce(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SongDownloadSubscriber(this, types, song, listener));
        }
    }

    /**
     * 下载MP3(最初的音频数据)
     */
    void downloadMp3(RoomSongBean song, final DownloadCallback listener) {
        if (song == null) {
            return;
        }
        logInfo("downloadMp3"+song.getName());
        if (TextUtils.isEmpty(song.getMp3())) {
            return;
        }

        if (isMp3Downloading(song)) {
            return;
        }

        // Same flow as downloadZrc, yielding the original mp3 File from SongFileCache.
        if (isMp3Ready(song)) {
            if (listener != null) {
                listener.onProgress(100);
                listener.onSuccess(SongFileCache.getOriginalMp3File(song));
            }
        } else {
            List<Integer> types = new ArrayList<>();
            types.add(RoomSongBean.SONG_MP3);
            Observable<DownloadProgress> observable = buildMp3Observable(song, listener, 1);
            observable.debounce(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SongDownloadSubscriber(this, types, song, listener));
        }
    }

    /**
     * The build* methods below only pick the type, URL and SongFileCache target path for each
     * part.
     */
    private Observable<DownloadProgress> buildZrcObservable(RoomSongBean song,
                                                            DownloadCallback listener, float weight) {

        return buildZrcDownload(song, listener, weight);

    }

    /**
     * 构建下载mp3(最初的音频数据)的订阅
     */
    private Observable<DownloadProgress> buildMp3Observable(RoomSongBean song,
                                                            DownloadCallback listener, float weight) {
        return buildMp3Download(song, listener, weight);
    }

    /**
     * 构建下载伴奏的订阅
     */
    private Observable<DownloadProgress> buildAccompanyObservable(RoomSongBean song,
                                                            DownloadCallback listener, float weight) {
        return buildAccompanyDownload(song, listener, weight);
    }

    private Observable<DownloadProgress> buildZrcDownload(RoomSongBean song, DownloadCallback listener, float weight) {
        // The path comes from SongFileCache, the same lookup the readiness checks use, so a
        // completed part is found by isZrcReady.
        return createDownloadObservable(RoomSongBean.SONG_ZRC, song.getSongid(), song.getZrc(),
                SongFileCache.getZrceFile(song).getAbsolutePath(), weight, listener);
    }

    /**
     * 构建下载mp3(最初的音频数据)
     */
    private Observable<DownloadProgress> buildMp3Download(RoomSongBean song, DownloadCallback listener, float weight) {
        return createDownloadObservable(RoomSongBean.SONG_MP3, song.getSongid(), song.getMp3(),
                SongFileCache.getOriginalMp3File(song).getAbsolutePath(), weight, listener);
    }

    /**
     * 构建伴奏下载
     */
    private Observable<DownloadProgress> buildAccompanyDownload(RoomSongBean song, DownloadCallback listener, float weight) {
        return createDownloadObservable(RoomSongBean.SONG_MUSIC, song.getSongid(), song.getAccompany(),
                SongFileCache.getMusicFile(song).getAbsolutePath(), weight, listener);
    }

    static void logInfo(String content) {
        logMessage(content);
    }

    static boolean isZrcReady(RoomSongBean song) {
        // A part with no URL counts as ready, so a song lacking it never waits on it. Otherwise
        // ready means the cached file has a length above zero, and File.length returns 0 for a
        // missing file.
        if (song != null && TextUtils.isEmpty(song.getZrc())) {
            return true;
        }
        File zrceFile = SongFileCache.getZrceFile(song);
        return zrceFile != null && zrceFile.length() > 0;
    }

    /**
     * 最初的音频数据是否准备好了
     */
    static boolean isMp3Ready(RoomSongBean song) {
        // Same rule as isZrcReady, applied to the original mp3 file.
        if (song != null && TextUtils.isEmpty(song.getMp3())) {
            return true;
        }
        File mp3File = SongFileCache.getOriginalMp3File(song);
        return mp3File != null && mp3File.length() > 0;
    }

    /**
     * 伴奏是否准备
     */
    static boolean isAccompanyReady(RoomSongBean song) {
        if (song != null && TextUtils.isEmpty(song.getAccompany())) {
            return true;
        }
        File mp3File = SongFileCache.getMusicFile(song);
        return mp3File != null && mp3File.length() > 0;
    }

    static boolean isZrcDownloading(RoomSongBean song) {
        // True only while a SongDownloadSubscriber holds this song's zrc key, that is, between its
        // construction and its cleanup; a song without an id never counts as downloading.
        if (song == null || TextUtils.isEmpty(song.getSongid())) {
            return false;
        }
        String songId = song.getSongid();
        RoomSongDownLoader downloader = loadersByKey.get(buildDownloadKey(RoomSongBean.SONG_ZRC, songId));
        return downloader != null;
    }

    static boolean isMp3Downloading(RoomSongBean song) {
        if (song == null || TextUtils.isEmpty(song.getSongid())) {
            return false;
        }
        String songId = song.getSongid();
        RoomSongDownLoader downloader = loadersByKey.get(buildDownloadKey(RoomSongBean.SONG_MP3, songId));
        return downloader != null;
    }

    private static boolean isAccompanyDownloading(RoomSongBean song) {
        if (song == null || TextUtils.isEmpty(song.getSongid())) {
            return false;
        }
        return loadersByKey.get(buildDownloadKey(RoomSongBean.SONG_MUSIC, song.getSongid())) != null;
    }

    private Observable<DownloadProgress> createDownloadObservable(final int type, final String songId, final String url,
                                                                  final String filePath, final float weight,
                                                                  final DownloadCallback callback) {

        // The observable is cold: each subscription queues a new DownloadRequest, whose callbacks
        // then drive the subscriber through SubscriberDownloadCallback.
        return Observable.create(new Observable.OnSubscribe<DownloadProgress>() {

            @Override
            public void call(Subscriber<? super DownloadProgress> subscriber) {
                // With an empty URL or path nothing is queued and the subscriber receives no event
                // at all.
                if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath)) {
                    return;
                }
                // The part type is passed both as the type and as the index argument.
                SubscriberDownloadCallback downloaderCallback = new SubscriberDownloadCallback(type, weight, subscriber, callback, type);
                DownloadRequest request = new DownloadRequest(PrepareSongCallback.class,
                        url, filePath, downloaderCallback);
                // Every part uses this one category, whatever its type; the tag carries the song
                // id.
                request.setCategory("song_mp3");
                request.tag = String.valueOf(songId);

                RequestManager.getInstance().add(request);
                // The caller's listener gets onComplete with the request as soon as the request is
                // queued, not when the download ends.
                if (callback != null) {
                    callback.onComplete(request);
                }
            }
        });

    }

    private static void logMessage(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        CLog.i(TAG, content);
    }

    private static String buildDownloadKey(int musicType, String songId) {
        // Plain concatenation, e.g. song id "12" with a type of 3 gives "123"; with no song id the
        // key is the type alone.
        if (!TextUtils.isEmpty(songId)) {
            return songId + musicType;
        }
        return "" + musicType;
    }

    /**
     * One progress sample: the part type and its already weighted percent; the index argument is
     * not kept.
     */
    private static class DownloadProgress {
        private int type;
        private int progress;

        public DownloadProgress(int type, int progress, int index) {
            this.type = type;
            this.progress = progress;
        }

        public int getProgress() {
            return progress;
        }

        public int getType() {
            return type;
        }
    }

    private static class DownloadException extends Throwable {
        private int errorcode;

        /**
         * Carries the library's error code as its message string, which
         * SongDownloadSubscriber.onError parses back into an int.
         */
        public DownloadException(int errorcode) {
            this.errorcode = errorcode;
        }

        @Override
        public String getMessage() {
            return "" + errorcode;
        }
    }

    /**
     * Raised when the accompaniment callback gets onStart2; onError turns it back into onStart2 on
     * the listener.
     */
    private static class DownloadCancleException extends Throwable {

        @Override
        public String getMessage() {
            return "Download Cancle";
        }
    }

    /**
     * Receives progress on the main thread, keeps the latest weighted value for each part and
     * reports their sum to the listener.
     */
    private static class SongDownloadSubscriber extends Subscriber<DownloadProgress> {

        private DownloadCallback listener;
        private int zrcProgress = 0;
        private int musicProgress = 0;
        private int mp3Progress = 0;
        private List<Integer> types = new ArrayList<>();
        private RoomSongBean bean;
        private boolean needReport;
        private long startTime;

        SongDownloadSubscriber(RoomSongDownLoader downloader, List<Integer> types, RoomSongBean bean,
                               DownloadCallback listener) {
            this(downloader, types, bean, listener, false);
        }

        SongDownloadSubscriber(RoomSongDownLoader downloader, List<Integer> types, RoomSongBean bean,
                               DownloadCallback listener, boolean needReport) {
            this.listener = listener;
            this.types.addAll(types);
            this.bean = bean;
            this.needReport = needReport;
            // Registration happens in the constructor rather than in onStart, so the parts count
            // as downloading from the moment the subscriber is built, before any request is
            // queued.
            subscriptions.add(this);
            String songId = bean.getSongid();
            // mark each type of this song as downloading
            if (types != null && types.size() > 0) {
                for (int i = 0; i < types.size(); i++) {
                    String key = buildDownloadKey(types.get(i), songId);
                    if (!TextUtils.isEmpty(key)) {
                        loadersByKey.put(key, downloader);
                    }
                }
            }
        }

        @Override
        public void onNext(DownloadProgress progress) {
            if (progress != null) {
                // Each part's value replaces its previous one instead of adding to it, so the
                // total reflects only the latest sample per part.
                applyProgress(progress);
                if (listener != null) {
                    listener.onProgress(computeTotalProgress());
                }
            }

        }


        @Override
        public void onCompleted() {

            // When the accompaniment is among the parts, one completion event is reported,
            // carrying the time elapsed since onStart.
            for (int i=0; i<types.size(); i++){
                if(this.types.get(i) == RoomSongBean.SONG_MUSIC){
                    Log.i("clm_gg", "111111");
                    Map<String, String> parameter = new HashMap<>();
                    parameter.put("songid", bean.getSongid());
                    parameter.put("loadtime", String.valueOf(System.currentTimeMillis() - startTime));
                    ActionNodeReport.report(2, "ktv房间", "伴奏下载完成", parameter);
                    break;
                }
            }




            // Only downloadSong sets needReport, so only full-song downloads post the song over
            // the websocket.
            if (needReport) {
                WebSocketMessageController.getInstance().postSongMessage(bean);
            }
            // Cleanup runs before the listener callbacks, so code that reacts to onSuccess already
            // sees these parts as not downloading and can start them again.
            cleanup();
            if (listener != null) {
                listener.onProgress(100);
                // Several parts yield the song bean; a single part yields its cached File.
                if (types.size() > 1) {
                    listener.onSuccess(bean);
                } else if (types.size() > 0) {
                    switch (types.get(0)) {
                        case RoomSongBean.SONG_ZRC:
                            listener.onSuccess(SongFileCache.getZrceFile(bean));
                            break;
                        case RoomSongBean.SONG_MP3:
                            listener.onSuccess(SongFileCache.getOriginalMp3File(bean));
                            break;
                        case RoomSongBean.SONG_MUSIC:
                            listener.onSuccess(SongFileCache.getMusicFile(bean));
                            break;
                    }
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            // Any error, even one from a single part of a merge, clears the keys of every part.
            cleanup();
            if (listener != null) {
                if (e instanceof DownloadException) {
                    String message = e.getMessage();
                    // A DownloadException with an empty message maps to code 0; failures that are
                    // neither download nor cancel errors map to -1.
                    int errorcode = Integer.parseInt(TextUtils.isEmpty(message) ? "0" : message);
                    listener.onError2(errorcode);
                } else if (e instanceof DownloadCancleException) {
                    listener.onStart2();
                } else {
                    listener.onError2(-1);
                }
            }
        }

        @Override
        public void onStart() {
            // startTime is set when subscription begins, so the reported loadtime covers both
            // queuing and download.
            startTime = System.currentTimeMillis();
        }

        private void applyProgress(DownloadProgress value) {
            int type = value.getType();
            int progress = value.getProgress();
            switch (type) {
                case RoomSongBean.SONG_ZRC:
                    zrcProgress = progress;
                    break;
                case RoomSongBean.SONG_MP3:
                    mp3Progress = progress;
                    break;
                case RoomSongBean.SONG_MUSIC:
                    musicProgress = progress;
                    break;

            }
        }


        private int computeTotalProgress() {
            int total = 0;
            logInfo("zrcProgress=" + zrcProgress + " musicProgress=" + musicProgress + " mp3Progress=" + mp3Progress + " totalProgress=" + (zrcProgress + mp3Progress + musicProgress));
            total = zrcProgress + musicProgress + mp3Progress;
            // Sum of the weighted values, e.g. zrc 5 + accompaniment 47 = 52; a negative sum is
            // clamped to 0, and there is no upper clamp.
            return total < 0 ? 0 : total;
        }

        private void cleanup() {
            if (subscriptions != null) {
                // Leaves the static registry and releases this song's part keys, so
                // isXxxDownloading returns false afterwards.
                subscriptions.remove(this);
            }

            String songId = bean.getSongid();
            if (types != null && types.size() > 0) {
                for (int i = 0; i < types.size(); i++) {
                    String key = buildDownloadKey(types.get(i), songId);
                    if (!TextUtils.isEmpty(key)) {
                        loadersByKey.remove(key);
                    }
                }
            }
        }
    }

    /**
     * Adapter handed to RequestManager: forwards one part's progress, success and failure to the
     * inner subscriber that merge or the direct subscription supplies.
     */
    public static class SubscriberDownloadCallback implements DownloadCallback {
        private int type;
        private float weight = 1.0f;
        protected Subscriber<DownloadProgress> subscriber;
        private int progress;
        private int index = 0;

        public SubscriberDownloadCallback(int type, float weight, Subscriber subscriber,
                                          DownloadCallback callback, int index) {
            this.type = type;
            this.weight = weight;
            this.subscriber = subscriber;
            this.index = index;
        }

        @Override
        public void onSuccess(Object result) {
            if (subscriber != null) {
                subscriber.onCompleted();
            }
        }

        @Override
        public void onError2(int errorcode) {
            // failures of the lyrics, accompaniment and mp3 parts end the stream
            if (subscriber != null) {
                // Errors for any other type are dropped and leave the stream open.
                if (RoomSongBean.SONG_ZRC == getType() || RoomSongBean.SONG_MP3 == getType() || RoomSongBean.SONG_MUSIC == getType() || RoomSongBean.SONG_MUSIC_LQ == getType()) {
                    subscriber.onError(new DownloadException(errorcode));
                }
            }
        }

        public int getType() {
            return type;
        }

        private void updateProgress(int percent) {
            // Scales and truncates, e.g. 37 percent with weight 0.95 gives 35.
            progress = (int) (percent * weight);
        }

        @Override
        public void onProgress(int percent) {
            if (subscriber != null) {
                updateProgress(percent);
                DownloadProgress downloadProgress = new DownloadProgress(getType(), getProgress(), index);
                subscriber.onNext(downloadProgress);
            }
        }

        public int getProgress() {
            return progress;
        }

        @Override
        public void onStart2() {
            // Only the accompaniment turns onStart2 into a cancel error; for other types the call
            // does nothing.
            if (subscriber != null && RoomSongBean.SONG_MUSIC == getType()) {
                subscriber.onError(new DownloadCancleException());
            }
        }

        /**
         * Left empty; the caller's onComplete is invoked from createDownloadObservable instead.
         */
        @Override
        public void onComplete(DownloadRequest request) {

        }
    }

}
