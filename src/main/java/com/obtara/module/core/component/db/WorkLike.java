/*
 * ORMLite row for table work_like holding only a work id, which serves both as the primary key and
 * as the Gson field workid. One row stands for one id.
 */
package com.obtara.module.core.component.db;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "work_like")
public class WorkLike implements Serializable {

    private static final long serialVersionUID = -6828228513372782224L;

    @DatabaseField(id = true)
    @SerializedName("workid")
    String workid;

    public String getWorkid() {
        return workid;
    }

    public void setWorkid(String workid) {
        this.workid = workid;
    }

    /**
     * The no-argument constructor lets ORMLite and Gson build instances by reflection.
     */
    public WorkLike() {

    }

    public WorkLike(String workid) {
        this.workid = workid;
    }
}
