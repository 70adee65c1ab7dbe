/*
 * Enumerates the condition of a saved draft as an integer code plus a Chinese label, and maps a
 * stored code back to its constant.
 */
package com.obtara.module.play.mvp.model;

public enum DraftState {

    AVAILABLE(0, "草稿可用"), DISABLE(1, "草稿损坏"),NEED_UPDATE(2, "草稿需要更新");

    private int value;//0：可用 1：损坏 2：需要更新
    private String name;

    DraftState(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unknown codes, for example 5 or -1, fall back to DISABLE, because the switch only overwrites
     * that default for 0, 1 and 2.
     */
    public static DraftState getState(int value) {
        DraftState state = DISABLE;
        switch (value) {
            case 0:
                state = AVAILABLE;
                break;
            case 1:
                state = DISABLE;
                break;
            case 2:
                state = NEED_UPDATE;
                break;
        }
        return state;

    }
}
