/*
 * Heading row above recommended content, carrying fixed title text and reported as
 * TYPE_RECOMMEND_TITLE (6).
 */
package com.obtara.module.im.message.maintab.entity;

import com.meituan.robust.ChangeQuickRedirect;

public class RecommendTitleItem implements IMsgListItem {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final String title;

    public RecommendTitleItem(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        return TYPE_RECOMMEND_TITLE;
    }
}
