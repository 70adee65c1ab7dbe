/*
 * List row of type TYPE_RECOMMEND that carries a RecommendUserInfo. The value is fixed at
 * construction and read through the public field.
 */
package com.obtara.module.claw.notice.recommend.entity;

import com.obtara.common.res.recommend.model.RecommendUserInfo;

public class RecommendContentItem implements INoticeListItem {

    public final RecommendUserInfo users;

    public RecommendContentItem(RecommendUserInfo users) {
        this.users = users;
    }

    @Override
    public int getItemType() {
        return TYPE_RECOMMEND;
    }
}
