/*
 * Plays gift MP4 animations one at a time inside a FrameLayout. enqueue pushes URLs into a
 * subject, and start subscribes with one-item demand. Each delivered URL gets a new player and
 * TextureView. Once the surface exists, the player plays a cached file or downloads it first. When
 * playback ends or the download fails, onGiftEnd releases the player and asks for the next URL
 * 800ms later. Because a PublishSubject does not replay, URLs enqueued before start are not
 * delivered. destroy cancels the download, releases the player and ends the subscriptions.
 */
package com.obtara.module.room.gift.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tortavio.songstudio.newplayer.TransparentPlayer;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.download.DownloadFacade;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.Md5Util;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;
import rx.subscriptions.CompositeSubscription;

/*
 * 礼物MP4动画播放器。 会将动画加入队列依次播放。 动画所在文件：[AppFileUtils.getMovieGiftDir]
 */
public class Mp4GiftQueue {

    private static final String TAG = "KtvMp4GiftQueue";

    /**
     * 将礼物动画一个一个播放
     */
    private Subject<String, String> urlQueue;

    /**
     * 下载Id
     */
    private static final String DOWNLOAD_REQUEST_ID = "download_mp4_gift";

    /**
     * MP4播放器容器
     */
    private FrameLayout container;
    /**
     * 用于MP4播放器的Surface
     */
    private Surface surface;
    /**
     * 视频播放器
     */
    private TransparentPlayer player;
    /**
     * 用于视频播放
     */
    private TextureView textureView;
    /**
     * 礼物队列观察
     */
    private Subscription subscription;
    /**
     * 一次性订阅
     */
    private CompositeSubscription disposables;

    /**
     * SurfaceTexture是否已经被销毁。
     */
    private boolean surfaceDestroyed;

    /**
     * 当前礼物结束时执行：释放播放器并请求下一个。
     */
    private Runnable onGiftEnd;

    public Mp4GiftQueue(FrameLayout container) {
        this.container = container;
        // 保存礼物队列
        this.urlQueue = PublishSubject.<String>create().toSerialized();
        this.disposables = new CompositeSubscription();
    }

