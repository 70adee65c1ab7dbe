/*
 * Marks any UploadTask cancelled through setCancelled, then logs its simple class name under an
 * upload tag.
 */
package com.obtara.module.upload.task;

import com.jess.arms.utils.CLog;

/**
 * 描述： 任务取消工具类.
 */

public final class TaskCancelHelper {

    public static void cancel(UploadTask task) {
        task.setCancelled(true);
        CLog.d("upload--Task", "cancel: 取消" + task.getClass().getSimpleName());
    }
}
