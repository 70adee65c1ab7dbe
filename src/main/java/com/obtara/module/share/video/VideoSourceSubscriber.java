/*
 * Rx subscriber that turns each emitted URL string into a one-element list of HybridSourceEntity
 * and forwards that list to a downstream subscriber. It reads the log tag and a duration from the
 * shared VideoShareController and gets the media's width and height from CbPlayer.getMediaInfo.
 * Upstream errors and processing failures both reach downstream as onError with a fixed message,
 * and the original cause is dropped.
 */
package com.obtara.module.share.video;

import com.tortavio.songstudio.newplayer.CbMediaInfo;
import com.tortavio.songstudio.newplayer.CbPlayer;
import com.tortavio.songstudio.newplayer.HybridSourceEntity;
import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import rx.Subscriber;

import java.util.ArrayList;

public class VideoSourceSubscriber extends Subscriber {
    public static ChangeQuickRedirect changeQuickRedirect;
    final VideoShareController shareSession;
    final Subscriber subscriber;

    VideoSourceSubscriber(VideoShareController shareSession, Subscriber subscriber1) {
        this.shareSession = shareSession;
        this.subscriber = subscriber1;
    }

    /**
     * Completion is not forwarded; downstream sees only onNext lists or an onError from this
     * subscriber.
     */
    public void onCompleted() {
    }

    public void onError(Throwable t) {
        if (!PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 29000, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            this.subscriber.onError(new Throwable("视频下载失败"));
        }
    }

    public void onNext(Object netUrl) {
        if (!PatchProxy.proxy(new Object[]{netUrl}, this, changeQuickRedirect, false, 29002, new Class[]{Object.class}, Void.TYPE).isSupported) {
            generatePlayerSource((String) netUrl);
        }
    }

    public void generatePlayerSource(String localUrl) {
        if (!PatchProxy.proxy(new Object[]{localUrl}, this, changeQuickRedirect, false, 29001, new Class[]{String.class}, Void.TYPE).isSupported) {
            try {
                ArrayList<HybridSourceEntity> prepareSouces = new ArrayList<>();
                HybridSourceEntity mv = new HybridSourceEntity();
                mv.url = localUrl;
                CLog.w(this.shareSession.logTag, "generatePlayerJSONAndDownloadSrc3 mv.url: " + mv.url);
                // The duration comes from the controller's state at the moment each URL arrives,
                // not from the media file itself.
                mv.duration = VideoShareController.access$11300(this.shareSession);
                mv.fileType = 101;
                // If getMediaInfo throws, or returns null so the width read fails, the catch sends
                // onError and no list is emitted for this URL.
                CbMediaInfo mediaInfo = CbPlayer.getMediaInfo(mv.url);
                mv.width = mediaInfo.width;
                mv.height = mediaInfo.height;
                prepareSouces.add(mv);
                this.subscriber.onNext(prepareSouces);
            } catch (Exception e) {
                this.subscriber.onError(new Exception("处理视频失败"));
            }
        }
    }
}
