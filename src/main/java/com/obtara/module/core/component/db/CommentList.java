/*
 * Maps a comment_like table row (ORMLite) and a JSON object (Gson) to a single comment id, which
 * is the primary key, so each comment id fits at most one row.
 */
package com.obtara.module.core.component.db;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@DatabaseTable(tableName = "comment_like")
public class CommentList implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 7588138008981074737L;

    @SerializedName("commentid")
    @DatabaseField(id = true)
    String commentid;

    /**
     * ORMLite builds instances through this no-argument constructor when it reads rows, then fills
     * commentid.
     */
    public CommentList() {
    }

    public String getCommentid() {
        return commentid;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    public CommentList(String commentid) {
        this.commentid = commentid;
    }
}
