/*
 * Extends the PK base state with a PK result, which is built from PKModeData when singing ends.
 */
package com.obtara.module.room.websocket.model;

import com.obtara.common.service.room.bean.room.PKModeData;
import com.obtara.common.service.room.bean.room.PKResultInfo;

import java.io.Serializable;

/**
 * PK结束唱歌类型
 */
public class PkEndSingInfo extends PkBaseInfo implements Serializable {
    private static final long serialVersionUID = 1525194526175067159L;

    private PKResultInfo pkresult;

    /**
     * Copies only the result, the sing type and the singer list. Round id, stage, singer ids and
     * session fields keep their defaults (0 or null) unless set afterwards.
     */
    public static PkEndSingInfo parsePkEndSingInfo(PKModeData pkData) {
        PkEndSingInfo singInfo = new PkEndSingInfo();
        singInfo.setPkresult(pkData.getPkresult());
        singInfo.setSingtype(pkData.getSingtype());
        singInfo.setSingerlist(pkData.getSingerlist());
        return singInfo;
    }

    public PKResultInfo getPkresult() {
        return pkresult;
    }

    public void setPkresult(PKResultInfo pkresult) {
        this.pkresult = pkresult;
    }
}
