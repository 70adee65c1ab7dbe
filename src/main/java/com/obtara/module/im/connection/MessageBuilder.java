/*
 * Fluent builder for outgoing IM requests. withAction() must come first: it picks RequestMessage,
 * SendMessage or DeleteMessage from the action string and fills the token, user id, version text
 * and an empty signature. The other with* methods then set fields of the chosen subclass.
 * getMessage() returns the result.
 */
package com.obtara.module.im.connection;

import android.os.Build;

import com.alibaba.android.arouter.launcher.ARouter;
import com.utils.DeviceInfo;
import com.obtara.common.service.im.bean.MessageEntry;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.im.message.models.BaseMessage;
import com.obtara.module.im.message.models.DeleteMessage;
import com.obtara.module.im.message.models.RequestMessage;
import com.obtara.module.im.message.models.SendMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple builder for message. build fields when given.
 */
public class MessageBuilder {

    private BaseMessage message;

    public MessageBuilder() {
    }

    public MessageBuilder withAction(String action) {
        // Both "req" and "req_more" build a RequestMessage; the action string itself is kept in
        // the message so the two stay distinct.
        if (action.equals("req") || action.equals("req_more")) {
            message = new RequestMessage();
        }else if (action.equals("send")) {
            message = new SendMessage();
        }else if (action.equals("delete")) {
            message = new DeleteMessage();
        }

        message.setAction(action);
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        message.token = loginService.getToken();
        message.userid = loginService.getUserId();
        // Version text is "<versionName> (<model> / <release>)", e.g. versionName 2.1, model M1
        // and release 11 give "2.1 (M1 / 11)".
        StringBuilder sb = new StringBuilder(DeviceInfo.getVersionName());
        sb.append(" ").append("(").append(Build.MODEL);
        sb.append(" / ");

        sb.append(Build.VERSION.RELEASE).append(")");
        message.version = sb.toString();
        message.signature = "";
        return this;
    }

    public MessageBuilder withTargetId(String targetId) {
        // The guard passes whenever a message exists; the target is stored only on request and
        // delete messages, and a send message ignores it.
        if (message != null || message instanceof RequestMessage || message instanceof DeleteMessage) {
            // Only the segment after the last slash is kept, so "group/123" becomes "123".
            if (targetId.contains("/")) {
                targetId = targetId.substring(targetId.lastIndexOf("/") + 1);
            }

            if (message instanceof RequestMessage) {
                ((RequestMessage) message).targetid = targetId;
            }

            if (message instanceof DeleteMessage) {
                ((DeleteMessage) message).targetid = targetId;
            }

            return this;
        } else {
            throw new IllegalArgumentException();
        }
    }

    public MessageBuilder withType(String type) {
        if (message != null) {
            message.type = type;
            return this;
        }
        throw new IllegalArgumentException();
    }

    public MessageBuilder withLastId(long lastid) {
        // Like the other setters, this throws IllegalArgumentException only when withAction() has
        // not been called.
        if (message != null || message instanceof RequestMessage) {
            ((RequestMessage) message).lastid = lastid;
            return this;
        }
        throw new IllegalArgumentException();
    }

    public MessageBuilder withIdInDb(long idInDb) {
        if (message != null || message instanceof SendMessage) {
            ((SendMessage) message).idIndb = idInDb;
            return this;
        }
        throw new IllegalArgumentException();
    }

    public MessageBuilder withDeleteLastId(long lastId) {
        if (message != null || message instanceof RequestMessage) {
            ((DeleteMessage) message).delete_lastid = lastId;
            return this;
        }
        throw new IllegalArgumentException();
    }

    public MessageBuilder validateSend() {
        if (message != null || message instanceof SendMessage) {
            return this;
        }
        throw new IllegalArgumentException();
    }

    public MessageBuilder withCursorLastId(long cursorLastId) {
        if (message != null || message instanceof RequestMessage) {
            ((RequestMessage) message).cursor_lastid = cursorLastId;
            return this;
        }
        throw new IllegalArgumentException();
    }

    public MessageBuilder addEntry(MessageEntry entry) {
        if (message != null || message instanceof SendMessage) {
            List<MessageEntry> list = ((SendMessage) message).msgs;
            // The entry list is created on first use with capacity 1, since most sends carry a
            // single entry; later calls append in call order.
            if (list == null) {
                list = new ArrayList<>(1);
                ((SendMessage) message).msgs = list;
            }
            list.add(entry);
            return this;
        }
        throw new IllegalArgumentException();
    }

    /**
     * Returns null if withAction() was never called or was given an action other than req,
     * req_more, send or delete on a fresh builder.
     */
    public BaseMessage getMessage() {
        return message;
    }

}
