/*
 * Wraps a stored Notice as a list row of type NOTICE. NoticeItemViewHolder reads the notice field
 * directly.
 */
package com.obtara.module.claw.notice.recommend.entity;

import androidx.annotation.NonNull;

import com.obtara.module.claw.notice.Notice;

public class NoticeItem implements INoticeListItem {

    @NonNull
    public final Notice notice;

    public NoticeItem(@NonNull Notice notice) {
        this.notice = notice;
    }

    @Override
    public int getItemType() {
        return NOTICE;
    }
}
