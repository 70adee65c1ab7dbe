/*
 * Chain link that turns each MessageEntry into a TopicMessage and forwards it, or forwards null
 * when the payload is null or its content type is -1, so the collector still counts it. Types 0
 * and 2 pass straight through; other types consult the TorreRio singleton first, and those from
 * source "26" are retyped as USERS_CHAT before forwarding.
 */
package com.obtara.module.im.im;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.service.im.bean.MessageEntry;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.message.models.TopicType;

public class TopicRouter extends MessageHandler {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fetched once per router, at construction.
     */
    private final TorreRio topicManager;

    public TopicRouter() {
        topicManager = TorreRio.getInstance();
    }

    @Override
    public void handle(String lastId, Object msg) {
        PatchProxyResult patchproxyresult = PatchProxy.proxy(new Object[]{lastId, msg}, this, changeQuickRedirect, false, 16584, new Class[]{String.class, Object.class}, void.class);
        if (patchproxyresult.isSupported) {
            return;
        }
        if (msg == null) {
            forward(lastId, null);
            return;
        }
        // Any non-null payload that is not a MessageEntry throws ClassCastException here.
        TopicMessage topicMessage = new TopicMessage((MessageEntry) msg);
        if (TopicMessage.getContentType(topicMessage) == -1) {
            forward(lastId, null);
        } else {
            routeTopic(lastId, topicMessage);
        }
    }

    private void routeTopic(String lastId, TopicMessage msg) {
        PatchProxyResult patchproxyresult = PatchProxy.proxy(new Object[]{lastId, msg}, this, changeQuickRedirect, false, 16585, new Class[]{String.class, TopicMessage.class}, void.class);
        if (patchproxyresult.isSupported) {
            return;
        }
        // Types 0 and 2 skip TorreRio; every other type is forwarded as well, after trackUser or
        // getPriority.
        if (msg.getType() == 0 || 2 == msg.getType()) {
            forward(lastId, msg);
        } else {
            String sourceid = msg.getSourceid();
            // Case-insensitive match on "26"; such messages are tracked and lose their original
            // type.
            if (sourceid.equalsIgnoreCase("26")) {
                topicManager.trackUser(sourceid);
                msg.setType(TopicType.USERS_CHAT.getValue());
                forward(lastId, msg);
            } else {
                topicManager.getPriority(sourceid);
                forward(lastId, msg);
            }
        }
    }

    private void forward(String lastId, TopicMessage msg) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{lastId, msg}, this, changeQuickRedirect, false, 16586, new Class[]{String.class, TopicMessage.class}, void.class);
        if (patchProxyResult.isSupported) {
            return;
        }
        // The message goes nowhere when no next link is set.
        if (next != null) {
            next.handle(lastId, msg);
        }
    }
}
