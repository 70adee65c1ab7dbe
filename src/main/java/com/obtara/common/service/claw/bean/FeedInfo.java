/*
 * Extends FeedBase with the work a feed entry refers to, read by Gson from either the "workInfo"
 * or the "workBase" key.
 */
package com.obtara.common.service.claw.bean;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.base.FeedBase;

import java.io.Serializable;

public class FeedInfo extends FeedBase implements Serializable {
    private static final long serialVersionUID = -1563437329294926999L;
    /**
     * Gson accepts either key when reading but writes only "workInfo".
     */
    @SerializedName(value = "workInfo", alternate = "workBase")
    private WorkInfo workInfo;

    public WorkInfo getWorkInfo() {
        return workInfo;
    }

    public void setWorkInfo(WorkInfo workInfo) {
        this.workInfo = workInfo;
    }
}
