/*
 * Holds a named item with a text label and a float score, all filled in by the constructor. The
 * name is read from its public field, and the label and score are read through getters.
 */
package com.obtara.common.res.model;

import com.meituan.robust.ChangeQuickRedirect;

public class RatedItem {

    public String name;
    private String label;
    private String note;
    private float score;
    public static ChangeQuickRedirect changeQuickRedirect;

    public float getScore() {
        return score;
    }

    public String getLabel() {
        return label;
    }


    public RatedItem(String itemName, int rateNum, String label, float score) {
        this.name = itemName;
        this.label = label;
        this.note = note;
        this.score = score;
    }
}
