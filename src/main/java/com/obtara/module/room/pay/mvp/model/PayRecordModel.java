/*
 * Holds one purchase or exchange record: the coin amount as text, a status code and a time value.
 */
package com.obtara.module.room.pay.mvp.model;

import java.io.Serializable;

public class PayRecordModel implements Serializable{

    private static final long serialVersionUID = 8244732196046054234L;
    private String goldcoin;
    private int status;
    /**
     * A long whose unit the record does not give.
     */
    private long addtime;

    public long getAddtime() {
        return addtime;
    }

    public String getGoldcoin() {
        return goldcoin;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Status 0 gives true; any other code, negative ones included, gives false.
     */
    public boolean isSuc() {
        return status == 0;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public void setGoldcoin(String goldcoin) {
        this.goldcoin = goldcoin;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
