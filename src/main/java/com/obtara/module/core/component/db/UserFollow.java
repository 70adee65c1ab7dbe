/*
 * Maps a user_follow table row (ORMLite) and a JSON object (Gson) to a single user id, which is
 * the primary key, so a user can be listed at most once.
 */
package com.obtara.module.core.component.db;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@DatabaseTable(tableName = "user_follow")
public class UserFollow implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 89540921045931092L;

    @SerializedName("userid")
    @DatabaseField(id = true)
    String userid;

    /**
     * ORMLite builds instances through this no-argument constructor when it reads rows, then fills
     * userid.
     */
    public UserFollow() {
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public UserFollow(String userid) {
        this.userid = userid;
    }
}
