/*
 * Drives the song flow of a room sing view: it turns song-change messages into cached song files,
 * loads lyrics and duration into the view, and reports a finished sing to the room API.
 * onSongChanged runs on an io thread and records the song in currentSong. When the song is not yet
 * cached, it starts a download whose listener later calls prepareSong or resumePendingSong on the
 * view. showLyric works from the files SongFileCache locates for a song, reads the music duration
 * into duration and onto the song, and hands the lyric file to the view's lyric widget. Every
 * method first asks PatchProxy.proxy and, when the result reports isSupported, returns that result
 * instead of running its own body.
 */
package com.obtara.module.room.singplayer;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.downloader.base.DownloadListener;
import com.obtara.common.sdk.downloader.base.DownloadRequest;
import com.obtara.common.sdk.utils.DeviceUtils;
import com.obtara.common.service.room.bean.room.RoomSongBean;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.common.service.room.bean.room.SongFileCache;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.room.api.LiveRoomAPI;
import com.obtara.module.room.downloader.RoomSongDownloadFacade;
import com.obtara.module.room.song.view.RoomPlaySingView;
import com.obtara.module.room.websocket.WebSocketMessageController;

import java.io.File;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds the view it updates, the song last announced by onSongChanged and the duration read by the
 * latest showLyric call.
 */
public class RoomSingPlayer {
    /**
     * Passed to the static and lambda PatchProxy.proxy checks in this class; each anonymous class
     * declares its own field of the same name, which shadows this one inside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "c";
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private RoomPlaySingView view;
    /**
     * Set by showLyric from the music file's metadata; it is 0 until then, and also 0 when the
     * metadata cannot be read.
     */
    public int duration = 0;
    /**
     * Written inside synchronized(this) in onSongChanged and read by createDownloadListener under
     * the same lock, so each listener takes one consistent song.
     */
    WebSocketMessageController.ChangeSong currentSong;

    public RoomSingPlayer(RoomPlaySingView view) {
        this.view = view;
    }

