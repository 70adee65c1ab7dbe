/*
 * Holds a PK result: per-singer scores, a status code and the winner's id as a String. Gson reads
 * all three under the field names themselves.
 */
package com.obtara.common.service.room.bean.room;

import java.io.Serializable;
import java.util.List;

public class PKResultInfo implements Serializable {
    public static final int STATUS_SINGING = 1;
    public static final int STATUS_END = 2;
    private static final long serialVersionUID = 201611952018782704L;
    private List<PKScoreInfo> scorelist;
    /**
     * 状态：STATUS_SINGING / STATUS_END
     */
    private int status;
    /**
     * 获胜者id
     */
    private String winner;

    public List<PKScoreInfo> getScorelist() {
        return scorelist;
    }

    public int getStatus() {
        return status;
    }

    public String getWinner() {
        return winner;
    }

    public void setScorelist(List<PKScoreInfo> scorelist) {
        this.scorelist = scorelist;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setWinner(String winner) {
        this.winner = winner;
    }
}
