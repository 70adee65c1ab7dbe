package com.obtara.common.res.emoji.module;

import com.google.gson.t.c;

import java.io.Serializable;
import java.util.List;

/**
 * Holder for sensitive word data. Both lists stay null until set or filled from data, and the
 * version defaults to 0.
 */
public class SensitiveWords implements Serializable {

    /**
     * generalsensitiveword : []
     * sensitivewordversion : 0
     * securesensitiveword : []
     */

    @c("generalsensitiveword")
    private List<String> generalsensitiveword;
    @c("sensitivewordversion")
    private int sensitivewordversion;
    @c("securesensitiveword")
    private List<String> securesensitiveword;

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
