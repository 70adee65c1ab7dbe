/*
 * ORMLite row in gift_thanks_giving that records one thanks or give-back action against a message.
 * operationId refers to that message, type holds the action and data a free-form payload.
 */
package com.obtara.module.im.message.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "gift_thanks_giving")
public class Operation implements Serializable {
    /**
     * The database fills this in on insert, so it is 0 on an object not yet stored; it has no
     * getter or setter.
     */
    @DatabaseField(generatedId = true)
    int id;
    /**
     * 相应对方的消息ID
     */
    @DatabaseField
    String operationId;
    /**
     * 感谢或回赠的行为
     */
    @DatabaseField
    int type;
    @DatabaseField
    String data;

    public String getData() {
        return data;
    }

    public String getOperationId() {
        return operationId;
    }

    public int getType() {
        return type;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setOperationId(String operationId) {
        this.operationId = operationId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
