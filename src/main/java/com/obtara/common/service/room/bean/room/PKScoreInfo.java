/*
 * Holds one PK score entry: the int pop, the score as a String, a status code and the user id.
 * Gson maps each under its field name.
 */
package com.obtara.common.service.room.bean.room;

import java.io.Serializable;

public class PKScoreInfo implements Serializable {
    public static final int PK_RESULT_NO_START = 0;
    public static final int PK_RESULT_SING_SUCCESS = 1;
    public static final int PK_RESULT_SING_FAILED = -1;
    public static final int PK_RESULT_GIVE_UP = -2;
    private static final long serialVersionUID = 201611952018782704L;
    private int pop;
    private String score;
    /**
     * An unset status reads 0, the same as PK_RESULT_NO_START. The failed and give-up codes are
     * negative (-1 and -2).
     */
    private int status;
    private String userid;

    public int getPop() {
        return pop;
    }

    public String getScore() {
        return score;
    }

    public int getStatus() {
        return status;
    }

    public String getUserid() {
        return userid;
    }

    public void setPop(int pop) {
        this.pop = pop;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
