/*
 * Sticky header row of type STICKY_NOTICE wrapping a Notice. NoticeStickyViewHolder shows that
 * notice's sticky time string.
 */
package com.obtara.module.claw.notice.recommend.entity;

import androidx.annotation.NonNull;

import com.obtara.module.claw.notice.Notice;

public class StickNoticeItem implements INoticeListItem {

    @NonNull
    public final Notice notice;

    public StickNoticeItem(@NonNull Notice notice) {
        this.notice = notice;
    }

    @Override
    public int getItemType() {
        return STICKY_NOTICE;
    }
}
