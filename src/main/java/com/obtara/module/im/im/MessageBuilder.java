/*
 * Fluent builder for one outgoing IM request. withAction must come first: it creates the message
 * subtype for the action and fills token, user id, a version string and an empty signature from
 * the login service. The other calls set fields on that subtype and return the same builder, and
 * getMessage hands back the result. Before withAction, every call except getMessage throws
 * IllegalArgumentException.
 */
package com.obtara.module.im.im;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.utils.DeviceInfo;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.im.bean.MessageEntry;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.im.message.models.BaseMessage;
import com.obtara.module.im.message.models.DeleteMessage;
import com.obtara.module.im.message.models.RequestMessage;
import com.obtara.module.im.message.models.SendMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageBuilder {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * An action other than req, req_more, send or delete keeps the previous message, or throws
     * NullPointerException at setAction when there is none yet.
     */
    private BaseMessage message;

    public MessageBuilder withAction(String action) {
        // When a patch redirect reports the call as supported, its result is returned instead of
        // running the body.
        PatchProxyResult patchproxyresult = PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 16495, new Class[]{String.class}, MessageBuilder.class);
        if (patchproxyresult.isSupported) {
            return (MessageBuilder) patchproxyresult.result;
        }
        if (action.equals("req") || action.equals("req_more")) {
            message = new RequestMessage();
        } else if (action.equals("send")) {
            message = new SendMessage();
        } else if (action.equals("delete")) {
            message = new DeleteMessage();
        }
        message.setAction(action);
        LoginService loginService = (LoginService) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/service/LoginService").navigation();
        UserBase userBase = loginService.getLoginResult().getUser();
        message.token = loginService.getToken();
        message.userid = userBase.getUserid();
        // Example: version name V, device model M and OS release R give "V (M / R)".
        StringBuilder version = new StringBuilder(DeviceInfo.getVersionName());
        version.append(" (").append(Build.MODEL).append(" / ").append(Build.VERSION.RELEASE).append(")");
        message.version = version.toString();
        message.signature = "";
        return this;
    }

    public MessageBuilder withTargetId(String targetId) {
        PatchProxyResult patchproxyresult = PatchProxy.proxy(new Object[]{targetId}, this, changeQuickRedirect, false, 16497, new Class[]{String.class}, MessageBuilder.class);
        if (patchproxyresult.isSupported) {
            return (MessageBuilder) patchproxyresult.result;
        }
        // Only a null message is rejected here; a SendMessage passes but gets no target, since
        // only request and delete messages have targetid set below.
        if (message == null && !(message instanceof RequestMessage) && !(message instanceof DeleteMessage))
            throw new IllegalArgumentException();
        // Keeps only what follows the last slash. Example: "group/123" becomes "123".
        if (targetId.contains("/")) {
            targetId = targetId.substring(targetId.lastIndexOf("/") + 1);
        }
        if (message instanceof RequestMessage) {
            RequestMessage rmsg = (RequestMessage) message;
            rmsg.targetid = targetId;
        }
        if (message instanceof DeleteMessage) {
            DeleteMessage dmsg = (DeleteMessage) message;
            dmsg.targetid = targetId;
        }
        return this;
    }

    public MessageBuilder withType(String type) {
        PatchProxyResult patchproxyresult = PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 16496, new Class[]{String.class}, MessageBuilder.class);
        if (patchproxyresult.isSupported) {
            return (MessageBuilder) patchproxyresult.result;
        }
        if (message == null) throw new IllegalArgumentException();
        message.type = type;
        return this;
    }

    public MessageBuilder withLastId(long lastid) {
        PatchProxyResult patchproxyresult = PatchProxy.proxy(new Object[]{Long.valueOf(lastid)}, this, changeQuickRedirect, false, 16498, new Class[]{long.class}, MessageBuilder.class);
        if (patchproxyresult.isSupported) {
            return (MessageBuilder) patchproxyresult.result;
        }
        // A null message throws IllegalArgumentException; a message that is not a RequestMessage
        // fails at the cast instead.
        if (message == null && !(message instanceof RequestMessage)) throw new IllegalArgumentException();
        ((RequestMessage) message).lastid = lastid;
        return this;
    }

    /**
     * Throws IllegalArgumentException only when withAction has not run; otherwise returns the
     * builder unchanged.
     */
    public MessageBuilder checkSendMessage() {
        PatchProxyResult patchproxyresult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16503, new Class[0], MessageBuilder.class);
        if (patchproxyresult.isSupported) {
            return (MessageBuilder) patchproxyresult.result;
        }
        if (message == null && !(message instanceof SendMessage))
            throw new IllegalArgumentException();
        return this;
    }

    /**
     * The value lands on a SendMessage; any other subtype fails at the cast.
     */
    public MessageBuilder withIdInDb(long idIndb) {
        PatchProxyResult patchproxyresult = PatchProxy.proxy(new Object[]{Long.valueOf(idIndb)}, this, changeQuickRedirect, false, 16504, new Class[]{long.class}, MessageBuilder.class);
        if (patchproxyresult.isSupported) {
            return (MessageBuilder) patchproxyresult.result;
        }
        if (message == null && !(message instanceof SendMessage))
            throw new IllegalArgumentException();
        ((SendMessage) message).idIndb = idIndb;

        return this;
    }

    /**
     * The value lands on a DeleteMessage; any other subtype fails at the cast.
     */
    public MessageBuilder withDeleteLastId(long delete_lastid) {
        PatchProxyResult patchproxyresult = PatchProxy.proxy(new Object[]{Long.valueOf(delete_lastid)}, this, changeQuickRedirect, false, 16500, new Class[]{long.class}, MessageBuilder.class);
        if (patchproxyresult.isSupported) {
            return (MessageBuilder) patchproxyresult.result;
        }
        if (message == null && !(message instanceof RequestMessage)) throw new IllegalArgumentException();
        ((DeleteMessage) message).delete_lastid = delete_lastid;

        return this;
    }

    /**
     * Same check as checkSendMessage: throws only when no message exists.
     */
    public MessageBuilder checkSendMessageType() {
        PatchProxyResult patchproxyresult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16502, new Class[0], MessageBuilder.class);
        if (patchproxyresult.isSupported) {
            return (MessageBuilder) patchproxyresult.result;
        }
        if (message == null && !(message instanceof SendMessage))
            throw new IllegalArgumentException();

        return this;
    }

    /**
     * The value lands on a RequestMessage; any other subtype fails at the cast.
     */
    public MessageBuilder withCursorLastId(long cursor_lastid) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{Long.valueOf(cursor_lastid)}, this, changeQuickRedirect, false, 16499, new Class[]{long.class}, MessageBuilder.class);
        if (patchProxyResult.isSupported) {
            return (MessageBuilder) patchProxyResult.result;
        }
        if (message == null && !(message instanceof RequestMessage)) throw new IllegalArgumentException();
        ((RequestMessage) message).cursor_lastid = cursor_lastid;

        return this;
    }

    /**
     * Appends to the send message's msgs list, creating it with capacity 1 on first use, so
     * repeated calls batch several entries into one send.
     */
    public MessageBuilder addMessage(MessageEntry msg) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 16501, new Class[]{MessageEntry.class}, MessageBuilder.class);
        if (proxyResult.isSupported) {
            return (MessageBuilder) proxyResult.result;
        }
        if (message == null && !(message instanceof SendMessage))
            throw new IllegalArgumentException();
        List<MessageEntry> msgs = ((SendMessage) message).msgs;
        if (msgs == null) {
            msgs = new ArrayList<MessageEntry>(1);
            ((SendMessage) message).msgs = msgs;
        }

        msgs.add(msg);
        return this;
    }

    /**
     * Null when withAction was never called.
     */
    public BaseMessage getMessage() {
        return message;
    }
}
