/*
 * Turns each MessageEntry into a TopicMessage and passes it down the handler chain. A null entry,
 * or one whose content type is -1, is passed on as null instead. Messages of types other than 0
 * and 2 first go to the shared ChatUserFilter: source id "26" is added as pending and retyped as a
 * users chat, and any other source id goes through getStatus.
 */
package com.obtara.module.im.connection;

import com.obtara.common.service.im.bean.MessageEntry;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.message.models.TopicType;

public class LastIdFilter extends MessageHandler {
    private final ChatUserFilter controller;

    public LastIdFilter() {
        controller = ChatUserFilter.getInstance();
    }

    /**
     * Each branch forwards exactly once, so the next handler sees one call for every call to
     * handle.
     */
    private void routeMessage(String lhs, TopicMessage message) {
        if (message.getType() == 0 || 2 == message.getType()) {
            forward(lhs, message);
        } else {
            String sourceId = message.getSourceid();
            if (sourceId.equalsIgnoreCase("26")) {
                controller.addPending(sourceId);
                message.setType(TopicType.USERS_CHAT.getValue());
                forward(lhs, message);
            } else {
                controller.getStatus(sourceId);
                forward(lhs, message);
            }
        }
    }

    @Override
    public void handle(String lhs, Object rhs) {
        if (rhs == null) {
            forward(lhs, null);
            return;
        }

        MessageEntry message = (MessageEntry) rhs;

        TopicMessage sessionMessage = new TopicMessage(message);
        // A content type of -1 still reaches the next handler, but as null rather than as the
        // message.
        if (TopicMessage.getContentType(sessionMessage) == -1) {
            forward(lhs, null);
        } else {
            routeMessage(lhs, sessionMessage);
        }
    }

    private void forward(String lhs, TopicMessage message) {
        if (nextHandler != null) {
            nextHandler.handle(lhs, message);
        }
    }
}
