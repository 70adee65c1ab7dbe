/*
 * Card wrapping one RecommendUserModel read from recommendUser, with its feed type fixed at
 * IRECOMMENDLIST rather than taken from the string type.
 */
package com.obtara.module.claw.audiofeed.bean;

import com.google.gson.annotations.SerializedName;
import com.obtara.module.claw.audiofeed.abs.AbsCardBean;

public class RecommendListModel extends AbsCardBean {
    @SerializedName("recommendUser")
    private RecommendUserModel recommendUser;

    public RecommendUserModel getRecommendUser() {
        return recommendUser;
    }

    public void setRecommendUser(RecommendUserModel recommendUser) {
        this.recommendUser = recommendUser;
    }

    @Override
    public int getFeedType() {
        return IRECOMMENDLIST;
    }
}
