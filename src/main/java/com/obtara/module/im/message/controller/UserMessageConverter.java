package com.obtara.module.im.message.controller;

import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.message.db.TopicMessageDao;
import com.obtara.module.im.message.models.UserMessage;

/**
 * Wraps base in a new UserMessage, stores or updates it, and returns the DAO's result (the
 * private-chat twin of FamilyMessageConverter).
 */
public class UserMessageConverter {
    public static UserMessage buildUserMessage(TopicMessage base) {
        TopicMessageDao<UserMessage> dao = new TopicMessageDao<>(UserMessage.class);
        return dao.save(new UserMessage(base));
    }
}
