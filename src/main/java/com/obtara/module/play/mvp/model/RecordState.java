/*
 * Enumerates the stages of a recording, from merging through saving to uploading, each with a
 * numeric code and a Chinese display label.
 */
package com.obtara.module.play.mvp.model;

public enum RecordState {

    /**
     * Each code matches the case in getState that returns that constant, so getState(s.getValue())
     * gives back s.
     */
    MERGE(0, "正在合成"), SAVE(1, "分享"), UPLOADING(2, "正在上传"), UPLOADED(3, "已上传"), UPLOADFAILED(4, "上传失败");

    private int value = 0;
    private String name;

    RecordState(int value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * Maps a stored code to its state; any value outside 0 to 4 falls back to SAVE, so getState(7)
     * returns SAVE.
     */
    public static RecordState getState(int state) {
        RecordState result = SAVE;
        switch (state) {
            case 0:
                result = MERGE;
                break;
            case 1:
                result = SAVE;
                break;
            case 2:
                result = UPLOADING;
                break;
            case 3:
                result = UPLOADED;
                break;
            case 4:
                result = UPLOADFAILED;
                break;
        }
        return result;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
