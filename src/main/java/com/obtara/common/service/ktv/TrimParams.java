/*
 * TrimParams holds Gson-mapped trim settings: start and end times, start and end line indices, and
 * a part type. The no-argument constructor sets times to 0 and line indices to -1. The part type
 * starts as "all" and is changed only through setParttype.
 */
package com.obtara.common.service.ktv;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrimParams implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java-serialized instances readable after compatible edits to
     * the class.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("trimstarttime")
    private int mTrimStartTime;

    @SerializedName("trimendtime")
    private int mTrimEndTime;

    @SerializedName("trimstartlineindex")
    private int mTrimStartLineIndex = -1;

    @SerializedName("trimendlineindex")
    private int mTrimEndLineIndex = -1;

    @SerializedName("parttype")
    private String parttype = SegmentInfo.PART_TYPE_NORMAL;

    /**
     * Gson uses this constructor when it exists, so keys missing from the JSON keep these defaults
     * and parttype stays "all".
     */
    public TrimParams() {
        this(0, 0, -1, -1);
    }

    public TrimParams(int trimStartTime, int trimEndTime,
                      int trimStartLineIndex, int trimEndLineIndex) {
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

    /**
     * Any string is accepted; the constants in SegmentInfo are the values getPartType produces.
     */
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
