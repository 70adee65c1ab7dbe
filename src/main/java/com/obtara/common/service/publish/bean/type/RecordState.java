/*
 * Pairs each recording state with a fixed integer code from 0 to 4 and a Chinese label, and turns
 * stored codes back into states.
 */
package com.obtara.common.service.publish.bean.type;

public enum RecordState {

    MERGE(0,"正在合成"), SAVE(1,"分享"),UPLOADING(2,"正在上传"),UPLOADED(3,"已上传"),UPLOADFAILED(4,"上传失败");
    private int value;
    private String name;
    RecordState(int value,String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * Unknown codes, such as -1 or 5, map to SAVE rather than throwing, so a caller cannot tell a
     * bad code from a real 1.
     */
    public static RecordState getState(int value){
        switch (value){
            case 0:
                return MERGE;
            case 1:
                return SAVE;
            case 2:
                return UPLOADING;
            case 3:
                return UPLOADED;
            case 4:
                return UPLOADFAILED;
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
