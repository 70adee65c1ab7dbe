/*
 * Gson model for the sensitive word data: a general word list, a secure word list and a version
 * number. Both lists stay null unless the JSON has them or a setter is called, and the version
 * defaults to 0.
 */
package com.obtara.common.res.emoji.module;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SensitiveWords implements Serializable {

    /**
     * generalsensitiveword : []
     * sensitivewordversion : 0
     * securesensitiveword : []
     */

    @SerializedName("generalsensitiveword")
    private List<String> generalsensitiveword;
    @SerializedName("sensitivewordversion")
    private int sensitivewordversion;
    @SerializedName("securesensitiveword")
    private List<String> securesensitiveword;

    /**
     * The getters return the stored list itself, so a caller that changes it changes this object.
     */
    public List<String> getGeneralsensitiveword() {
        return generalsensitiveword;
    }

    public void setGeneralsensitiveword(List<String> generalsensitiveword) {
        this.generalsensitiveword = generalsensitiveword;
    }

    public int getSensitivewordversion() {
        return sensitivewordversion;
    }

    public void setSensitivewordversion(int sensitivewordversion) {
        this.sensitivewordversion = sensitivewordversion;
    }

    public List<String> getSecuresensitiveword() {
        return securesensitiveword;
    }

    public void setSecuresensitiveword(List<String> securesensitiveword) {
        this.securesensitiveword = securesensitiveword;
    }
}
