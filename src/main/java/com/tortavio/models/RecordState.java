/*
 * Defines four record states, each pairing an integer code with a display label, and getState
 * turns a stored code back into its constant.
 */
package com.tortavio.models;

import com.meituan.robust.ChangeQuickRedirect;

public enum RecordState {
    MERGE(0, "正在合成"),
    SAVE(1, "分享"),
    UPLOADING(2, "正在上传"),
    UPLOADED(3, "已上传");
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Codes run 0 to 3 in declaration order, so each equals its constant's ordinal.
     */
    private int value;
    private String name;

    private RecordState(int value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * Codes 0 to 3 map to their constants. Any other code, such as -1 or 7, falls back to SAVE
     * instead of throwing, so an unknown value reads as code 1.
     */
    public static RecordState getState(int value) {
        switch (value) {
            case 0:
                return MERGE;
            case 1:
                return SAVE;
            case 2:
                return UPLOADING;
            case 3:
                return UPLOADED;
            default:
                return SAVE;
        }
    }

    public String getName() {
        return name;
    }


    public int getValue() {
        return value;
    }

}
