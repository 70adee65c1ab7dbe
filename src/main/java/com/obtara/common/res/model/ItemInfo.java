/*
 * Plain item record with a public code, plus a label and a float score that are read through
 * getters.
 */
package com.obtara.common.res.model;

public class ItemInfo {

    public String code;
    private String label;
    private String extra;
    private float score;

    public ItemInfo(String code,int reasonCodeInt,String label,float score) {
        this.code = code;
        this.label = label;
        this.extra =extra;
        this.score = score;
    }

    public float getScore() {
        return score;
    }

    public String getLabel() {
        return label;
    }
}