    /**
     * 转全角的方法
     *
     * @param input 任意字符串
     * @return 全角字符串
     */
    public static String toFullWidth(String input) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 27736,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Maps ASCII to full-width forms: a space becomes the ideographic space U+3000, and every
        // other char below 127 is shifted by 65248 (0xFEE0), e.g. 'A' 65 becomes 65313, U+FF21.
        // Chars 127 and above, such as Chinese text, are left unchanged. A null input throws
        // NullPointerException at toCharArray.
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == ' ') {
                chars[i] = '\u3000';
            } else if (chars[i] < '\177') {
                chars[i] = (char) (chars[i] + 65248);

            }
        }
        return new String(chars);
    }

    /**
     * Tells the server the current session's sing is over. It does nothing when no LiveRoomAPI
     * service is registered, or when info or its room info is null. The request runs on the io
     * scheduler, and its result or error is delivered on the Android main thread, where both
     * handlers only log.
     */
    public void onSingFinished(SessionInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 27731,
                new Class[]{SessionInfo.class}, void.class).isSupported) {
            return;
        }
        LiveRoomAPI roomAPI = ServiceLocator.getInstance().getService(LiveRoomAPI.class);
        if (roomAPI != null) {

            if (info != null && info.getRoomInfo() != null)
                roomAPI.finishSing(info.getRoomInfo().getSessionId() + "").subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).a(new Action1<Object>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 27741,
                                new Class[]{Object.class}, void.class).isSupported) {
                            return;
                        }
                        CLog.d(TAG, "finishSing onnext ==");
                    }
                }, new Action1() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    public void a(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 27742,
                                new Class[]{Throwable.class}, void.class).isSupported) {
                            return;
                        }
                        CLog.d(TAG, "finishSing error==" + throwable.getMessage());
                    }

                    @Override
                    public void call(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 27743,
                                new Class[]{Object.class}, void.class).isSupported) {
                            return;
                        }
                        // The raw Action1 receives an Object, so call casts it to Throwable and
                        // forwards it to a.
                        a((Throwable) o);
                    }
                });
        }
    }

    /**
     * Handles a song-change message: resumePending selects which view method the download listener
     * calls on success, and isMySelf is only logged.
     */
    public void onSongChanged(final WebSocketMessageController.ChangeSong changeSong, final boolean isMySelf, final boolean resumePending) {
        if (PatchProxy.proxy(new Object[]{changeSong, new Byte(isMySelf ? (byte) 1 : (byte) 0), new Byte(resumePending ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, 27732,
                new Class[]{WebSocketMessageController.ChangeSong.class, boolean.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // The body below runs when subscribed, on the io scheduler; the emitted song is observed
        // on the Android main thread.
        Observable.create(new Observable.OnSubscribe() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void a(Subscriber<? super RoomSongBean> subscriber) {
                if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 27748,
                        new Class[]{Subscriber.class}, void.class).isSupported) {
                    return;
                }
                // A null message emits nothing and never completes or errors, so neither handler
                // below runs.
                if (changeSong == null)
                    return;
                // The download listener keeps the song that was current when it was created, so it
                // prepares the song that started the download rather than a later one.
                final DownloadListener downloadListener;
                synchronized (RoomSingPlayer.this) {
                    currentSong = changeSong;
                    downloadListener = createDownloadListener(resumePending);
                }
                if (changeSong.singSong != null) {
                    // A song that is already cached is not downloaded, so no listener fires for it
                    // and prepareSong or resumePendingSong is not called from here.
                    if (!RoomSongDownloadFacade.getInstance().isSongCached(changeSong.singSong)) {
                        RoomSongDownloadFacade.getInstance().
                                startDownload(changeSong.singSong, downloadListener);
                        CLog.d(TAG, "isMySelf===" + isMySelf + "  " + "--startDownload downloadZrc---" + "当前thread = " + Thread.currentThread().getName());
                    }
                    // Emitted whether or not a download started; the observer only logs it, and no
                    // onCompleted follows.
                    subscriber.onNext(changeSong.singSong);
                }
            }

            @Override
            public void call(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 27749,
                        new Class[]{Object.class}, void.class).isSupported) {
                    return;
                }
                a((Subscriber) o);
            }
        }).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).a(new Action1() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void a(RoomSongBean roomSongBean) {
                if (PatchProxy.proxy(new Object[]{roomSongBean}, this, changeQuickRedirect, false, 27744,
                        new Class[]{RoomSongBean.class}, void.class).isSupported) {
                    return;
                }
                // Runs on the main thread; the bean is non-null because onNext is only called with
                // a non-null singSong.
                CLog.d(TAG, roomSongBean.toString() + "当前thread = " + Thread.currentThread().getName());
            }

            @Override
            public void call(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 27745,
                        new Class[]{Object.class}, void.class).isSupported) {
                    return;
                }
                a((RoomSongBean) o);
            }
        }, new Action1() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void a(Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 27746,
                        new Class[]{Throwable.class}, void.class).isSupported) {
                    return;
                }
                // Only the thread name is logged; the throwable's message is dropped.
                CLog.d(TAG, "-----error-----" + "当前thread = " + Thread.currentThread().getName());
            }

            @Override
            public void call(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 27747,
                        new Class[]{Object.class}, void.class).isSupported) {
                    return;
                }
                a((Throwable) o);
            }
        });

    }


    /**
     * Prepares the lyric area for a song and loads its lyrics; roomSong and listener must be
     * non-null, since getName and onComplete are called on them without checks.
     */
    public void showLyric(RoomSongBean roomSong, final OnLyricCompleteListener listener) {
        if (PatchProxy.proxy(new Object[]{roomSong, listener}, this, changeQuickRedirect, false, 27733,
                new Class[]{RoomSongBean.class, OnLyricCompleteListener.class}, void.class).isSupported) {
            return;
        }
        // Reset and clear the lyric widget so the previous song's lines are gone before the new
        // load.
        view.getLrcView().reset();
        view.getLrcView().clear();
        // A minimum width of 20 dp, converted to pixels; the title is shown in full-width form
        // through toFullWidth.
        view.getLrcTv().setMinWidth(DeviceUtils.dp2px(20));
        view.getLrcTv().setText(toFullWidth(roomSong.getName()));
        view.getLrcTv().setVisibility(View.VISIBLE);
        view.getSongTimeTv().setVisibility(View.VISIBLE);
        view.getLrcTv().requestLayout();
        // Both lyric arguments come from getZrcFile for the same song, so loadLyrics receives the
        // same file twice.
        File file = SongFileCache.getZrcFile(roomSong);
        File zrcFile = SongFileCache.getZrcFile(roomSong);
        if (view != null && view.getLrcView() != null) {
            //根据路径设置歌词解析器
            duration = getDurationFromFile(SongFileCache.getMusicFile(roomSong).getAbsolutePath());

            // The duration read from the music file is also written to the song as a decimal
            // string, so a song with unreadable metadata is stored as "0".
            roomSong.setDuration(String.valueOf(this.duration));
            // The first callback calls listener.onComplete after parsing, whether or not parseSucc
            // is true. The second receives a start and end time in milliseconds, logs them and
            // returns false unless a patch supplies another value.
            view.getLrcView().loadLyrics(file, zrcFile, roomSong.getName(),duration,(lrcFile, parseSucc) -> {
                // These lambdas pass null as the PatchProxy target and use the outer static
                // changeQuickRedirect.
                if (PatchProxy.proxy(new Object[]{listener, lrcFile, new Byte(parseSucc ? (byte) 1 : (byte) 0)}, null,
                        changeQuickRedirect, true, 27739,
                        new Class[]{OnLyricCompleteListener.class, File.class, boolean.class}, void.class).isSupported) {
                    return;
                }
                CLog.d(TAG,"---onParseComplete---lrcFile.exists()=" + lrcFile.exists()+" parseSucc="+parseSucc);
                listener.onComplete();
            }, (startTimeMills,  endTimeMills) -> {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(startTimeMills), new Long(endTimeMills)}, null,
                        changeQuickRedirect, true, 27738, new Class[]{long.class, long.class}, boolean.class);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                CLog.d(TAG,"---detectOwner---startTimeMills=" + startTimeMills+" endTimeMills="+endTimeMills);
                return false;
            });
        }
        // Layout is requested on the whole view after the title and lyric views have changed.
        view.requestLayout();
    }

    /**
     * Reads metadata key 9 from the file at path and parses it as an int. A null path makes new
     * File throw inside the try, which is caught, so it ends in 0 like any other read failure.
     */
    public int getDurationFromFile(String path)
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 27734,
                new Class[]{String.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        String dur=null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        if (TextUtils.isEmpty(path)) {
            dur = "";
        }
        // Exceptions from building the URI or reading metadata are printed and swallowed, leaving
        // dur as it was before the failing step.
        try {
            String uri = Uri.fromFile(new File(path)).toString();
            if (uri != null) {
                retriever.setDataSource(uri, new HashMap());
            }
            dur = retriever.extractMetadata(9);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The retriever is released on every path, including after an exception.
            retriever.release();
        }
        if (TextUtils.isEmpty(dur)) {
            return 0;
        }
        // parseInt is outside the try, so a non-numeric value would throw NumberFormatException to
        // the caller.
        return Integer.parseInt(dur);
    }


    /**
     * Called only inside onSongChanged's synchronized block, so the currentSong read here is the
     * one just assigned there.
     */
    private DownloadListener createDownloadListener(final boolean resumePending) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(resumePending ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 27735, new Class[]{boolean.class}, DownloadListener.class);
        if (result.isSupported) {
            return (DownloadListener) result.result;
        }
        final WebSocketMessageController.ChangeSong song = currentSong;
        return new DownloadListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRequestAdded(DownloadRequest request) {
                if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 27750,
                        new Class[]{DownloadRequest.class}, void.class).isSupported) {
                    return;
                }
                CLog.d(TAG, "--onRequestAdded---");
            }

            @Override
            public void onSuccess(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 27751,
                        new Class[]{Object.class}, void.class).isSupported) {
                    return;
                }
                CLog.d(TAG, "--onSuccessResponse---");
                // resumePending chooses resumePendingSong over prepareSong; both receive the
                // captured song's singSong, which is non-null because a download only starts when
                // singSong is set.
                if (resumePending) {
                    view.resumePendingSong(song.singSong);
                } else {
                    view.prepareSong(song.singSong);
                }
            }

            @Override
            public void onProgress(int progress) {

                if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 27753,
                        new Class[]{int.class}, void.class).isSupported) {
                    return;
                }
                CLog.d(TAG, "--onDownloadProgress---");
            }

            @Override
            public void onErrorResponse(int errorCode) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, 27752,
                        new Class[]{int.class}, void.class).isSupported) {
                    return;
                }
                // Errors, like cancellation and progress, are only logged; the view is not told,
                // so a failed download leaves the song unprepared.
                CLog.d(TAG, "--onErrorResponse---");
            }

            @Override
            public void onDownloadCancel() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27754,
                        new Class[0], void.class).isSupported) {
                    return;
                }
                CLog.d(TAG, "--onDownloadCancel---");

            }
        };
    }

    /**
     * Clearing the composite unsubscribes everything it holds; when it is null or empty, nothing
     * happens.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27737,
                new Class[0], void.class).isSupported) {
            return;
        }
        if (subscriptions != null && subscriptions.hasSubscriptions())
            subscriptions.clear();
    }

    /**
     * Callback for showLyric, invoked once loadLyrics reports parsing finished, successful or not.
     */
    public interface OnLyricCompleteListener {
        public void onComplete();
    }
}
