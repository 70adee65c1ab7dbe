/*
 * A plain mutable holder for a message-list row with a title, a subtitle and a count, reported as
 * TYPE_OFFICE (8). The title and subtitle are null and the count is zero until the setters run.
 */
package com.obtara.module.im.message.maintab.entity;

import com.meituan.robust.ChangeQuickRedirect;

public class MessageCommonItem implements IMsgListItem {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stored as given; nothing here clamps negative values or caps large counts.
     */
    private int num;
    private String subTitle;
    private String title;

    public int getNum() {
        return this.num;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public String getTitle() {
        return this.title;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override // com.obtara.module.im.message.maintab.entity.IMsgListItem
    public int getItemType() {
        // The same code for every common item regardless of its title, subtitle or count.
        return TYPE_OFFICE;
    }
}
