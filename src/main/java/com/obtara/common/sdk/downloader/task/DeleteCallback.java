/*
 * Task callback that only logs: onSuccess writes the finished task id to the debug log, and
 * onCancel does nothing.
 */
package com.obtara.common.sdk.downloader.task;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.downloader.taskqueue.ITaskCallback;

public class DeleteCallback implements ITaskCallback {

    public DeleteCallback() {
    }

    public void onCancel() {
    }

    public void onSuccess(Object result, int id) {
        CLog.d("DeleteCallback", "task#" + id + " onSuccess!");
    }
}
