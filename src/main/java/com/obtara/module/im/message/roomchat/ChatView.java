/*
 * Contract for a chat screen that lets callers add, insert, page in and clear TopicMessage items,
 * look up the message after a given one or id, manage unread-message scrolling and refresh the UI.
 * It also exposes the list view and voice playback controller, so callers can work on them
 * directly.
 */
package com.obtara.module.im.message.roomchat;

import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.message.controller.MessageVoiceController;
import com.obtara.module.im.message.view.ChatListView;

import java.util.List;

public interface ChatView {
    void addModelToData(TopicMessage topicMessage);

    void addModelToData(TopicMessage topicMessage, int position);

    void addModelToDataMore(List<TopicMessage> list);

    void clearModelData();

    void fastScrollToFirstUnreadMsg(int position);

    ChatListView getChatListView();

    MessageVoiceController getChatPlayController();

    TopicMessage getNextModel(TopicMessage topicMessage);

    TopicMessage getNextModelById(long id);

    String getPageType();

    void initChatFaceView();

    boolean isUnreadMsgScrolling();

    void showAlertDialog(String message);

    void stopUnreadMsgScrolling();

    void updateMoreUI(int count);

    void updateUI();

    void updateUI(boolean refresh);
}
