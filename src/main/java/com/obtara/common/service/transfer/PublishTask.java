/*
 * A publish job tied to a TransferTask through bindTask and setTask, identified by a tag and a
 * message id, with text updates exposed as an Rx Observable and a lock object for synchronizing.
 */
package com.obtara.common.service.transfer;

import com.obtara.common.service.publish.bean.model.RecordBase;

import rx.Observable;

public interface PublishTask {

    void setTag(String tag);

    String getTag();

    void bindTask(TransferTask task);

    RecordBase getRecord();

    void setMessage(String messageId);

    String getMessageId();

    Object getExtra();

    void setTask(TransferTask task);

    void send();

    Observable<String> observeText();

    void setSending(boolean b);

    Object getLock();
}
