/*
 * Holds a trim selection as start and end times, start and end line indices and a part type
 * string. Gson maps each field to the lowercase JSON key in its annotation, and the class is
 * Java-serializable. The getters and setters read and replace single fields with no checks, so
 * callers must keep the values consistent with each other.
 */
package com.obtara.module.play.mvp.playsing.record.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrimParams implements Serializable {

    /**
     * A fixed serialVersionUID keeps previously serialized instances readable while the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("trimstarttime")
    private int mTrimStartTime; // 裁剪时间
    @SerializedName("trimendtime")
    private int mTrimEndTime; // 裁剪时间
    @SerializedName("trimstartlineindex")
    private int mTrimStartLineIndex = -1; // 裁剪相对句数使用的参数
    @SerializedName("trimendlineindex")
    private int mTrimEndLineIndex = -1; // 裁剪相对句数使用的参数
    @SerializedName("parttype")
    private String parttype = "SonglibStatistics.PART_TYPE_NORMAL"; // 用来记录当前被选中的是多人合唱歌曲的哪一段


    /**
     * Delegates with times of 0 and line indices of -1; parttype keeps its field initializer
     * because neither constructor assigns it.
     */
    public TrimParams() {
        this(0, 0, -1, -1);
    }

    /**
     * Stores the values as given, without checking that start comes before end or that indices are
     * non-negative.
     */
    public TrimParams(int trimStartTime, int trimEndTime, int trimStartLineIndex, int trimEndLineIndex) {
        super();
        mTrimStartTime = trimStartTime;
        mTrimEndTime = trimEndTime;
        mTrimStartLineIndex = trimStartLineIndex;
        mTrimEndLineIndex = trimEndLineIndex;
    }

    public String getParttype() {
        return parttype;
    }

    public int getTrimEndLineIndex() {
        return mTrimEndLineIndex;
    }

    public int getTrimEndTime() {
        return mTrimEndTime;
    }

    public int getTrimStartLineIndex() {
        return mTrimStartLineIndex;
    }

    public int getTrimStartTime() {
        return mTrimStartTime;
    }

    public void setParttype(String parttype) {
        this.parttype = parttype;
    }

    public void setTrimEndLineIndex(int trimEndLineIndex) {
        mTrimEndLineIndex = trimEndLineIndex;
    }

    public void setTrimEndTime(int trimEndTime) {
        mTrimEndTime = trimEndTime;
    }

    public void setTrimStartLineIndex(int trimStartLineIndex) {
        mTrimStartLineIndex = trimStartLineIndex;
    }

    public void setTrimStartTime(int trimStartTime) {
        mTrimStartTime = trimStartTime;
    }

}
