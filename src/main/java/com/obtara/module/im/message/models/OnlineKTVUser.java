package com.obtara.module.im.message.models;

import java.io.Serializable;

/**
 * ManageKTVUser plus a family-member flag, where 1 means member and 0 means not.
 */
public class OnlineKTVUser extends ManageKTVUser implements Serializable {

    /**
     * 是否是家族成员 1是家族成员 0不是
     */
    private int isfamilymember;

    private static final long serialVersionUID = 1L;

    /**
     * @return the isfamilymember
     */
    public int getIsfamilymember() {
        return isfamilymember;
    }

    /**
     * @param isfamilymember the isfamilymember to set
     */
    public void setIsfamilymember(int isfamilymember) {
        this.isfamilymember = isfamilymember;
    }

}
