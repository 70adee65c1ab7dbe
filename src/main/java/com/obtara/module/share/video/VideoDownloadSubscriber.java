/*
 * Bridge subscriber that takes the downloaded video path and wraps it as one HybridSourceEntity
 * with the stored duration, file type 101 and the file's width and height. It emits that one-item
 * list to the outer subscriber, and turns any download error into a generic failure.
 */
package com.obtara.module.share.video;

import com.tortavio.songstudio.newplayer.CbMediaInfo;
import com.tortavio.songstudio.newplayer.CbPlayer;
import com.tortavio.songstudio.newplayer.HybridSourceEntity;
import com.jess.arms.utils.CLog;

import java.util.ArrayList;

import rx.Subscriber;

class VideoDownloadSubscriber extends Subscriber<String> {
    final Subscriber subscriber;
    final ShareController controller;

    VideoDownloadSubscriber(ShareController videoSource, Subscriber subscriber) {
        this.controller = videoSource;
        this.subscriber = subscriber;
    }

    @Override
    public void onNext(String filePath) {
        try {
            ArrayList<HybridSourceEntity> materials = new ArrayList<>();

            HybridSourceEntity mv = new HybridSourceEntity();
            mv.url = filePath;
            CLog.w(controller.logTag, "generatePlayerJSONAndDownloadSrc3 mv.url: " + mv.url);
            // Uses the duration that downloadWork stored before queueing the download, converted
            // to microseconds.
            mv.duration = controller.getDurationMicros();
            mv.fileType = 101;

            // The size is read from the downloaded file itself; any exception while probing it
            // becomes onError with a fixed message.
            CbMediaInfo mediaInfo = CbPlayer.getMediaInfo(mv.url);
            mv.width = mediaInfo.width;
            mv.height = mediaInfo.height;
            materials.add(mv);

            // The outer subscriber receives a single list, and onCompleted below forwards nothing.
            subscriber.onNext(materials);
        } catch (Exception e) {
            subscriber.onError(new Exception("处理视频失败"));
        }
    }

    @Override
    public void onError(Throwable e) {
        // The original error is replaced by a new Throwable with a fixed message.
        subscriber.onError(new Throwable("视频下载失败"));
    }

    @Override
    public void onCompleted() {
    }
}
