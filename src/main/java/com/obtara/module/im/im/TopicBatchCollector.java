/*
 * Last link of the history chain: gathers each recognised message as a TopicMessage and counts
 * down from the number of messages the batch is expected to deliver. When the count reaches zero
 * it hands the key, target id and source id with the gathered list to the ImManager as code 4 or
 * 3, depending on hasMore. Null payloads count down too, so messages that earlier links pass on as
 * null keep the count in step.
 */
package com.obtara.module.im.im;

import android.util.Pair;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.service.im.bean.MessageEntry;
import com.obtara.common.service.im.bean.TopicMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class TopicBatchCollector extends MessageHandler {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Messages still expected before the batch is reported.
     */
    private AtomicInteger counter;
    private List<TopicMessage> messages;
    private ImManager callback;
    private String targetId;
    private String sourceId;
    private boolean hasMore;

    public TopicBatchCollector(ImManager callback, String targetId, String sourceId, boolean hasMore, int counter) {
        this.counter = new AtomicInteger(0);
        this.targetId = targetId;
        this.sourceId = sourceId;
        messages = new ArrayList<>();
        this.counter = new AtomicInteger(counter);
        this.hasMore = hasMore;
        this.callback = callback;
    }

    @Override
    public void handle(String lastId, Object msg) {
        PatchProxyResult patchproxyresult = PatchProxy.proxy(new Object[]{lastId, msg}, this, changeQuickRedirect, false, 16583, new Class[]{String.class, Object.class}, void.class);
        if (patchproxyresult.isSupported) {
            return;
        }
        TopicMessage topicMsg = null;
        if (msg != null) {
            if (msg instanceof TopicMessage) {
                topicMsg = (TopicMessage) msg;
            } else if (msg instanceof MessageEntry) {
                topicMsg = new TopicMessage((MessageEntry) msg);
            }

            // 无法识别的消息类型，不计数
            if (topicMsg == null) {
                return;
            }

            CLog.d("IM_CALLBACK", "add lastid=" + topicMsg.getLastId() + ", mCounter : " + counter.get());

            messages.add(topicMsg);
        } else {
            CLog.d("IM_CALLBACK", "notify null, mCounter : " + counter.get());
        }

        // 计数器归零时通知回调
        if (counter.decrementAndGet() == 0) {
            CLog.d("IM_CALLBACK", "notify size=" + messages.size());
            // The key of the call that completes the batch comes first, then the stored target id
            // and the last source id from the dispatcher.
            String[] keys = new String[]{lastId, targetId, sourceId};
            Pair<String[], List<TopicMessage>> pair = new Pair<String[], List<TopicMessage>>(keys, messages);

            int what = hasMore ? 4 : 3;
            callback.handleMessage2(what, pair);
        }
    }
}
