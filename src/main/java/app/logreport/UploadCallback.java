/*
 * Handles the result of one file upload. The index picks the file from the subscriber's array. On
 * success the file is deleted and the should-report-log preference is reset to 0; on failure only
 * the file's name and size are logged.
 */
package app.logreport;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.AppFileUtil;

import rx.functions.Action1;

class UploadCallback implements Action1<Boolean> {

    final UploadSubscriber subscriber;
    final int index;

    UploadCallback(UploadSubscriber subscriber, int i) {
        this.subscriber = subscriber;
        this.index = i;
    }

    @Override
    public void call(Boolean success) {
        if (success) {
            AppFileUtil.deleteRecursively(subscriber.files[index]);
            AppPrefs.getPrefs().putLong("key_should_report_log", 0L);
            CLog.i("LogReporter", "call: upload success :" + subscriber.files[index]);
        } else {
            CLog.d("LogReporter", "call: upload failed :" + subscriber.files[index].getName() + ", length:" + subscriber.files[index].length());
        }
    }
}
