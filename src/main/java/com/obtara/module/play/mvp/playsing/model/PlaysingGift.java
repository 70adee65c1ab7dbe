/*
 * Gift attached to a play-and-sing result, with a picture, a prize id, tips and a type code.
 */
package com.obtara.module.play.mvp.playsing.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlaysingGift implements Serializable {


    private static final long serialVersionUID = -8095847421175370269L;

    @SerializedName("pic_url")
    public String pic_url;

    @SerializedName("prizes_id")
    public String prizes_id;

    @SerializedName("tips")
    private String tips;

    @SerializedName("type")
    public int type; /* 1：实体 */

    /**
     * Any positive type counts as a gift; 0, the default when the type is absent, means there is
     * none.
     */
    public boolean hasGift(){
        return type > 0;
    }

    public boolean isEntityGift(){
        return  type == 1;
    }
}
