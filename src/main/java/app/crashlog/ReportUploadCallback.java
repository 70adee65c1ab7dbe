/*
 * Handles the outcome of uploading one crash log file. The callback keeps its subscriber and file
 * index, and call passes the emitted Boolean to handleUploadResult. On success the file is deleted
 * and the report flag in the default prefs is cleared; on failure only the name and size are
 * logged.
 */
package app.crashlog;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.prefs.PrefsHelper;
import com.obtara.common.sdk.utils.FileHelper;

import rx.functions.Action1;

public class ReportUploadCallback implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Position of this callback's file within subscriber.files, as set by the upload loop.
     */
    final int index;
    final ReportUploadSubscriber subscriber;

    ReportUploadCallback(ReportUploadSubscriber subscriber, int index2) {
        this.subscriber = subscriber;
        this.index = index2;
    }

    @Override
    public void call(Object aBoolean) {
        Object[] changeQuickRedirectArr = {aBoolean};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.proxy(changeQuickRedirectArr, this, changeQuickRedirect2, false, 25208, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The emitted value must be a Boolean, or the cast throws.
        handleUploadResult((Boolean) aBoolean);
    }

    public void handleUploadResult(Boolean result) {
        Object[] changeQuickRedirectArr = {result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.proxy(changeQuickRedirectArr, this, changeQuickRedirect2, false, 25207, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (result.booleanValue()) {
            FileHelper.deleteRecursively(this.subscriber.files[this.index]);
            // key_should_report_log is reset to 0 after every successful file, not once per batch.
            PrefsHelper.getDefault().setLong("key_should_report_log", 0L);
            CLog.i("LogReporter", "call: upload success :" + String.valueOf(this.subscriber.files[this.index]));
        } else {
            CLog.d("LogReporter", "call: upload failed :" + this.subscriber.files[this.index].getName() + ", length:" + this.subscriber.files[this.index].length());
        }
    }
}