    /**
     * 将视频显示出来。
     */
    private void showTextureView() {
        // The parent check means a TextureView is added only once. removeAllViews first drops any
        // view left from the previous gift.
        if (textureView != null && textureView.getParent() == null) {
            // 宽度多加2dp
            int containerWidth = ArmsUtils.getScreenWidth(container.getContext()) + UiUtils.dpToPx(2);
            FrameLayout.LayoutParams params = new FrameLayout
                    .LayoutParams(containerWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            container.removeAllViews();
            container.addView(textureView, params);
            CLog.d(TAG, "showTextureView addView");
        }
    }

    /**
     * 启动MP4礼物队列观察。
     */
    private void startQueue() {
        CLog.d(TAG, "startQueue");
        // While a subscription is active, a second start is ignored. After destroy, the
        // subscription is unsubscribed, so start subscribes again.
        if (subscription != null && !subscription.isUnsubscribed()) {
            return;
        }
        //队列
        subscription = urlQueue.asObservable()
                .subscribeOn(Schedulers.io())
                .onBackpressureBuffer()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread(), 10000)
                .subscribe(new ErrorToastSubscriber<String>(true) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only the first URL is delivered here. Each later one arrives only after
                        // onGiftEnd's timer calls request(1), so a gift that neither ends nor
                        // fails to download holds up the queue.
                        request(1);
                    }

                    @Override
                    public void onNext(String localPath) {
                        super.onNext(localPath);
                        CLog.d(TAG, "startQueue onNext");
                        //创建播放器
                        createPlayer(localPath);
                        // Releasing first clears the container before the next gift adds its own
                        // view. The timer is kept in disposables so that destroy's clear cancels a
                        // pending request for the next gift.
                        onGiftEnd = () -> {
                            //移除播放器
                            releasePlayer();
                            //800毫秒后再执行
                            disposables.add(Observable.timer(800, TimeUnit.MILLISECONDS)
                                    .subscribe(tick -> {
                                        request(1);
                                        CLog.d(TAG, "onPlayEnd request(1)");
                                    }, throwable -> {
                                    }));
                        };
                        // Playback starts only in onSurfaceTextureAvailable, after this callback
                        // returns, so the end listener is in place before play is called.
                        player.setPlayOnEndListener(new TransparentPlayer.OnPlayEndListerer() {
                            @Override
                            public void onPlayEnd(int status) {
                                CLog.d(TAG, "onPlayEnd");
                                onGiftEnd.run();
                            }
                        });
                    }
                });
    }

    private void unsubscribeAll() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (disposables != null) {
            // clear unsubscribes the pending timers but leaves the composite usable for timers
            // added after a later start.
            disposables.clear();
        }
    }

    /**
     * 清理播放容器。
     */
    private void clearContainer() {
        if (textureView != null) {
            container.removeAllViews();
        }
    }

    /**
     * 下载并播放视频。
     */
    private void playOrDownload(String url) {
        // The cache name is the first 8 of the 32 hex characters of the URL's MD5, so a repeated
        // URL maps to the same file. The check only tests that the file exists.
        String localFileName = Md5Util.md5Hex(url).substring(0, 8);
        File movieDir = AppFileUtils.getMovieGiftDir();
        File targetFile = new File(movieDir, localFileName);
        if (targetFile.exists()) {// 文件已经存在
            playFile(targetFile.getAbsolutePath());
        } else {
            // Once the download completes, playFile plays the file from the same target path.
            downloadGift(url, targetFile.getAbsolutePath());
        }
    }

    /**
     * 启动队列播放。
     */
    public void start() {
        CLog.d(TAG, "start: " + this);
        //启动队列观察
        startQueue();
    }

    /**
     * This only builds the player and view. Nothing plays until the TextureView is attached and
     * reports its surface.
     */
    private void createPlayer(String localPath) {
        Log.d(TAG, "createMP4Player: " + this + " playSource = " + surface);
        player = new TransparentPlayer();
        player.init();
        createTextureView(container.getContext(), localPath);
        showTextureView();
    }

    private void playFile(String localPath) {
        //播放视频
        CLog.d(TAG, "giftMp4Player.play url = " + localPath);
        player.play(localPath);
    }

    /**
     * 停止播放器。
     */
    private void releasePlayer() {
        // The end listener is cleared before destroy, and clearContainer then detaches the
        // TextureView, which tears down its SurfaceTexture.
        if (player != null) {
            player.stop();
            player.setPlayOnEndListener(null);
            player.destroy();
        }
        clearContainer();
    }

    private TextureView createTextureView(Context context, final String url) {
        //设置TextureView
        CLog.d(TAG, "initTextureView");
        textureView = new TextureView(context);
        // A non-opaque TextureView lets transparent parts of the video show the content behind the
        // container.
        textureView.setOpaque(false);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // This callback fires only after showTextureView attaches the view. The surface is
                // given to the player before playOrDownload, so the first frame has somewhere to
                // render.
                surface = new Surface(surfaceTexture);
                CLog.d(TAG, "onSurfaceTextureAvailable playerSurface = " + surface);
                player.setSurface(surface);
                playOrDownload(url);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                Log.d(TAG, "onSurfaceTextureDestroyed: " + Mp4GiftQueue.this);
                surfaceDestroyed = true;
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });
        return textureView;
    }

    /**
     * 向队列加入礼物动画
     *
     * @param newUrl 网络url
     * @param count  加入次数
     */
    public void enqueue(String newUrl, int count) {
        // The constructor always sets urlQueue, so this return is only a guard. A count of 0 or
        // less enqueues nothing. With a count of 3, the same URL plays three times in a row: the
        // first run may download it, and the next two find the cached file.
        if (urlQueue == null) {
            return;
        }
        CLog.e(TAG, "============================================================================================================");
        CLog.d(TAG, "enqueue gift url = " + newUrl + " count = " + count);
        for (int i = 0; i < count; i++) {
            urlQueue.onNext(newUrl);
        }
    }

    private void downloadGift(String url, final String targetFilePath) {
        // Used only for the duration log, with integer division by 1000, so 2500ms logs as 2.
        final long startTime = System.currentTimeMillis();
        Log.d(TAG, "url: " + url);
        Log.d(TAG, "targetFilePath: " + targetFilePath);
        // On success the file plays on the same player that is waiting for it. On failure the
        // error is logged and shown, and the queue moves on to the next gift.
        DownloadFacade.download(url, targetFilePath, null, DOWNLOAD_REQUEST_ID)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<Integer>(true) {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // This plays on whichever player the field holds now, which is the one
                        // created for this gift while the queue waits on it.
                        playFile(targetFilePath);
                        Log.d(TAG, "onCompleted-下载视频耗时s: " + ((System.currentTimeMillis() - startTime) / 1000));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.d(TAG, "onError-download failed:" + (e != null ? e.getMessage() : "unknown"));
                        // After destroy() the queue is gone and its player already released.
                        if (onGiftEnd != null && subscription != null && !subscription.isUnsubscribed()) {
                            onGiftEnd.run();
                        }
                    }
                });
    }


    public void destroy() {
        Log.d(TAG, "destroy: " + this);
        // The download is cancelled first, so no completion plays into the player released next.
        // Unsubscribing then stops further deliveries and clears any pending next-gift timer.
        DownloadFacade.cancel(DOWNLOAD_REQUEST_ID);
        releasePlayer();
        unsubscribeAll();
    }
}
