/*
 * Receives the messages that ImManager.handleMessage unpacks, one method per group of type codes,
 * with each argument taken straight from the incoming payload.
 */
package com.obtara.module.im.im;

import com.obtara.common.service.im.bean.TopicMessage;

import java.util.List;

public interface ImMessageListener {
    void onTopicMessage(String topicId,TopicMessage lastMessage);

    void onTimedMessage(String pageType,String userId,long curTimeStamp);

    void onRoomMessage(String roomId, String type, String message, String url);

    void onGroupMessages(String topicId, String lastSeq, String lastTime, List<TopicMessage> topics);

    void onMessageList(String messageId, String userId, List<TopicMessage> message);


}
