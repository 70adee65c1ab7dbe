/*
 * List row of type TYPE_RECOMMEND_TITLE that carries only its title text, fixed at construction.
 */
package com.obtara.module.claw.notice.recommend.entity;

public class RecommendTitleItem implements INoticeListItem {

    public final String title;

    public RecommendTitleItem(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        return TYPE_RECOMMEND_TITLE;
    }
}
