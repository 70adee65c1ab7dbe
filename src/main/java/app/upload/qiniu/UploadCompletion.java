/*
 * Receives the Qiniu SDK's result for the put started by UploadCall and turns it into the end of
 * that Rx stream. Along the way it logs the local path, the CDN address built from the key, and
 * the raw response.
 */
package app.upload.qiniu;

import com.jess.arms.utils.CLog;
import com.qiniu.android.http.ResponseInfo;
import com.obtara.module.upload.task.UploadException;

import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

import rx.Subscriber;

/**
 * Ends the subscriber: onCompleted when info.isOK() is true, otherwise onError with an
 * UploadException built from info.error. The duration is logged in whole seconds, e.g. 2,999 ms logs
 * 0.
 */
class UploadCompletion implements UpCompletionHandler {

    final UploadCall uploadCall;

    final Subscriber<? super Double> subscriber;

    final long startTime;

    UploadCompletion(UploadCall uploadCall, Subscriber<? super Double> subscriber, long start) {
        this.uploadCall = uploadCall;
        this.subscriber = subscriber;
        this.startTime = start;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject res) {
        if (info.isOK()) {
            CLog.i("upload--qiniu", "上传完成--local:" + uploadCall.file.getAbsolutePath());
            CLog.i("upload--qiniu", "上传完成--server:"+"https://cdn.example/"+uploadCall.key);
            // onCompleted runs before end is read, so the logged duration also covers any work
            // that downstream completion handlers do synchronously.
            subscriber.onCompleted();
            long end = System.currentTimeMillis();
            CLog.i("upload--qiniu", "上传完成----"+(end - startTime)/1000 +"文件名字-----"+ uploadCall.file.getAbsolutePath());
        } else {
            CLog.e("upload--qiniu", "上传失败--Upload Fail:" + uploadCall.file.getAbsolutePath());
            subscriber.onError(new UploadException(info.error));

        }
        // This runs for both outcomes and logs the returned key, the ResponseInfo and the JSON
        // response body.
        CLog.i("upload--qiniu", "七牛complete回调--" + key + ",\r\n " + info + ",\r\n " + res);
    }
}
