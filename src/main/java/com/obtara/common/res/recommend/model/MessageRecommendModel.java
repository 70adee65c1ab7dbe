/*
 * Plain holder pairing a recommended user's details with a type string. Both fields start null and
 * are set only through the setters.
 */
package com.obtara.common.res.recommend.model;

/**
 * 会话页的推荐 Bean
 */
public class MessageRecommendModel {

    private RecommendUserInfo recommendUserInfo;
    private String type;

    public RecommendUserInfo getRecommendUserInfo() {
        return recommendUserInfo;
    }

    public String getType() {
        return type;
    }

    public void setRecommendUserInfo(RecommendUserInfo recommendUserInfo) {
        this.recommendUserInfo = recommendUserInfo;
    }

    public void setType(String type) {
        this.type = type;
    }
}
