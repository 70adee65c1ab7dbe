/*
 * Holds one string read from the JSON key "fingerType1", with a plain getter and setter and a
 * fixed serialVersionUID for Java serialization.
 */
package com.obtara.common.service.claw.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignalInfo implements Serializable {

    private static final long serialVersionUID = -5645373567791081353L;
    /**
     * fingerType1
     */
    @SerializedName("fingerType1")
    private String fingerType1;

    public String getFingerType1() {
        return fingerType1;
    }

    public void setFingerType1(String fingerType1) {
        this.fingerType1 = fingerType1;
    }
}
