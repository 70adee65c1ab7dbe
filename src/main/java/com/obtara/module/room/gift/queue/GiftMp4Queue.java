/*
 * Plays queued MP4 gift animations one after another in a transparent TextureView inside the given
 * container. Calls to enqueue push each URL into an Rx subject, and start subscribes a
 * GiftQueueSubscriber that pulls one URL at a time onto the main thread. For each URL a new
 * TransparentPlayer and TextureView are built; once the surface is ready, the file is played from
 * a local cache or downloaded first. When playback ends or the download fails, PlayEndListener
 * releases the player and asks the subscriber for the next URL, so only one gift plays at a time.
 */
package com.obtara.module.room.gift.queue;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.tortavio.songstudio.newplayer.TransparentPlayer;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.download.DownloadObservables;
import com.obtara.common.sdk.utils.DeviceUtils2;
import com.obtara.common.sdk.utils.Md5Utils;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.module.play.mvp.playsing.util.StoragePaths;

import java.io.File;

import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.d;
import rx.subscriptions.CompositeSubscription;

/**
 * 礼物队列
 */
public class GiftMp4Queue {
    // 使用背压队列来实现

    TransparentPlayer player;
    /**
     * Recreated for every gift by initTextureView and attached to the container by
     * showTextureView.
     */
    private TextureView textureView;
    private FrameLayout container;
    /**
     * Wraps the SurfaceTexture of the current TextureView and is handed to the player before
     * playback starts.
     */
    private Surface surface;
    private boolean surfaceDestroyed;

    private d<String, String> queueSubject;
    /**
     * Active subscription of the GiftQueueSubscriber; startQueue checks it to avoid a second
     * consumer, and the download error path checks it before advancing.
     */
    private Subscription queueSubscription;
    /**
     * Holds the delayed next-item timers from PlayEndListener so stopQueue can cancel a pending
     * request.
     */
    CompositeSubscription subscriptions;
    /**
     * Replaced by the subscriber for each gift, and also called directly when a download fails.
     */
    PlayEndListener playEndListener;

    public GiftMp4Queue(FrameLayout frameLayout){
        this.container = frameLayout;
        this.queueSubject = PublishSubject.<String>j().i();
        this.subscriptions = new CompositeSubscription();
    }

