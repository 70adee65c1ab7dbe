package com.obtara.module.play.mvp.mvp.presenter;

import com.jess.arms.utils.CLog;
import com.obtara.module.core.storage.StorageDirs;
import com.obtara.module.play.mvp.playsing.download.effect.EffectDownloadTask;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequestRegistry;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

/**
 * A cache hit emits 100 and completes without a request. Otherwise a download is registered and
 * reports through DownloadFileListener.
 */
class DownloadFileOnSubscribe implements Observable.OnSubscribe<Integer> {

    final String cachePath;
    final String url;
    final String filePath;

    DownloadFileOnSubscribe(BeatDrumPresenter param, String cachePath, String url, String filePath) {
        this.cachePath = cachePath;
        this.url = url;
        this.filePath = filePath;
    }

    @Override
    public void call(Subscriber<? super Integer> subscriber) {
        // Runs on every subscription, before the cache check.
        StorageDirs.clearDownloadTmpCache();
        File file = new File(cachePath);
        if (file.exists()) {
            CLog.d(BeatDrumPresenter.TAG, "缓存命中，直接返回文件");
            subscriber.onNext(100);
            subscriber.onCompleted();
        } else {
            DownloadRequest downloadRequest = new DownloadRequest(EffectDownloadTask.class,
                    url, filePath, new DownloadFileListener(this, subscriber));
            downloadRequest.setCategory("download_mel");
            // The URL is used as the download cache key.
            downloadRequest.cacheKey = String.valueOf(url);
            DownloadRequestRegistry.getInstance().addTagged(BeatDrumPresenter.TAG, downloadRequest);
        }
    }
}
