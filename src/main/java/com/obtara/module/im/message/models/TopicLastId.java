/*
 * ORMLite entity stored in table topic_ids. Each row is keyed by a database-generated int id and
 * holds a topic id, a last id, a user id and the public top, silence and topTime fields.
 */
package com.obtara.module.im.message.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "topic_ids")
public class TopicLastId implements Serializable {
    private static final long serialVersionUID = 6430736263145237168L;

    /**
     * The database assigns id when a row is created. setId matters for rows that already exist.
     */
    @DatabaseField(generatedId = true, uniqueCombo = true, index = true, canBeNull = false)
    private int id;
    /**
     * Indexed for lookups by topic. Nothing in the mapping makes topic_id unique, so several rows
     * may share one topic_id.
     */
    @DatabaseField(index=true)
    private String topic_id;
    @DatabaseField
    private long last_id;
    @DatabaseField
    private long user_id;
    /**
     * top, silence and topTime are public and have no accessors, yet ORMLite persists them like
     * the private fields.
     */
    @DatabaseField
    public int top;
    @DatabaseField
    public int silence;  // 是否免打扰
    /**
     * Stored as a long next to top; the class itself gives it no unit.
     */
    @DatabaseField
    public long topTime;

    public int getId() {
        return id;
    }

    public long getLastId() {
        return last_id;
    }

    public String getTopicId() {
        return topic_id;
    }

    public long getUserId() {
        return user_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastId(long last_id) {
        this.last_id = last_id;
    }

    public void setTopicId(String topic_id) {
        this.topic_id = topic_id;
    }

    public void setUserId(long user_id) {
        this.user_id = user_id;
    }

}
