/*
 * Maps a message type string to a TopicMessageDao: "0" gets one over FamilyMessage rows, while
 * "1", "102" and every other value get one over UserMessage rows. Each call builds a new DAO.
 */
package com.obtara.module.im.message.db;

import com.obtara.module.im.message.models.FamilyMessage;
import com.obtara.module.im.message.models.UserMessage;

public class MessageDaoFactory {

    public MessageDaoFactory() {
    }

    /**
     * 类型"0"为家族消息，其余类型均为私信
     */
    public static TopicMessageDao getDaoByType(String msgType) {
        byte index = -1;
        // 48, 49 and 48627 are the hash codes of "0", "1" and "102", and equals confirms each
        // match. A null msgType throws NullPointerException here.
        switch (msgType.hashCode()) {
            case 48:
                if (msgType.equals("0")) {
                    index = 0;
                }
                break;
            case 49:
                if (msgType.equals("1")) {
                    index = 1;
                }
                break;
            case 48627:
                if (msgType.equals("102")) {
                    index = 2;
                }
        }

        switch (index) {
            case 0:
                return new TopicMessageDao(FamilyMessage.class);
            case 1:
            case 2:
            default:
                return new TopicMessageDao(UserMessage.class);
        }
    }
}
