/*
 * Holds a user's level data: title, level number, current experience and the experience thresholds
 * of the current and next level, all with plain accessors and no Gson annotations. For example exp
 * 150 with levelexp 100 and nextlevelexp 300 means 50 experience earned inside the level out of
 * the 200 between the two thresholds.
 */
package com.obtara.common.service.claw.bean;

import java.io.Serializable;

/**
 * 等级数据
 *
 */
public class UserLevel implements Serializable {

    private static final long serialVersionUID = 5942196493670224248L;
    /*** 等级头衔 */
    private String title;
    /*** 等级 */
    private int level;
    /*** 当前经验 */
    private long exp;
    /*** 当前等级经验值（到当前等级最低需要的经验值） */
    private long levelexp;
    /*** 下一等级经验值（需要升到下一级需要的经验值，满级为0） */
    private long nextlevelexp;

    public long getExp() {
        return exp;
    }

    public int getLevel() {
        return level;
    }

    public long getLevelexp() {
        return levelexp;
    }

    public long getNextlevelexp() {
        return nextlevelexp;
    }

    public String getTitle() {
        return title;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelexp(long levelexp) {
        this.levelexp = levelexp;
    }

    public void setNextlevelexp(long nextlevelexp) {
        this.nextlevelexp = nextlevelexp;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
