/*
 * Artist feed entry that Gson fills from JSON keys matching its field names, with a getter and
 * setter for every value and a fixed output type of "artist".
 */
package com.obtara.module.play.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SingerBean implements Serializable, FeedObject {
    
    @SerializedName("artistid")
    private String artistid;
    
    @SerializedName("icon")
    private String icon;
    
    @SerializedName("name")
    private String name;
    
    /**
     * Play and song counts are primitive longs, so a JSON object without these keys leaves them at
     * 0 rather than null.
     */
    @SerializedName("playNum")
    private long playNum;
    
    @SerializedName("songNum")
    private long songNum;
    
    @SerializedName("tag")
    private String tag;
    
    public String getArtistid() {
        return artistid;
    }
    
    public String getIcon() {
        return icon;
    }
    
    public String getName() {
        return name;
    }
    
    public long getPlayNum() {
        return playNum;
    }
    
    public long getSongNum() {
        return songNum;
    }
    
    public String getTag() {
        return tag;
    }
    
    public void setArtistid(String artistid) {
        this.artistid = artistid;
    }
    
    public void setIcon(String icon) {
        this.icon = icon;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public void setPlayNum(long playNum) {
        this.playNum = playNum;
    }
    
    public void setSongNum(long songNum) {
        this.songNum = songNum;
    }
    
    public void setTag(String tag) {
        this.tag = tag;
    }
    
    /**
     * Constant type string; FeedBean returns "song", so artist and song entries differ by this
     * value.
     */
    @Override
    public String getOutType() {
        return "artist";
    }
}
