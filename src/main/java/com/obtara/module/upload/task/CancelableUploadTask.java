/*
 * Implements cancel by delegating to TaskCancelHelper. Subclasses store the flag.
 */
package com.obtara.module.upload.task;

/**
 * 描述： 可取消任务基类.
 */

public abstract class CancelableUploadTask implements UploadTask {

    @Override
    public void cancel() {
        TaskCancelHelper.cancel(this);
    }

}
