/*
 * Exposes a chat page's type, message id, handler and voice play controller, all taken from a host
 * given at construction, so callers never hold the host itself. Each getter first asks Robust's
 * PatchProxy whether a patch replaces it, and returns the patch's result if one does. Otherwise it
 * delegates to the host, or returns null when there is no host.
 */
package com.obtara.module.im.message.activity.presenter;

import android.os.Handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.im.message.controller.MessageVoiceController;

public class ChatPageHelper {
    /**
     * Robust patch hook that each getter passes to PatchProxy before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface ChatPageHost {
        String getPageType();

        String getMessageId();

        Handler getHandler();

        MessageVoiceController getChatPlayController();
    }

    /**
     * The constructor accepts null here, so every getter checks it and returns null rather than
     * throwing.
     */
    private ChatPageHost host;

    public ChatPageHelper(ChatPageHost host) {
        this.host = host;
    }

    public String getPageType2() {
        // The patch's result is used only when isSupported is true, and is then cast to this
        // method's return type.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16933, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (host == null) return null;
        return host.getPageType();
    }

    public String getMessageId2() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16934, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (host == null) return null;
        return host.getMessageId();
    }

    public Handler getHandler2() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16935, new Class[0], Handler.class);
        if (result.isSupported) {
            return (Handler) result.result;
        }
        if (host == null) return null;
        return host.getHandler();
    }

    public MessageVoiceController getPlayController() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16936, new Class[0], MessageVoiceController.class);
        if (result.isSupported) {
            return (MessageVoiceController) result.result;
        }
        if (host == null) return null;
        // The helper's getPlayController maps onto the host's getChatPlayController, so the two
        // names differ.
        return host.getChatPlayController();
    }
}
