/*
 * Callbacks a connection delivers to its registered listener; ChatManager implements them and
 * registers itself through setListener.
 */
package com.obtara.module.im.connection;

import com.obtara.common.service.im.bean.TopicMessage;

import java.util.List;

public interface ChatRequestListener {
  void onMessage(String targetId, TopicMessage msg);

  void onSendResult(String msgType, String targetId, long sendStatus);

  void onNotify(String imgurl, String des, String title, String charttype);

  void onRequestCallback(String type, String targetId, String sourceId, List<TopicMessage> messageList);

  void onLoadMoreCallback(String loadType, String targetId, List<TopicMessage> messageList);
}
