/*
 * Declares the message side of an upload: a record, title, id, dismiss state, an rx Observable of
 * text changes and an extra object, linked to an UploadTask by setTask or bindTask.
 */
package com.obtara.common.service.upload;

import com.obtara.common.service.publish.bean.model.RecordBase;

import rx.Observable;

public interface UploadMessage {

    void setTask(UploadTask task);

    Observable<String> getTextChanges();

    RecordBase getRecord();

    String getTitle();

    void setTitle(String title);

    void dismiss();

    void setDismissed(boolean dismissed);

    String getMessageId();

    void setMessageId(String messageId);

    void bindTask(UploadTask task);

    /** 自定义额外的对象 */
    Object getExtra();

    /** 用于同步的锁 */
    Object getLock();

}
