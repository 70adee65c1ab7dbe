/*
 * A mutable record of one conversation: draft, title, member user ids, muted flag, last message
 * and updated flag. Each field has a plain getter and setter with no validation.
 */
package com.obtara.module.im.session;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class SessionState {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The draft starts null like the other reference fields, and the booleans start false.
     */
    private String                   draft = null;
    private String        title;
    /**
     * setUserIds keeps the caller's own list, so later changes to that list show through
     * getUserIds.
     */
    private List<String>  userIds;
    private boolean       muted;
    private String        lastMessage;
    private boolean       updated;


    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    public String getDraft() {
        return draft;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getUserIds() {
        return userIds;
    }


    public boolean isMuted() {
        return muted;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /** Marks the session as changed on the server (the group changed hands), so listeners refresh it. */
    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public boolean isUpdated() {
        return updated;
    }
}
