/*
 * Chain link that, for a message entry with a positive errorLastId, posts a MessageInfo built from
 * the key, that id and the content on the Rx event bus, then passes the same entry to the next
 * handler when one is set.
 */
package com.obtara.module.im.im;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.service.event.RxEventBus;
import com.obtara.common.service.im.bean.MessageEntry;
import com.obtara.module.im.model.MessageInfo;

public class ErrorReportHandler extends MessageHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handle(String msgKey, Object msg) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{msgKey, msg}, this, changeQuickRedirect, false, 16588, new Class[]{String.class, Object.class}, void.class);
        if (patchProxyResult.isSupported) {
            return;
        }
        // The cast expects the chain to carry only MessageEntry or null; any other payload throws
        // ClassCastException before anything is forwarded.
        MessageEntry messageEntry = (MessageEntry) msg;
        if (messageEntry != null && messageEntry.errorLastId > 0) {
            MessageInfo messageInfo = new MessageInfo("", msgKey, messageEntry.errorLastId, messageEntry.getContent());
            RxEventBus.getInstance().post(messageInfo);
        }

        if (next != null) {
            next.handle(msgKey, messageEntry);
        }
    }
}
