/*
 * Chain link for incoming MessageEntry objects: it drops null messages, looks up the sender's
 * status in the ChatUserFilter singleton, then passes the same entry on unchanged.
 */
package com.obtara.module.im.connection;

import com.obtara.common.service.im.bean.MessageEntry;

public class EntryMessageHandler extends MessageHandler {

    private ChatUserFilter messageManager;

    public EntryMessageHandler() {
        messageManager = ChatUserFilter.getInstance();
    }

    @Override
    public void handle(String command, Object message) {
        // A null message ends the chain here; later handlers are not called.
        if (null == message) {
            return;
        }

        MessageEntry messageEntry = (MessageEntry) message;
        // The returned status is not used here.
        messageManager.getStatus(messageEntry.sourceid);

        if (null != nextHandler) {
            nextHandler.handle(command, messageEntry);
        }

    }
    
}
