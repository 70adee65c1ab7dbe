package com.obtara.module.im.connection;

import com.obtara.common.service.core.bus.LegacyRxBus;
import com.obtara.common.service.im.bean.MessageEntry;
import com.obtara.module.im.model.MessageInfo;

/**
 * description：ErrorLastIdHandler 用于解析错误消息
 */
public class ErrorLastIdHandler extends MessageHandler {

    @Override
    public void handle(String lhs, Object rhs) {
        // rhs is a MessageEntry or null. Only a positive errorLastId is posted on the bus, and the
        // entry is always passed on unchanged.
        MessageEntry message = (MessageEntry) rhs;
        // A duplicate dropped by the sender arrives as null and is only passed on.
        long errorLastId = message == null ? 0 : message.errorLastId;
        if (errorLastId > 0) {
            MessageInfo msg = new MessageInfo("", lhs, errorLastId, message.getContent());
            LegacyRxBus.getInstance().post(msg);
        }
        if (nextHandler != null) {
            nextHandler.handle(lhs, rhs);
        }
    }
}
