/*
 * Cancelable task whose begin yields an Observable of Double values.
 */
package com.obtara.module.upload.task;

import rx.Observable;

/**
 * 描述： 上传任务接口.
 */

public interface UploadTask extends Cancelable {

    Observable<Double> begin();

    void cancel();
}
