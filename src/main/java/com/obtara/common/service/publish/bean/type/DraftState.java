/*
 * Maps stored integer draft codes 0 to 2 onto enum constants and back, each constant also carrying
 * a fixed Chinese display label.
 */
package com.obtara.common.service.publish.bean.type;

public enum DraftState {

    AVAILABLE(0,"草稿可用"),DISABLE(1,"草稿损坏"),NEED_UPDATE(2,"草稿需要更新");
    private int value;
    private String name;
    DraftState(int value,String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * Reverses getValue; any code outside 0 to 2, such as 7 or -1, comes back as DISABLE instead
     * of failing.
     */
    public static DraftState getState(int value){
        switch (value){
            case 0:
                return AVAILABLE;
            case 1:
                return DISABLE;
            case 2:
                return NEED_UPDATE;
            default:
                return DISABLE;
        }
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
