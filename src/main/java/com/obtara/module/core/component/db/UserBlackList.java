/*
 * Maps a user_blacklist table row (ORMLite) and a JSON object (Gson) to a single user id, which is
 * the primary key, so a user can be listed at most once.
 */
package com.obtara.module.core.component.db;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@DatabaseTable(tableName = "user_blacklist")
public class UserBlackList implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 3220064548069089551L;

    /**
     * UserFollow reads the same userid JSON key, but its rows go to a separate table, so one id
     * can sit in both.
     */
    @SerializedName("userid")
    @DatabaseField(id = true)
    String userid;

    public UserBlackList() {
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public UserBlackList(String userid) {
        this.userid = userid;
    }
}
