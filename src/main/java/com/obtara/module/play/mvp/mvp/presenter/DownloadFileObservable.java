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
 * OnSubscribe that downloads url into tempPath. DownloadFileListener then moves the file to
 * destPath.
 */
class DownloadFileObservable implements Observable.OnSubscribe<Integer> {
    /*目标保存路径*/
    final String destPath;
    /*需要下载的url地址*/
    final String url;
    /*临时文件*/
    final String tempPath;

    DownloadFileObservable(PlaySingChorusRecordPresenter presenter, String saveFilePath, String url, String tempPath) {
        this.destPath = saveFilePath;
        this.url = url;
        this.tempPath = tempPath;
    }

    @Override
    public void call(final Subscriber<? super Integer> subscriber) {
        // Runs on every subscription, before the cache check.
        StorageDirs.clearDownloadTmpCache();

        File saveFile = new File(destPath);
        // Only a completed download is moved to destPath, so its existence means the file is
        // complete.
        if (saveFile.exists()) {
            CLog.d(PlaySingChorusRecordPresenter.TAG, "缓存命中，直接返回文件");
            subscriber.onNext(100);
            subscriber.onCompleted();
        } else {
            DownloadRequest request = new DownloadRequest(EffectDownloadTask.class,
                    url,
                    tempPath, new DownloadFileListener(this, subscriber));
            request.setCategory("download_mel");
            request.cacheKey = String.valueOf(url);
            DownloadRequestRegistry.getInstance().addTagged(PlaySingChorusRecordPresenter.TAG, request);
        }
    }
}
