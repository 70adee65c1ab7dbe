/*
 * Carries the single string Gson reads from the "gesture_action" key; the field is
 * package-private, so code in this package can read it without the getter.
 */
package com.obtara.common.service.claw.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlaySingExtend implements Serializable {

    private static final long serialVersionUID = 6666086827765140793L;
    @SerializedName(value = "gesture_action")
    String gestures;

    public String getGestures() {
        return gestures;
    }

    public void setGestures(String gestures) {
        this.gestures = gestures;
    }
}
