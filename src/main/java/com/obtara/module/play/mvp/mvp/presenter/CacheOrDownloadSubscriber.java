package com.obtara.module.play.mvp.mvp.presenter;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.module.core.storage.StorageDirs;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequestManager;
import com.obtara.module.play.mvp.playsing.effect.EffectDownloadListener;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

/**
 * Emits download progress as integers, ending with 100 once the file is available at filePath.
 */
class CacheOrDownloadSubscriber implements Observable.OnSubscribe {
    final String tempPath;
    final String filePath;
    final String url;
    public static ChangeQuickRedirect changeQuickRedirect;
    CacheOrDownloadSubscriber(BeatDrumPresenter presenter, String filePath, String url, String tempPath) {
        this.filePath = filePath;
        this.url = url;
        this.tempPath = tempPath;
    }

    public void downloadIfMissing(final Subscriber<? super Integer> emitter) {
        // If the patch proxy reports the call as handled, the whole body is skipped.
        if (!PatchProxy.proxy(new Object[]{emitter}, this, changeQuickRedirect, false, 19828, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
            // The temporary cache is cleared before every lookup, including cache hits.
            StorageDirs.clearTmpCache();
            File r = new File(filePath);
            // A cached file skips the network entirely: one 100, then completion.
            if (r.exists()) {
                CLog.d(BeatDrumPresenter.TAG, "缓存命中，直接返回文件");
                emitter.onNext(100);
                emitter.onCompleted();
            }else {
                // downloads into tempPath; the listener moves the file to filePath when done
                DownloadRequest request = new DownloadRequest(EffectDownloadListener.class, url, tempPath,
                        new FileDownloadListener(this,emitter));
                request.setTag("download_mel");
                request.remark = url+"";
                // Registered under the presenter's tag so the manager groups it with the
                // presenter's other downloads.
                DownloadRequestManager.getInstance().addWithTag(BeatDrumPresenter.TAG, request);
            }
        }
    }

    @Override
    public void call(Object o) {
        if (!PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 19829, new Class[]{Object.class}, Void.TYPE).isSupported) {
            // Entry point on subscription; the subscriber passed in receives every progress value.
            downloadIfMissing((Subscriber<Integer>) o);
        }
    }
}
