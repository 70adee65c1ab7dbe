/*
 * Maps a reply_like table row (ORMLite) and a JSON object (Gson) to a single reply id, which is
 * the primary key, so each reply id fits at most one row.
 */
package com.obtara.module.core.component.db;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@DatabaseTable(tableName = "reply_like")
public class ReplyList implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 2754006828052706516L;

    @SerializedName("replyid")
    @DatabaseField(id = true)
    String replyid;

    /**
     * ORMLite builds instances through this no-argument constructor when it reads rows, then fills
     * replyid.
     */
    public ReplyList() {
    }

    public String getReplyid() {
        return replyid;
    }

    public void setReplyid(String replyid) {
        this.replyid = replyid;
    }

    public ReplyList(String replyid) {
        this.replyid = replyid;
    }
}
