/*
 * Carries a user's star and rich levels, level names and ranks as Gson parses them. The star
 * accessors read and write only the fields bound to the keys ending in 60. The deprecated fields
 * still take the older keys, but no method here reads them.
 */
package com.tortavio.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserLevel implements Serializable {

    private static final long serialVersionUID = -3375035090779370024L;

    /**
     * Filled from the older starLevel key; getStarLevel returns starLevelNew instead.
     */
    @SerializedName("starLevel")
    @Deprecated
    private int starLevel;
    @SerializedName("starLevel60")
    private int starLevelNew;

    @SerializedName("starLevelName")
    @Deprecated
    private String starLevelName;
    @SerializedName("starLevelName60")
    private String starLevelNameNew;

    @SerializedName("nextStarLevel")
    @Deprecated
    private int nextstarLevel;
    @SerializedName("nextStarLevel60")
    private int nextstarLevelNew;

    @SerializedName("starRank")
    private String starRank;

    @SerializedName("richLevel")
    private int richLevel;

    @SerializedName("richLevelName")
    private String richLevelName;

    /**
     * nextRichLevel, richRank and starRank have getters but no setters in this class.
     */
    @SerializedName("nextRichLevel")
    private int nextRichLevel;

    @SerializedName("richRank")
    private String richRank;

    public int getStarLevel() {
        return starLevelNew;
    }

    public String getStarLevelName() {
        return starLevelNameNew;
    }

    public int getRichLevel() {
        return richLevel;
    }

    public String getRichLevelName() {
        return richLevelName;
    }

    public int getNextstarLevel() {
        return nextstarLevelNew;
    }

    public int getNextRichLevel() {
        return nextRichLevel;
    }

    public String getRichRank() {
        return richRank;
    }

    public String getStarRank() {
        return starRank;
    }

    /**
     * Writes starLevelNew, the field getStarLevel reads, so a value set here is read back, while
     * the deprecated starLevel stays untouched.
     */
    public void setStarLevel(int starLevel) {
        this.starLevelNew = starLevel;
    }

    public void setStarLevelName(String starLevelName) {
        this.starLevelNameNew = starLevelName;
    }

    public void setRichLevel(int richLevel) {
        this.richLevel = richLevel;
    }

    public void setRichLevelName(String richLevelName) {
        this.richLevelName = richLevelName;
    }
}
