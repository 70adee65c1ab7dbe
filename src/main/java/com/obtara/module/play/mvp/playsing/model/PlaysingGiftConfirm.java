/*
 * Serializable reply that carries a prize tips text and a work trend string.
 */
package com.obtara.module.play.mvp.playsing.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlaysingGiftConfirm implements Serializable {


    private static final long serialVersionUID = 3773659371858754237L;

    @SerializedName("prizes_tips")
    public String prizes_tips;

    @SerializedName("work_trend")
    public String work_trend;

}
