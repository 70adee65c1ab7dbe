/*
 * Downloads the parts of a song for recording and reports their combined progress. Each part is a
 * cold Observable: download parts queue a DownloadRequest whose RxSongItemListener emits Progress
 * events, and the mel download is followed by a decryption step. prepareSong and
 * prepareSongWithUrl pick the parts the song has, merge them, store each event's percent in a
 * per-part volatile field, sample every 500 ms and report the summed total to the DownloadListener
 * on the main thread. The fields are reset at the start of each prepare call.
 */
package com.tortavio.record.download;

import android.text.TextUtils;

import com.tortavio.helper.RxSongItemListener;
import com.tortavio.models.Song;
import com.tortavio.record.f.RecordCache;
import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.downloader.base.DownloadRequest;
import com.obtara.common.sdk.downloader.base.RequestTagManager;
import com.obtara.common.sdk.downloader.task.PrepareSongCallback;
import com.obtara.common.sdk.utils.FileHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SongDownloader {
    /**
     * Robust patch hook: every method first asks PatchProxy whether a patch takes the call, and if
     * so returns early or returns the patch's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only by prepareSong. prepareSongWithUrl leaves it as is, so its start and completion go
     * to the listener from the last prepareSong call, or nowhere if that was null.
     */
    private PrepareListener listener;
    /**
     * May be null; every direct call on it is null-checked, and it is also handed to each
     * RxSongItemListener.
     */
    private com.obtara.common.sdk.downloader.base.DownloadListener callback;
    /**
     * Collects the subscription of every prepare call.
     */
    private final CompositeSubscription subscriptions;

    public SongDownloader(com.obtara.common.sdk.downloader.base.DownloadListener callback) {
        this.callback = callback;
        subscriptions = new CompositeSubscription();
    }

    /**
     * Cold source: every subscription queues a fresh request that saves getServerMel into the
     * local mel file. Its Progress events go under SONG_MEL, with a 0.05 share passed to
     * RxSongItemListener.
     */
    private Observable<RxSongItemListener.Progress> createMelDownload(final Song song) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{song}, this, changeQuickRedirect, false, 2630, new Class[]{Song.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return Observable.create(new Observable.OnSubscribe() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void startDownload(Subscriber<? super RxSongItemListener.Progress> subscriber) {
                if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 2667, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
                    return;
                }
                final DownloadRequest request = new DownloadRequest(PrepareSongCallback.class, song.getServerMel(), song.getLocalMelFile().getAbsolutePath(), new RxSongItemListener(Song.SONG_MEL, 0.05f, subscriber,callback));
                request.setTag("download_mel");
                request.debugName=String.valueOf(song.getSongId());
                RequestTagManager.getInstance().addToQueue(request);
                // onRequestFinished receives the request right after it is queued, not when its
                // download ends.
                if (callback!=null){
                    callback.onRequestFinished(request);
                }
            }

            @Override
            public void call(Object x0) {
                if (PatchProxy.proxy(new Object[]{x0}, this, changeQuickRedirect, false, 2668, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                startDownload((Subscriber) x0);
            }
        });
    }

    /**
     * Same pattern for the original vocal: getOriginal goes into the local mp3 file, with events
     * under SONG_MP3, a 0.45 share and tag "song_mp3".
     */
    private Observable<RxSongItemListener.Progress> createOriginalDownload(final Song song) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{song}, this, changeQuickRedirect, false, 2626, new Class[]{Song.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return Observable.create(new Observable.OnSubscribe() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void startDownload(Subscriber<? super RxSongItemListener.Progress> subscriber) {
                if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 2647, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
                    return;
                }
                final DownloadRequest request = new DownloadRequest(PrepareSongCallback.class, song.getOriginal(), song.getLocalMp3File().getAbsolutePath(), new RxSongItemListener(Song.SONG_MP3, 0.45f, subscriber,callback));
                request.setTag("song_mp3");
                request.debugName=String.valueOf(song.getSongId());
                RequestTagManager.getInstance().addToQueue(request);
                if (callback!=null){
                    callback.onRequestFinished(request);
                }
            }

            @Override
            public void call(Object x0) {
                if (PatchProxy.proxy(new Object[]{x0}, this, changeQuickRedirect, false, 2648, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                startDownload((Subscriber) x0);
            }
        });
    }

    /**
     * Same pattern for the zrc lyrics, and the only part factory here that is public. Events go
     * under SONG_ZRC with a 0.05 share.
     */
    public Observable<RxSongItemListener.Progress> createZrcDownload(final Song song) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{song}, this, changeQuickRedirect, false, 2627, new Class[]{Song.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return Observable.create(new Observable.OnSubscribe() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void startDownload(final Subscriber<? super RxSongItemListener.Progress> subscriber) {
                if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 2661, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
                    return;
                }
                final DownloadRequest request = new DownloadRequest(PrepareSongCallback.class, song.getZrc(), song.getLocalZrcFile().getAbsolutePath(), new RxSongItemListener(Song.SONG_ZRC, 0.05f, subscriber,callback));
                request.setTag("download_zrc");
                request.debugName=String.valueOf(song.getSongId());
                RequestTagManager.getInstance().addToQueue(request);
                if (callback!=null){
                    callback.onRequestFinished(request);
                }
            }

            @Override
            public void call(Object x0) {
                if (PatchProxy.proxy(new Object[]{x0}, this, changeQuickRedirect, false, 2662, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                startDownload((Subscriber) x0);
            }
        });
    }

    /**
     * subscribeOn(io) moves the runNetKeyDec call, whose decode callback blocks on a server reply,
     * onto the io scheduler. progress is the decrypt step's share, later emitted as a percent.
     */
    private Observable<RxSongItemListener.Progress> decryptMel(final Song song, final float progress) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{song, new Float(progress)}, this, changeQuickRedirect, false, 2631, new Class[]{Song.class, Float.TYPE}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return Observable.create(new MelDecryptOnSubscribe(this, song, progress)).subscribeOn(Schedulers.io());
    }

    /**
     * weight is the share left for the accompaniment after the other parts, e.g. 0.4 when
     * original, zrc and mel are all present (1 - 0.45 - 0.05 - 0.1). Events go under SONG_MUSIC
     * with tag "song_music".
     */
    private Observable<RxSongItemListener.Progress> createMusicDownload(final Song song, final float weight) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{song, new Float(weight)}, this, changeQuickRedirect, false, 2632, new Class[]{Song.class, Float.TYPE}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return Observable.create(new Observable.OnSubscribe() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void startDownload(Subscriber<? super RxSongItemListener.Progress> subscriber) {
                if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 2675, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
                    return;
                }
                final DownloadRequest request=new DownloadRequest(PrepareSongCallback.class, song.getMusic(), song.getLocalMusicFile().getAbsolutePath(), new RxSongItemListener(Song.SONG_MUSIC, weight, subscriber,callback));
                request.setTag("song_music");
                request.debugName=String.valueOf(song.getSongId());
                RequestTagManager.getInstance().addToQueue(request);
                if (callback!=null){
                    callback.onRequestFinished(request);
                }
            }

            @Override
            public void call(Object x0) {
                if (PatchProxy.proxy(new Object[]{x0}, this, changeQuickRedirect, false, 2676, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                startDownload((Subscriber) x0);
            }
        });
    }

    /**
     * Downloads an extra track by URL into the chorus cache path for that URL, with a fixed 0.1
     * share. It reports under type 105, separate from the accompaniment.
     */
    private Observable<RxSongItemListener.Progress> createUrlMusicDownload(final String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2633, new Class[]{String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return Observable.create(new Observable.OnSubscribe() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void startDownload(Subscriber<? super RxSongItemListener.Progress> subscriber) {
                if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 2677, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The file goes to the chorus cache path derived from the url, the same path
                // prepareSongWithUrl checks to skip a cached track. The tag matches the
                // accompaniment's, and debugName is the url itself.
                final DownloadRequest request=new DownloadRequest(PrepareSongCallback.class, url, RecordCache.getInstance().getChorusCafPath(url), new RxSongItemListener(105, 0.1f, subscriber,callback));
                request.setTag("song_music");
                request.debugName=url;
                RequestTagManager.getInstance().addToQueue(request);
                if (callback!=null){
                    callback.onRequestFinished(request);
                }
            }

            @Override
            public void call(Object x0) {
                if (PatchProxy.proxy(new Object[]{x0}, this, changeQuickRedirect, false, 2678, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                startDownload((Subscriber) x0);
            }
        });
    }

    public void prepareSong(Song song, PrepareListener listener) {
        // A null song returns at once, with no callbacks at all.
        if (PatchProxy.proxy(new Object[]{song, listener}, this, changeQuickRedirect, false, 2637, new Class[]{Song.class, PrepareListener.class}, Void.TYPE).isSupported || song == null) {
            return;
        }
        this.listener = listener;
        // All seven fields are zeroed so that percents from an earlier preparation do not add into
        // the new total.
        zrcProgress = melProgress = musicProgress = originalProgress = tailProgress = extraProgress = decryptProgress = 0;
        CLog.d("prepareSong", "download song begin");
        // Each part takes a share of the total progress; the accompaniment gets what is left.
        float totalWeight = 0f;
        // List order does not set download order, since merge subscribes to every entry at once.
        List<Observable<RxSongItemListener.Progress>> list = new ArrayList<>();
        // A part is added only when the song reports its file on the server, and each added part
        // raises totalWeight by its share.
        if (song.isServerOriginalExist()) {
            totalWeight += 0.45f;
            list.add(createOriginalDownload(song));
            CLog.d("prepareSong", "downloadOriginal");

        }
        if (song.isServerZrcExist()) {
            totalWeight += 0.05f;
            list.add(createZrcDownload(song));
            CLog.d("prepareSong", "downloadZrc");
        }
        if (song.isServerMelExist()) {
            totalWeight += 0.1f;
            // concat subscribes the decrypt step only after the mel download completes, so
            // decryption runs on a finished local file. With 0.0f, the decrypt event reports 0.
            list.add(Observable.concat(createMelDownload(song), decryptMel(song, 0.0f)));
            CLog.d("prepareSong", "downloadMel decryptMel");
        }
        if (song.isServerMusicExist()) {
            // Example: with original, zrc and mel present, totalWeight is 0.6 and the
            // accompaniment gets 1f - 0.6f, about 0.4. With only music present it gets 1.
            list.add(createMusicDownload(song, 1f - totalWeight));
            CLog.d("prepareSong", "downloadMusic");
        }
        // With no parts nothing is subscribed, so neither the listener nor the callback hears
        // anything.
        if (list.size() <= 0) {
            CLog.d("prepareSong", "list.size() <= 0");
            return;
        }
        CLog.d("prepareSong", "Observable.merge begin");

        // All parts are combined into one stream, and list.size() is passed as the second
        // argument. Every event updates the shared progress fields before sampling, and a single
        // subscriber reports the total.
        Subscription subscription = Observable.merge((List) list, list.size()).doOnNext(new Action1() {
            @Override
            public void call(Object result) {
                // Writing the field here, before sample drops events, keeps every event in the
                // total even when it is never passed on.
                if (result != null) {
                    updateProgress((RxSongItemListener.Progress) result);
                }
            }
        }).sample(500L, TimeUnit.MILLISECONDS).doOnSubscribe(new Action0() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call() {
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Null events are ignored. Every other event reports the overall total; its part's
            // field was already updated before sampling.
            public void handleEvent(RxSongItemListener.Progress receiverState) {
                if (PatchProxy.proxy(new Object[]{receiverState}, this, changeQuickRedirect, false, 2653, new Class[]{RxSongItemListener.Progress.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (receiverState != null) {
                    if (callback!=null){
                        // The total is read from all fields at this moment, not from the sampled
                        // event's own value.
                        callback.onProgress(getTotalProgress());
                    }
                }
            }

            @Override
            public void onCompleted() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2651, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (callback!=null){
                    // onSuccess gets a new plain Object and runs before listener.onComplete.
                    callback.onSuccess(new Object());
                }
                if (SongDownloader.this.listener != null) {
                    SongDownloader.this.listener.onComplete();
                }
            }

            // The two download exception types have their own handling. Any other error reaches
            // the callback as error code 0, and the listener's onComplete is not called after an
            // error.
            @Override
            public void onError(Throwable e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 2652, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (e instanceof RxSongItemListener.DownloadException) {
                    if (callback!=null) {
                        // The exception's message is read as the error code; a null or empty
                        // message gives 0.
                        callback.onError2(Integer.parseInt(TextUtils.isEmpty(e.getMessage()) ? "0" : e.getMessage()));
                    }
                } else if ((e instanceof RxSongItemListener.DownloadCancleException)&&callback!=null) {
                    // A cancelled download reports onStart2 rather than an error.
                    callback.onStart2();
                } else if (!(e instanceof RxSongItemListener.DownloadCancleException) && callback != null) {
                    callback.onError2(0);
                }
            }

            @Override
            public void onNext(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 2655, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleEvent((RxSongItemListener.Progress) result);
            }

            // In RxJava 1, onStart runs on the thread that calls subscribe, before any event. So
            // listener.onStart fires inside the prepare call itself.
            @Override
            public void onStart() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2654, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (SongDownloader.this.listener != null) {
                    SongDownloader.this.listener.onStart();
                }
            }
        });
        subscriptions.add(subscription);
    }

    public void prepareSongWithUrl(Song song, String url) {
        // A null song or an empty url returns at once. The listener field is not changed here.
        if (PatchProxy.proxy(new Object[]{song, url}, this, changeQuickRedirect, false, 2638, new Class[]{Song.class, String.class}, Void.TYPE).isSupported || song == null || TextUtils.isEmpty(url)) {
            return;
        }
        zrcProgress = melProgress = musicProgress = originalProgress = tailProgress = extraProgress = decryptProgress = 0;
        float totalWeight = 0f;
        List<Observable<RxSongItemListener.Progress>> list = new ArrayList<>();
        if (song.isServerOriginalExist()) {
            totalWeight += 0.45f;
            list.add(createOriginalDownload(song));
        }
        if (song.isServerZrcExist()) {
            totalWeight += 0.05f;
            list.add(createZrcDownload(song));
        }
        if (song.isServerMelExist()) {
            totalWeight += 0.1f;
            // Here the decrypt step reports 5 (0.05 × 100) under SONG_DECRYPT_MEL, next to the
            // 0.05 share of the mel download.
            list.add(Observable.concat(createMelDownload(song), decryptMel(song, 0.05f)));
        }
        // Only fetch the extra track if it is not cached yet.
        if (!TextUtils.isEmpty(url) && !FileHelper.pathExists(RecordCache.getInstance().getChorusCafPath(url))) {
            totalWeight += 0.1f;
            list.add(createUrlMusicDownload(url));
        }
        if (song.isServerMusicExist()) {
            // Example: with all four server parts and an uncached url, totalWeight is 0.7 and the
            // accompaniment gets about 0.3. Once the url is cached, it gets about 0.4.
            list.add(createMusicDownload(song, 1f - totalWeight));
        }
        if (list.size() <= 0) {
            return;
        }
        // Same pipeline as prepareSong: all parts run at once, fields are updated before sampling,
        // and totals are reported on the main thread.
        Subscription subscription = Observable.merge((List) list, list.size()).doOnNext(new Action1() {
            @Override
            public void call(Object result) {
                if (result != null) {
                    updateProgress((RxSongItemListener.Progress) result);
                }
            }
        }).sample(500L, TimeUnit.MILLISECONDS).doOnSubscribe(new Action0() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call() {
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleEvent(RxSongItemListener.Progress receiverState) {
                if (PatchProxy.proxy(new Object[]{receiverState}, this, changeQuickRedirect, false, 2658, new Class[]{RxSongItemListener.Progress.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (receiverState != null) {
                    if (callback!=null){
                        callback.onProgress(getTotalProgress());
                    }
                }
            }

            @Override
            public void onCompleted() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2656, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (callback!=null){
                    callback.onSuccess(new Object());
                }
                if (SongDownloader.this.listener != null) {
                    SongDownloader.this.listener.onComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 2657, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Same error mapping as in prepareSong, with code 0 for any error that is neither
                // a download nor a cancel exception.
                if (e instanceof RxSongItemListener.DownloadException) {
                    if (callback!=null){
                        callback.onError2(Integer.parseInt(TextUtils.isEmpty(e.getMessage())?"0":e.getMessage()));
                    }
                } else if (e instanceof RxSongItemListener.DownloadCancleException) {
                    if (callback!=null){
                        callback.onStart2();
                    }
                } else if (callback!=null) {
                    callback.onError2(0);
                }
            }

            @Override
            public void onNext(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 2660, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleEvent((RxSongItemListener.Progress) result);
            }

            @Override
            public void onStart() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2659, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (SongDownloader.this.listener != null) {
                    SongDownloader.this.listener.onStart();
                }
            }
        });
        subscriptions.add(subscription);
    }

    /**
     * Passing null also replaces any stored listener, so later prepareSongWithUrl calls report no
     * start or completion either.
     */
    public void prepareSongNoListener(Song song) {
        if (PatchProxy.proxy(new Object[]{song}, this, changeQuickRedirect, false, 2639, new Class[]{Song.class}, Void.TYPE).isSupported) {
            return;
        }
        prepareSong(song, null);
    }

    /**
     * onStart fires when a prepare call subscribes. onComplete fires only after every part
     * completes, and never after an error.
     */
    public interface PrepareListener {
        void onStart();

        void onComplete();
    }

    /**
     * Each field holds the latest percent of one part. They are volatile because they are written
     * on the threads emitting into the merge, such as the io thread of the decrypt step, and read
     * on the main thread.
     */
    public volatile int zrcProgress;
    public volatile int melProgress;
    public volatile int musicProgress;
    public volatile int originalProgress;
    /**
     * Written only for type 109 events.
     */
    public volatile int tailProgress;
    public volatile int extraProgress;
    public volatile int decryptProgress;

    private final String shortVideoTag = "short_video_tag";

    /**
     * Finds the field by event id and overwrites it, so each field always holds its part's most
     * recent percent. Ids with no field are ignored.
     */
    private void updateProgress(RxSongItemListener.Progress receiverState) {
        if (PatchProxy.proxy(new Object[]{receiverState}, this, changeQuickRedirect, false, 2642, new Class[]{RxSongItemListener.Progress.class}, Void.TYPE).isSupported) {
            return;
        }
        int type=receiverState.getId();
        int progress=receiverState.getPercent();
        switch (type) {
            case Song.SONG_ZRC://zrc
                this.zrcProgress = progress;
                return;
            case Song.SONG_MEL://mel
                this.melProgress = progress;
                return;
            case Song.SONG_MUSIC://music
                this.musicProgress = progress;
                return;
            case Song.SONG_MP3://original
                this.originalProgress = progress;
                return;
            // 105 is the id createUrlMusicDownload uses for the extra track.
            case 105:
                this.extraProgress = progress;
                return;
            case Song.SONG_DECRYPT_MEL://mel decryption
                this.decryptProgress = progress;
                return;
            case 109:
                this.tailProgress = progress;
                return;
            default:
                return;
        }
    }

    /**
     * Sums the seven fields, e.g. 45 + 5 + 5 + 5 + 30 + 10 + 0 = 100. Only the lower end is
     * clamped: a negative sum becomes 0, and nothing caps the sum above.
     */
    public int getTotalProgress() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2643, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        CLog.d("progress", this.zrcProgress + " " + this.extraProgress + " " + this.melProgress + "  " + this.decryptProgress + "  " + this.musicProgress + " " + this.originalProgress + this.tailProgress + "\n");
        int total = (((((this.zrcProgress + this.extraProgress) + this.melProgress) + this.decryptProgress) + this.musicProgress) + this.originalProgress) + this.tailProgress;
        return total < 0 ? 0 : total;
    }
}
