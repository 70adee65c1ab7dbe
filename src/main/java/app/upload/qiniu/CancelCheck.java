/*
 * Bridges a task's Cancelable to the Qiniu SDK, which polls isCancelled during a put. Each time
 * the answer is true, it is also logged.
 */
package app.upload.qiniu;

import com.jess.arms.utils.CLog;

import com.qiniu.android.storage.UpCancellationSignal;

class CancelCheck implements UpCancellationSignal {

    final UploadCall uploadCall;

    CancelCheck(UploadCall uploadCall) {
        this.uploadCall = uploadCall;
    }

    @Override
    public boolean isCancelled() {
        boolean canceled = uploadCall.cancelable.isCancelled();
        if (canceled) {
            CLog.i("upload--qiniu", "取消正在上传的task");
        }
        return canceled;
    }
}
