/*
 * Notice list row types; each item class returns one of these five codes.
 */
package com.obtara.module.claw.notice.recommend.entity;

public interface INoticeListItem extends SectionListItem {
    int NOTICE = 1;
    int STICKY_NOTICE = 2;
    int TYPE_RECOMMEND = 3;
    int TYPE_RECOMMEND_TITLE = 4;
    int TYPE_EMPTY = 5;

    @Override
    int getItemType();
}
