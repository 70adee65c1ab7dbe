/*
 * A serializable flag holder, read and written through its getter and setter, that decides whether
 * the personal home page shows the user's statistics.
 */
package com.obtara.module.claw.personal.model;

import java.io.Serializable;

/**
 * 配置
 */

public class Config implements Serializable {
    /**
     * 是否显示个人中心主页用户的统计数据
     */
    private boolean showPersonalStatistic;

    public boolean isShowPersonalStatistic() {
        return showPersonalStatistic;
    }

    public void setShowPersonalStatistic(boolean showPersonalStatistic) {
        this.showPersonalStatistic = showPersonalStatistic;
    }
}
