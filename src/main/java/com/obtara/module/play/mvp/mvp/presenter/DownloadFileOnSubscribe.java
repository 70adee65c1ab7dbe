/*
 * Defines the work behind an Observable of download progress. Each subscription either finds the
 * file already at targetPath and reports 100, or queues a download to tempPath whose callback
 * moves the file into place.
 */
package com.obtara.module.play.mvp.mvp.presenter;

import com.jess.arms.utils.CLog;
import com.obtara.module.core.storage.StorageDirs;
import com.obtara.module.play.mvp.playsing.effect.asset.PlaySingDownloadTask;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequestManager;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

//待下载的文件Observable
class DownloadFileOnSubscribe implements Observable.OnSubscribe<Integer> {

    final String targetPath;
    final String url;
    final String tempPath;

    DownloadFileOnSubscribe(AddPianoTrackStandardPresenter presenter, String targetPath, String url, String tempPath) {
        this.targetPath = targetPath;
        this.url = url;
        this.tempPath = tempPath;
    }

    @Override
    public void call(Subscriber<? super Integer> subscriber) {
        //清除缓存文件
        StorageDirs.clearDownloadTmpCache();
        // Reached only after the temp cache clear, so that clear runs on every subscription, cache
        // hit or not.
        File targetFile = new File(targetPath);
        //检查缓存
        if (targetFile.exists()) {
            //缓存命中，直接返回文件
            CLog.d(AddPianoTrackStandardPresenter.TAG, "缓存命中，直接返回文件");
            // A hit emits 100 and completes at once, with no request queued.
            subscriber.onNext(100);
            subscriber.onCompleted();
            return;
        }

        DownloadRequest request = new DownloadRequest(PlaySingDownloadTask.class, url, tempPath, new DownloadFileCallback(this, subscriber));
        request.setCategory("download_mel");
        request.cacheKey = String.valueOf(url);
        // Queuing is all that happens here; later events reach the subscriber through
        // DownloadFileCallback.
        DownloadRequestManager.getInstance().addWithTag(AddPianoTrackStandardPresenter.TAG, request);

    }
}
