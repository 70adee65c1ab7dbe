/*
 * Supplies the subscribe step of an Rx Observable that reports a file's readiness as integer
 * percentages. Each subscription first calls StorageDirs.clearTmpCache. If a file already sits at
 * filePath, it emits 100 and completes. Otherwise it queues a DownloadRequest whose
 * FileDownloadListener holds the subscriber and later moves the finished file from tempPath to
 * filePath.
 */
package com.obtara.module.play.mvp.mvp.presenter;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.module.core.storage.StorageDirs;
import com.obtara.module.play.mvp.playsing.effect.asset.PlaySingDownloadTask;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequestManager;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

/**
 * 1.有缓存的连接直接返回
 * 2.没有缓存的连接调取下载
 */

public class CachedDownloadOnSubscribe implements Observable.OnSubscribe {
    public static ChangeQuickRedirect changeQuickRedirect;
    final String filePath;
    final String url;
    final String tempPath;

    CachedDownloadOnSubscribe(AddPianoTrackStandardPresenter presenter, String filePath, String url, String tempPath) {
        this.filePath = filePath;
        this.url = url;
        this.tempPath = tempPath;
    }

    public void subscribeDownload(Subscriber<? super Integer> emitter) {
        if (PatchProxy.proxy(new Object[]{emitter}, this, changeQuickRedirect, false, 19710, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
            return;
        }
        // This runs on every subscription and before the existence check, so it happens on a cache
        // hit as well as before a download.
        StorageDirs.clearTmpCache();
        File file = new File(filePath);
        if (file.exists()) {
            CLog.d(AddPianoTrackStandardPresenter.TAG, "缓存命中，直接返回文件");
            emitter.onNext(100);
            emitter.onCompleted();
            return;
        }
        // From here on, progress and results reach the subscriber only through this listener,
        // which reads tempPath and filePath back from this object.
        DownloadRequest filedownload = new DownloadRequest(PlaySingDownloadTask.class, url, tempPath, new FileDownloadListener(this, emitter));
        filedownload.setTag("download_mel");
        filedownload.remark = String.valueOf(url);
        // The request is queued under the presenter TAG, with the url kept as its remark.
        DownloadRequestManager.getInstance().addWithTag(AddPianoTrackStandardPresenter.TAG, filedownload);
    }

    @Override
    public void call(Object emitter) {
        if (PatchProxy.proxy(new Object[]{emitter}, this, changeQuickRedirect, false, 19711, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The OnSubscribe is untyped, so Rx hands the subscriber over as a plain Object and it is
        // cast back before use.
        subscribeDownload((Subscriber<? super Integer>) emitter);
    }
}
