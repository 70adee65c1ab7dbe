/*
 * Serializable holder of share statistics: an event id, bname and pname strings, and a raw Map of
 * extra values, each set and read through plain accessors.
 */
package com.obtara.common.service.share.bean;

import java.io.Serializable;
import java.util.Map;

public class StatisticParams implements Serializable {
    private static final long serialVersionUID = 5841815427024210940L;

    private String umEventId, bname, pname;
    /**
     * extra是自定义上报的数据
     */
    private Map extraMap;

    public String getBname() {
        return bname;
    }

    public Map getExtraMap() {
        return extraMap;
    }

    public String getPname() {
        return pname;
    }

    public String getUmEventId() {
        return umEventId;
    }

    public void setBname(String bname) {
        this.bname = bname;
    }

    /**
     * A raw Map, so key and value types go unchecked; the caller's map is stored by reference.
     */
    public void setExtraMap(Map extraMap) {
        this.extraMap = extraMap;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public void setUmEventId(String umEventId) {
        this.umEventId = umEventId;
    }
}
