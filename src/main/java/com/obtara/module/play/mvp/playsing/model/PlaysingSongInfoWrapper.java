/*
 * Groups the song info for each section of one song, namely verse, chorus, connecting segment and
 * the whole song, read from the matching JSON keys. Two more fields, the original song info and
 * the current selection, are filled through setters. The wrapper only stores references; it never
 * copies, checks or links them.
 */
package com.obtara.module.play.mvp.playsing.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlaysingSongInfoWrapper implements Serializable {


    private static final long serialVersionUID = 8316329331903003411L;

    @SerializedName("verse")
    private PlaySingSongInfo mVerse;            // 主歌

    @SerializedName("chorus")
    private PlaySingSongInfo mChorus;           // 副歌

    /**
     * The getter and setter keep this field's spelling, getSegement and setSegement.
     */
    @SerializedName("segment")
    private PlaySingSongInfo mSegement;         // 连接段

    @SerializedName("all")
    private PlaySingSongInfo mAll;              // 全曲

    private PlaySingSongInfo mOrigin;           // 原始的SongInfo

    private PlaySingSongInfo mCurrentSelect;    // 当前选中

    public PlaySingSongInfo getVerse() {
        return mVerse;
    }

    public void setVerse(PlaySingSongInfo mVerse) {
        this.mVerse = mVerse;
    }

    public PlaySingSongInfo getChorus() {
        return mChorus;
    }

    public void setChorus(PlaySingSongInfo mChorus) {
        this.mChorus = mChorus;
    }

    public PlaySingSongInfo getSegement() {
        return mSegement;
    }

    public void setSegement(PlaySingSongInfo mSegement) {
        this.mSegement = mSegement;
    }

    public PlaySingSongInfo getAll() {
        return mAll;
    }

    public void setAll(PlaySingSongInfo mAll) {
        this.mAll = mAll;
    }

    public PlaySingSongInfo getOrigin() {
        return mOrigin;
    }

    public void setOrigin(PlaySingSongInfo mOrigin) {
        this.mOrigin = mOrigin;
    }

    public PlaySingSongInfo getCurrentSelect() {
        return mCurrentSelect;
    }

    /**
     * Stores any reference as given. Nothing here requires it to be one of the four section
     * objects, and passing null clears the selection.
     */
    public void setCurrentSelect(PlaySingSongInfo mCurrentSelect) {
        this.mCurrentSelect = mCurrentSelect;
    }
}