    // 在主线程进行
    private void showTextureView(){
        // The view is added only when it is not already attached, and removeAllViews first ensures
        // only one gift view is shown. The width is the screen width plus 2dp; for example, a
        // 1080px screen at density 3 gives 1086px.
        if(textureView != null && textureView.getParent() == null){
            int screenWidth = ArmsUtils.getScreenWidth(container.getContext()) + DeviceUtils2.dpIntToPx(2);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, FrameLayout.LayoutParams.MATCH_PARENT);
            container.removeAllViews();
            container.addView(textureView, params);
            CLog.d("KtvMp4GiftQueue", "showTextureView addView");
        }
    }

    private void startQueue(){
        CLog.d("KtvMp4GiftQueue", "startQueue");
        // Repeated start calls are ignored while a subscription is still active, so two
        // subscribers never drain the same subject.
        if (queueSubscription != null && !queueSubscription.isUnsubscribed())
            return;

        // observeOn with a buffer of 10000 keeps pending URLs while the subscriber requests only
        // one at a time, so enqueued gifts wait instead of playing on top of each other.
        queueSubscription = queueSubject.a()
                .subscribeOn(Schedulers.io())
                .d()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread(), 10000)
                .subscribe(new GiftQueueSubscriber(this, true));
    }

    private void stopQueue(){
        // Unsubscribing ends delivery of queued URLs, and clearing subscriptions cancels any
        // pending 800ms next-item timer.
        if(queueSubscription != null){
            queueSubscription.unsubscribe();
        }
        if(subscriptions != null){
            subscriptions.clear();
        }
    }

    private void clearContainer(){
        if(textureView != null){
            container.removeAllViews();
        }
    }

    private void playFromCache(String url){
        // The cache file name is the first 8 characters of the URL's MD5 hex, so the same URL
        // always maps to the same file in the movie gift directory.
        String md5 = Md5Utils.md5Hex(url);
        String targetFileName = md5.substring(0,8);
        File file = new File(StoragePaths.getMovieGiftDir(), targetFileName);

        if(file.exists()){
            playUrl(file.getAbsolutePath());
        }else {
            downloadGift(url, file.getAbsolutePath());
        }
    }

    public void start(){
        CLog.d("KtvMp4GiftQueue", "start: " + this);
        startQueue();
    }

    /**
     * player must be assigned before initTextureView, because the surface callback reads it to set
     * the surface and start playback.
     */
    final void createPlayer(final String url){
        Log.d("KtvMp4GiftQueue", "createMP4Player: " + this + " playSource = " + surface);
        player = new TransparentPlayer();
        player.init();
        initTextureView(container.getContext(), url);
        showTextureView();
    }

    private void playUrl(final String url){
        CLog.d("KtvMp4GiftQueue", "giftMp4Player.play url = " + url);
        player.play(url);
    }

    /**
     * The end listener is cleared before destroy so this player cannot trigger another advance.
     * The container is emptied even when no player exists.
     */
    final void releasePlayer(){
        if(player != null){
            player.stop();
            player.setPlayOnEndListener(null);
            player.destroy();
        }
        clearContainer();
    }

    private TextureView initTextureView(Context context, String url) {
        CLog.d("KtvMp4GiftQueue", "initTextureView");

        textureView = new TextureView(context);
        textureView.setOpaque(false);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Playback starts only here, once the surface exists, so a gift never plays before
                // its view is ready.
                GiftMp4Queue.this.surface = new Surface(surface);
                CLog.d("KtvMp4GiftQueue", "onSurfaceTextureAvailable playerSurface = " + GiftMp4Queue.this.surface);
                player.setSurface(GiftMp4Queue.this.surface);
                playFromCache(url);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                Log.d("KtvMp4GiftQueue", "onSurfaceTextureDestroyed: " + GiftMp4Queue.this);
                surfaceDestroyed = true;
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
        return textureView;
    }

    public void enqueue(String url, int count){
        if(queueSubject == null)
            return;
        CLog.e("KtvMp4GiftQueue", "============================================================================================================");
        CLog.d("KtvMp4GiftQueue", "enqueue gift url = " + url + " count = " + count);
        // Each repetition is a separate queue item, so count 3 plays the same gift three times in
        // sequence, and a count of 0 or less adds nothing.
        for (int i = 0; i < count; i++) {
            queueSubject.onNext(url);
        }
    }

    private void downloadGift(String url, final String targetFilePath){
        final long startTime = System.currentTimeMillis();
        Log.d("KtvMp4GiftQueue", "url: " + url);
        Log.d("KtvMp4GiftQueue", "targetFilePath: " + targetFilePath);
        DownloadObservables.downloadTo(url, targetFilePath, null, "download_mp4_gift")
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ToastingSubscriber<Integer>(true) {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        playUrl(targetFilePath);
                        // The elapsed time is shown in whole seconds through integer division; for
                        // example, 2500ms is logged as 2.
                        Log.d("KtvMp4GiftQueue", "onCompleted-下载视频耗时s: " + (System.currentTimeMillis() - startTime) / 1000);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.d("KtvMp4GiftQueue", "onError-download failed:" + ((e!=null)?e.getMessage():"unknown"));
                        // A failed download is treated like a finished gift so the queue moves on,
                        // but only while the queue subscription is still active.
                        if (playEndListener != null && queueSubscription != null && !queueSubscription.isUnsubscribed()) {
                            playEndListener.onPlayEnd(0);
                        }
                    }
                });
    }

    public void destroy(){
        Log.d("KtvMp4GiftQueue", "destroy: " + this);
        // Uses the same tag as downloadGift, so an in-flight download is cancelled before the
        // player and queue are torn down.
        DownloadObservables.cancel("download_mp4_gift");
        releasePlayer();
        stopQueue();
    }
}
