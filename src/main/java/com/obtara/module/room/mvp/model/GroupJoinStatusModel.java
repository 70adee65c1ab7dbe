/*
 * Serializable model with one int field, which Gson fills from the JSON key join_status and
 * getJoinStatus reads.
 */
package com.obtara.module.room.mvp.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class GroupJoinStatusModel implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Maps the snake_case JSON key to this field. If the key is absent, the field stays 0.
     */
    @SerializedName("join_status")
    private int joinStatus;

    public int getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(int joinStatus) {
        this.joinStatus = joinStatus;
    }
}
