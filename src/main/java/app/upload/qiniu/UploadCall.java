/*
 * Performs one Qiniu put for each subscription to the Observable built in
 * QiniuUploader.uploadWithProgress. Progress fractions go to the subscriber as onNext,
 * UploadCompletion ends the stream, and CancelCheck lets the SDK poll the task's Cancelable.
 */
package app.upload.qiniu;

import com.jess.arms.utils.CLog;
import com.obtara.module.upload.task.Cancelable;

import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

class UploadCall implements Observable.OnSubscribe<Double> {

    final File file;

    final UploadManager uploader;

    final String key;

    final String token;

    final Cancelable cancelable;

    UploadCall(QiniuUploader qiniuUploader, File file, UploadManager uploader, String key, String token, Cancelable cancel) {
        this.file = file;
        this.uploader = uploader;
        this.key = key;
        this.token = token;
        this.cancelable = cancel;
    }

    @Override
    public void call(Subscriber<? super Double> subscriber) {
        // The start time is handed to UploadCompletion, which logs the elapsed time when the put
        // finishes.
        long start = System.currentTimeMillis();
        // File size is logged in whole MiB by integer division. For example, 1,572,864 bytes logs
        // 1, and anything under 1 MiB logs 0.
        CLog.i("upload--qiniu", "开始上传----时间----------"+start +"文件名字-----"+ file.getAbsolutePath() +
            "文件大小---"+file.length()/1024/1024);
        uploader.put(file, key, token,
            new UploadCompletion(this, subscriber, start),
            new UploadOptions(
                null,
                null,
                false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String s, double v) {
                        CLog.d("upload--qiniu", "上传单个文件进度--" + s + ": " + v);
                        subscriber.onNext(v);
                    }
                },
                new CancelCheck(UploadCall.this)
            )
        );
    }

}
