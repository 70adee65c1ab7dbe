/*
 * Wraps a TopicMessage in a new FamilyMessage, saves it through a FamilyMessage DAO and returns
 * what save gives back.
 */
package com.obtara.module.im.message.controller;

import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.message.db.TopicMessageDao;
import com.obtara.module.im.message.models.FamilyMessage;

public class FamilyMessageConverter {
    public static FamilyMessage buildFamilyMessage(TopicMessage base) {
        Class clazz = FamilyMessage.class;
        TopicMessageDao<FamilyMessage> dao = new TopicMessageDao(clazz);

        return dao.save(new FamilyMessage(base));
    }
}
