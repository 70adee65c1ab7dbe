/*
 * Collects the messages passed down a handler chain until a set number of calls has arrived, then
 * hands them over in one call to ImConnection.handleMessage. The call uses code 4 for a batch sync
 * and 3 otherwise, with a Pair of {lhs of the last call, topic id, host} and the list.
 */
package com.obtara.module.im.connection;

import android.util.Pair;

import com.jess.arms.utils.CLog;
import com.obtara.common.service.im.bean.MessageEntry;
import com.obtara.common.service.im.bean.TopicMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * description：TopicMessageCollector 收集话题消息，计数归零后一次性回调
 */
public class TopicMessageCollector extends MessageHandler {

    /**
     * Counts down once per call, null calls included. An object that is neither a TopicMessage nor
     * a MessageEntry returns early and is not counted.
     */
    private AtomicInteger counter = new AtomicInteger(0);
    private String topicId;
    private boolean batch;
    private String mtHost;
    private List<TopicMessage> messages;
    private ImConnection callback;

    public TopicMessageCollector(ImConnection connection, String topId, String mtHost, boolean batchSync, int count) {
        topicId = topId;
        this.mtHost = mtHost;
        messages = new ArrayList<>();
        counter = new AtomicInteger(count);
        batch = batchSync;
        callback = connection;
    }


    @Override
    public void handle(String lhs, Object rhs) {
        if (rhs != null) {
            TopicMessage message = null;
            if (rhs instanceof TopicMessage) {
                message = (TopicMessage) rhs;
            } else if (rhs instanceof MessageEntry) {
                message = new TopicMessage((MessageEntry) rhs);
            }
            if (message == null) {
                return;
            }
            CLog.d("IM_CALLBACK", "add lastid=" + message.getLastId() + ", mCounter : " + counter.get());
            messages.add(message);
        } else {
            CLog.d("IM_CALLBACK", "notify null, mCounter : " + counter.get());
        }
        // Only the call that reaches exactly 0 fires. With count 3, the calls message, null,
        // message deliver a list of two on the third call; later calls go below 0 and never fire,
        // and a count of 0 never fires.
        if (counter.decrementAndGet() == 0) {
            CLog.d("IM_CALLBACK", "notify size=" + messages.size());
            String ext[] = new String[]{lhs, topicId, mtHost};
            Pair pair = new Pair(ext, messages);
            int requestCode = batch ? 4 : 3;
            callback.handleMessage(requestCode, pair);
        }
    }

}
