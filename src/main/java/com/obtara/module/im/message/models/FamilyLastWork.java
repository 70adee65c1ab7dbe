/*
 * Pairs a work set id with its update time, kept as text, as one ORMLite row in
 * "family_last_work". The database assigns id on insert, so it is 0 until the object is saved, and
 * the no-argument constructor lets ORMLite build objects from rows.
 */
package com.obtara.module.im.message.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "family_last_work")
public class FamilyLastWork implements Serializable {
    private static final long serialVersionUID = 1L;
    @DatabaseField(generatedId = true)
    int id;// id号（自动生成）

    @DatabaseField
    String worksetid;//动态id

    @DatabaseField
    String updatetime;//更新时间

    public FamilyLastWork(String worksetid, String updatetime) {
        super();
        this.worksetid = worksetid;
        this.updatetime = updatetime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getWorksetid() {
        return worksetid;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public void setWorksetid(String worksetid) {
        this.worksetid = worksetid;
    }

    public FamilyLastWork() {
        super();
    }

}
