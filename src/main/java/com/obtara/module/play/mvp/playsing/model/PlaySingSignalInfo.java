/*
 * Gson-mapped set of five string values, two face types and three finger types, each with a getter
 * and a setter. They are read from snake-case keys such as face_type_1 and finger_type_3.
 */
package com.obtara.module.play.mvp.playsing.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlaySingSignalInfo implements Serializable {
    /**
     * The field names drop the underscores of the JSON keys. Gson fills a field only when its
     * SerializedName matches the key in the parsed JSON exactly.
     */
    @SerializedName("face_type_1")
    private String faceType1;
    @SerializedName("face_type_2")
    private String faceType2;
    @SerializedName("finger_type_1")
    private String fingerType1;
    @SerializedName("finger_type_2")
    private String fingerType2;
    @SerializedName("finger_type_3")
    private String fingerType3;

    public String getFaceType1() {
        return faceType1;
    }

    public String getFaceType2() {
        return faceType2;
    }

    public String getFingerType1() {
        return fingerType1;
    }

    public String getFingerType2() {
        return fingerType2;
    }

    public String getFingerType3() {
        return fingerType3;
    }

    public void setFaceType1(String faceType1) {
        this.faceType1 = faceType1;
    }

    public void setFaceType2(String faceType2) {
        this.faceType2 = faceType2;
    }

    public void setFingerType1(String fingerType1) {
        this.fingerType1 = fingerType1;
    }

    public void setFingerType2(String fingerType2) {
        this.fingerType2 = fingerType2;
    }

    public void setFingerType3(String fingerType3) {
        this.fingerType3 = fingerType3;
    }
}
