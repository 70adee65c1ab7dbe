/*
 * Forwards four chat-page lookups to a ChatInfoSource given at construction. Callers can read the
 * message id, voice playback controller, handler and page type without holding the page itself.
 */
package com.obtara.module.im.message.activity.presenter;

import android.os.Handler;

import com.obtara.module.im.message.controller.VoicePlaybackController;

public class ChatInfoAccessor {

    /**
     * May be null; each getter then returns null instead of throwing.
     */
    private ChatInfoSource source;
    public ChatInfoAccessor(ChatInfoSource source) {
        this.source = source;
    }

    public String getMessageId() {
        if (source == null) return null;
        return source.getMessageId();
    }

    public VoicePlaybackController getChatPlayController() {
        if (source == null) return null;
        return source.getChatPlayController();
    }

    public Handler getHandler() {
        if (source == null) return null;
        return source.getHandler();
    }

    public String getPageType() {
        if (source == null) return null;
        return source.getPageType();
    }

    public interface ChatInfoSource {
        String getMessageId();

        VoicePlaybackController getChatPlayController();

        Handler getHandler();

        String getPageType();
    }
}
