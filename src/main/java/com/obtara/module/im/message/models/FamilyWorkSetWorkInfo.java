/*
 * Holds one work of a work set from JSON: a numeric user work id plus song and singer names, as
 * public fields with no accessors.
 */
package com.obtara.module.im.message.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FamilyWorkSetWorkInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("userworkid")
    public int userworkid;

    @SerializedName("songname")
    public String songname;

    @SerializedName("singername")
    public String singername;

}
