/*
 * Adds an isend flag to the PK base state for stage messages.
 */
package com.obtara.module.room.websocket.model;

import com.obtara.common.service.room.bean.room.PKModeData;

import java.io.Serializable;

/**
 * PK阶段类型
 */
public class PkStageInfo extends PkBaseInfo implements Serializable {
    private static final long serialVersionUID = -8399695957721035774L;
    private int isend;

    /**
     * Copies only the round id and stage id. isend is not read from pkData and stays 0 until
     * setIsend is called.
     */
    public static PkStageInfo parsePkStageInfo(PKModeData pkData) {
        PkStageInfo stageInfo = new PkStageInfo();
        stageInfo.setRoundid(pkData.getRoundid());
        stageInfo.setStageid(pkData.getStageid());
        return stageInfo;
    }

    public int getIsend() {
        return isend;
    }

    public void setIsend(int isend) {
        this.isend = isend;
    }
}
