/*
 * Message-list row that wraps one RecommendUserInfo and is reported as TYPE_RECOMMEND (5).
 */
package com.obtara.module.im.message.maintab.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.obtara.common.res.recommend.model.RecommendUserInfo;

public class RecommendContentItem implements IMsgListItem {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Final and set once in the constructor. The constructor accepts null, because nothing here
     * checks it.
     */
    public final RecommendUserInfo users;

    public RecommendContentItem(RecommendUserInfo recommendUserInfo) {
        this.users = recommendUserInfo;
    }

    @Override
    public int getItemType() {
        return TYPE_RECOMMEND;
    }
}
