/*
 * Implements, as a top-level class, a DownloadCallback that turns download events into RxJava
 * signals for an Integer subscriber. Progress below 100 is relayed as it arrives. On success it
 * moves the file from the owning CacheOrDownloadSubscriber's tempPath to its filePath and then
 * emits 100. A failed move or a download error reaches the subscriber through onError, and each
 * callback runs only when PatchProxy reports no patch for it.
 */
package com.obtara.module.play.mvp.mvp.presenter;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.utils.file.FileUtils2;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;

import java.io.File;
import java.io.IOException;

import rx.Subscriber;

class FileDownloadListener implements DownloadCallback {

    /**
     * Read only for its tempPath and filePath, which fix the move's source and destination.
     */
    final CacheOrDownloadSubscriber subscriber;
    final Subscriber<? super Integer> emitter;
    public static ChangeQuickRedirect changeQuickRedirect;
    FileDownloadListener(CacheOrDownloadSubscriber subscriber, Subscriber<? super Integer> emitter) {
        this.subscriber = subscriber;
        this.emitter = emitter;

    }

    @Override
    public void onRequestAdded(DownloadRequest downloadRequest) {
        if (!PatchProxy.proxy(new Object[]{downloadRequest}, this, changeQuickRedirect, false, 19830, new Class[]{DownloadRequest.class}, Void.TYPE).isSupported) {
            CLog.d(BeatDrumPresenter.TAG,"getDownloadFileObservable onRequestAdded() ");
        }
    }

    @Override
    public void onSuccessResponse(Object result) {
        if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 19831, new Class[]{Object.class}, Void.TYPE).isSupported) {
            CLog.d(BeatDrumPresenter.TAG,"getDownloadFileObservable onSuccessResponse() ");
            CLog.d(BeatDrumPresenter.TAG, "下载完成，开始移动文件");
            // The paths are read at callback time from the owning instance rather than copied in
            // the constructor.
            File tempFile = new File(subscriber.tempPath);
            File file = new File(subscriber.filePath);
            try {
                FileUtils2.moveFile(tempFile, file);
            } catch (IOException e) {
                e.printStackTrace();
                // An IOException from the move ends the stream with that exception, and the return
                // skips the 100.
                emitter.onError(e);
                return;
            }
            // Reached only when moveFile returned normally, so 100 signals that the file is at
            // filePath.
            emitter.onNext(100);
        }
    }

    @Override
    public void onErrorResponse(int errorCode) {
        if (!PatchProxy.proxy(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, 19832, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            CLog.d(BeatDrumPresenter.TAG,"getDownloadFileObservable onErrorResponse() ");
            // Any error code maps to the same generic Exception sent through onError.
            emitter.onError(new Exception("下载出错"));
        }
    }

    @Override
    public void onDownloadProgress(int progress) {
        if (!PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 19833, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            CLog.d(BeatDrumPresenter.TAG,"getDownloadFileObservable onDownloadProgress() 下载文件进度：" + progress);
            // 100 is emitted once the file has been moved
            if (progress != 100) {
                // For example, 55 is forwarded as is, while 100 waits for the post-move emission
                // in onSuccessResponse.
                emitter.onNext(progress);
            }
        }
    }

    @Override
    public void onDownloadCancel() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19834, new Class[0], Void.TYPE).isSupported) {
            CLog.d(BeatDrumPresenter.TAG,"getDownloadFileObservable onDownloadCancel() ");
        }
    }
}
