/*
 * A row with no data. Its TYPE_EMPTY resolves to INoticeListItem's 5, not SectionListItem's 146.
 */
package com.obtara.module.claw.notice.recommend.entity;

public class EmptyItem implements INoticeListItem {

    @Override
    public int getItemType() {
        return TYPE_EMPTY;
    }
}
