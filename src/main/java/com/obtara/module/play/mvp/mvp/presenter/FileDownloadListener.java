/*
 * Passes downloader callbacks on to the Rx subscriber created in CachedDownloadOnSubscribe,
 * reading the temp and target paths from that owner. Progress below 100 goes straight through.
 * Success moves the downloaded file into place before emitting 100, and an error response ends the
 * stream with a generic exception. Request-added and cancel only log, and each callback returns
 * without acting when the patch proxy reports it as handled.
 */
package com.obtara.module.play.mvp.mvp.presenter;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.utils.storage.FileUtils2;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;

import java.io.File;
import java.io.IOException;

import rx.Subscriber;

public class FileDownloadListener implements DownloadCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CachedDownloadOnSubscribe owner;
    final Subscriber emitter;

    FileDownloadListener(CachedDownloadOnSubscribe owner, Subscriber emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    public void onRequestAdded(DownloadRequest downloadRequest) {
        if (PatchProxy.proxy(new Object[]{downloadRequest}, this, changeQuickRedirect, false, 19712, new Class[]{DownloadRequest.class}, Void.TYPE).isSupported) {
            return;
        }
        CLog.d(AddPianoTrackStandardPresenter.TAG, "getDownloadFileObservable onRequestAdded() " );
    }

    @Override
    public void onSuccessResponse(Object result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 19713, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        CLog.d(AddPianoTrackStandardPresenter.TAG, "getDownloadFileObservable onSuccessResponse() ");
        CLog.d(AddPianoTrackStandardPresenter.TAG, "下载完成，开始移动文件");
        // The download goes to tempPath and is only then moved, so filePath appears only after a
        // completed download and the existence check in CachedDownloadOnSubscribe does not find
        // half-written files.
        File tempFile = new File(owner.tempPath);
        File targetFile = new File(owner.filePath);
        try {
            FileUtils2.moveFile(tempFile, targetFile);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed move ends the stream with the IOException, and the final 100 is never
            // emitted.
            emitter.onError(e);
            return;
        }
        emitter.onNext(100);
    }

    @Override
    public void onErrorResponse(int code) {
        if (PatchProxy.proxy(new Object[]{code}, this, changeQuickRedirect, false, 19714, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The error path: it ends the stream with onError.
        CLog.d(AddPianoTrackStandardPresenter.TAG, "getDownloadFileObservable onErrorResponse() ");
        // The downloader's numeric code is not carried into the exception.
        emitter.onError(new Exception("下载出错"));
    }

    @Override
    public void onDownloadProgress(int progress) {
        if (PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 19715, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        CLog.d(AddPianoTrackStandardPresenter.TAG,"getDownloadFileObservable onDownloadProgress() 下载文件进度：" + progress);
        // 100 is held back here so that it is emitted only after the move succeeds: for example,
        // 40 goes out at once, a reported 100 is dropped, and onSuccessResponse emits 100 later.
        if (progress != 100) {
            emitter.onNext(progress);
        }
    }

    @Override
    public void onDownloadCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19716, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The subscriber is sent nothing on cancel.
        CLog.d(AddPianoTrackStandardPresenter.TAG, "getDownloadFileObservable onDownloadCancel() ");
    }
}
