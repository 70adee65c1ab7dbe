package com.obtara.module.claw.audiofeed.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * A work card in the work-detail list (NoticePlayAdapter): the feed card that remembers the page
 * (clksrc) the work was opened from.
 */
public class NoticePlayViewHolder extends WorkViewHolder {
    private String clksrc;

    public NoticePlayViewHolder(@NonNull View itemView, String clksrc) {
        super(itemView);
        this.clksrc = clksrc;
    }

    public void setClksrc(String clksrc) {
        this.clksrc = clksrc;
    }

    public String getClksrc() {
        return clksrc;
    }

    /** Shows the work's comment count again, e.g. after the comment sheet closes. */
    public void initCommentNum() {
        if (workInfo != null) {
            updateCommentNum();
        }
    }
}
