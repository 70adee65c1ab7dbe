/*
 * Narrows SectionListItem for the message list and fixes the view-type code that each kind of row
 * reports.
 */
package com.obtara.module.im.message.maintab.entity;

import com.obtara.module.im.message.sectionlist.SectionListItem;

public interface IMsgListItem extends SectionListItem {
    /**
     * The codes run from 1 to 8 with no duplicates. They are declared alphabetically, not in
     * numeric order.
     */
    public static final int TYPE_EMPTY = 7;
    public static final int TYPE_FIVE_KING_KONG = 2;
    public static final int TYPE_GUIDE = 4;
    public static final int TYPE_OFFICE = 8;
    public static final int TYPE_OPEN_NOTIFICATION_TIPS = 1;
    public static final int TYPE_RECOMMEND = 5;
    public static final int TYPE_RECOMMEND_TITLE = 6;
    public static final int TYPE_USER_TOPIC = 3;

    @Override
    int getItemType();
}
