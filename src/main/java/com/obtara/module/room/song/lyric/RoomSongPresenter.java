/*
 * Song side of a sing room. It reacts to change-song messages by making sure the song's zrc lyric
 * file is downloaded, then tells RoomPlaySingView to play or prepare that song. It also loads
 * lyrics and the fullwidth song title into the view, reads the track duration from the local music
 * file, and tells the server when singing ends. playSong stores the latest message in changeSong,
 * and the download callback reads it later. If a newer message arrives before a download finishes,
 * that callback acts on the newer song.
 */
package com.obtara.module.room.song.lyric;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.downloader.base.DownloadCallback;
import com.obtara.common.sdk.downloader.base.DownloadRequest;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.service.room.bean.room.RoomSongBean;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.common.service.room.bean.room.SongFileCache;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.room.api.LiveRoomAPI;
import com.obtara.module.room.downloader.SongDownloader;
import com.obtara.module.room.song.view.RoomPlaySingView;
import com.obtara.module.room.websocket.WebSocketMessageController;

import java.io.File;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RoomSongPresenter {
    private static final String TAG = "";
    private CompositeSubscription subscription = new CompositeSubscription();
    private RoomPlaySingView playView;
    /**
     * Milliseconds, as read by readDuration. It is 0 until loadLyric runs, and also 0 when the
     * file has no readable duration.
     */
    public int songDuration = 0;

    public RoomSongPresenter(RoomPlaySingView playView) {
        this.playView = playView;
    }

    /**
     * The last message given to playSong. It is set on an IO thread and read in the download
     * success callback.
     */
    WebSocketMessageController.ChangeSong changeSong;

    /**
     * 转全角
     *
     * @param input 任意字符串
     * @return 全角字符串
     */
    public static String toFullWidth(String input) {
        // Space (32) becomes the ideographic space 12288. Every other char below 127 moves up by
        // 65248 into the fullwidth block, e.g. 'A' 65 becomes 65313. Chars 127 and above stay the
        // same; control chars below 32 are shifted too. A null input throws at toCharArray.
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == 32) {
                chars[i] = (char) 12288;
            } else if (chars[i] < 127) {
                chars[i] += 65248;
            }
        }
        return new String(chars);
    }

    public void finishSing(SessionInfo sessionInfo) {
        LiveRoomAPI liveRoomAPI = ServiceLocator.getInstance().getService(LiveRoomAPI.class);
        // Skipped silently when the API, session or room info is missing. The session id is sent
        // as a string, and both outcomes are only logged.
        if (liveRoomAPI != null && sessionInfo != null && sessionInfo.getRoomInfo() != null) {
            liveRoomAPI.finishSing(sessionInfo.getRoomInfo().getSessionId() + "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            CLog.d(TAG, "finishSing onnext ==");
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            CLog.d(TAG, "finishSing error==" + throwable.getMessage());
                        }
                    });
        }
    }

    /**
     * 切歌：zrc 歌词未就绪时先下载，下载成功后播放或准备播放
     *
     * @param change   切歌消息
     * @param autoPlay 仅用于日志
     * @param playNow  下载成功后是否立即播放
     */
    public void playSong(WebSocketMessageController.ChangeSong change, boolean autoPlay, boolean playNow) {
        // The body runs on an IO thread. A null message or missing singSong emits nothing, and
        // onCompleted is never called, so the subscriber only logs.
        Observable.create(new Observable.OnSubscribe<RoomSongBean>() {
            @Override
            public void call(final Subscriber<? super RoomSongBean> subscriber) {
                if (change == null) {
                    return;
                }
                changeSong = change;
                if (change.singSong != null) {
                    // If the zrc file is not ready, a download starts, and its success callback
                    // plays or prepares the song. If the file is already ready, nothing here plays
                    // it; the song is only emitted for logging.
                    if (!SongDownloader.getInstance().isZrcReady(change.singSong)) {
                        SongDownloader.getInstance().downloadZrc(change.singSong, createDownloadListener(playNow));
                        CLog.d(TAG, autoPlay + "" + "  --startDownload downloadZrc---当前thread = " + Thread.currentThread().getName());
                    }
                    subscriber.onNext(change.singSong);
                }

            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<RoomSongBean>() {
                    @Override
                    public void call(RoomSongBean roomSongBean) {
                        CLog.d(TAG, roomSongBean.toString() + "当前thread = " + Thread.currentThread().getName());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        CLog.d(TAG, "-----error-----当前thread = " + Thread.currentThread().getName());
                    }
                });
    }



    /**
     * 显示歌名并加载歌词，解析完成后回调
     */
    public void loadLyric(final RoomSongBean song, ParseCallback callback) {
        // The previous lyrics are stopped and cleared before the new song's title and time views
        // are shown.
        playView.getLrcView().stop();
        playView.getLrcView().clearLyrics();

        playView.getLrcTv().setMinWidth(UiUtils.dpToPx(20));
        playView.getLrcTv().setText(toFullWidth(song.getName()));
        playView.getLrcTv().setVisibility(View.VISIBLE);
        playView.getSongTimeTv().setVisibility(View.VISIBLE);
        playView.getLrcTv().requestLayout();

        // lrcFile and lrtFile both come from getZrceFile, so loadLyric receives the same file
        // twice.
        File lrcFile = SongFileCache.getZrceFile(song);
        File lrtFile = SongFileCache.getZrceFile(song);
        if (playView != null && playView.getLrcView() != null) {
            // Duration comes from the local music file and is written back into the song as text;
            // e.g. a 215000 ms track stores "215000".
            songDuration = readDuration(SongFileCache.getMusicFile(song).getAbsolutePath());
            song.setDuration(String.valueOf(songDuration));
            playView.getLrcView().loadLyric(lrcFile, lrtFile, song.getName(), songDuration,
                    (lrcFile1, parseSucc) -> {
                        CLog.d(TAG, "---onParseComplete---lrcFile.exists()=" + lrcFile1.exists() + " parseSucc=" + parseSucc);
                        callback.onComplete();
                    },
                    (startTimeMills, endTimeMills) -> {
                        CLog.d(TAG, "---detectOwner---startTimeMills=" + startTimeMills + " endTimeMills=" + endTimeMills);
                        return false;
                    });
        }
        playView.requestLayout();
    }

    /**
     * Returns the duration in milliseconds from the file's metadata, or 0 when the path is empty,
     * the data source fails, or no duration is found. The retriever is released in every case.
     */
    public int readDuration(String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // duration starts as "" for an empty path and null otherwise; both end as 0 below.
        String duration = TextUtils.isEmpty(filePath) ? "" : null;
        try {
            String uri = Uri.fromFile(new File(filePath)).toString();
            if (uri != null) {
                retriever.setDataSource(uri, new HashMap());
            }
            duration = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(duration)) {
            return 0;
        }
        return Integer.parseInt(duration);
    }


    /**
     * Only onSuccess acts; the other callbacks just log. playNow chooses between playing the
     * pending song and only preparing it.
     */
    private DownloadCallback createDownloadListener(boolean playNow) {
        return new DownloadCallback() {

            @Override
            public void onComplete(DownloadRequest request) {
                CLog.d(TAG, "--onDownloadComplete---");
            }

            @Override
            public void onStart2() {
                CLog.d(TAG, "--onRequestAdded---");
            }

            @Override
            public void onError2(int errorMsg) {
                CLog.d(TAG, "--onErrorResponse---");
            }

            @Override
            public void onProgress(int progress) {
                CLog.d(TAG, "--onDownloadProgress---");
            }

            @Override
            public void onSuccess(Object response) {
                CLog.d(TAG, "--onSuccessResponse---");
                if (playNow) {
                    playView.playPendingSong(changeSong.singSong);
                } else {
                    playView.prepareSong(changeSong.singSong);
                }
            }
        };
    }

    public void unsubscribe() {
        // clear() drops current subscriptions but leaves the container usable for later ones.
        if (subscription != null && subscription.hasSubscriptions()) subscription.clear();
    }


    /**
     * Called once lyric parsing finishes, whether or not it succeeded.
     */
    public abstract interface ParseCallback {

        public abstract void onComplete();
    }

}
