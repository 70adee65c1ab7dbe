/*
 * Holds one detected face: its bounding rect, score, 106 landmark points with a visibility value
 * for each, yaw, pitch and roll angles, eye distance and an ID. It is Serializable, so the fixed
 * serialVersionUID keeps stored or sent instances readable across builds. The constructor and
 * setters store the given arrays by reference, and the getters return those same arrays, so
 * changes a caller makes to them are seen by this object. The fields have package access, so
 * classes in this package can read them directly.
 */
package com.tortavio.songstudio.recording.camera.preview;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class STFace106 implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 4435983585382139512L;
    int ID;
    /**
     * The constructor overwrites this default 106-element array, and does the same for
     * visibility_array, with whatever it is passed, including null.
     */
    STPoint[] points_array = new STPoint[106];
    STRect rect;
    float score;
    float eye_dist;
    float pitch;
    float roll;
    float yaw;
    float[] visibility_array = new float[106];

    public STFace106(STRect rect, float score, STPoint[] points_array, float[] visibility_array, float yaw, float pitch, float roll, float eye_dist, int ID) {
        this.rect = rect;
        this.score = score;
        this.points_array = points_array;
        this.visibility_array = visibility_array;
        this.yaw = yaw;
        this.pitch = pitch;
        this.roll = roll;
        this.eye_dist = eye_dist;
        this.ID = ID;
    }

    public float getEye_dist() {
        return this.eye_dist;
    }

    public int getID() {
        return this.ID;
    }

    public float getPitch() {
        return this.pitch;
    }

    public STPoint[] getPoints_array() {
        return this.points_array;
    }

    public STRect getRect() {
        return this.rect;
    }

    public float getRoll() {
        return this.roll;
    }

    public float getScore() {
        return this.score;
    }

    public float[] getVisibility_array() {
        return this.visibility_array;
    }

    public float getYaw() {
        return this.yaw;
    }

    public void setEye_dist(float eye_dist) {
        this.eye_dist = eye_dist;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public void setPoints_array(STPoint[] points_array) {
        this.points_array = points_array;
    }

    public void setRect(STRect rect) {
        this.rect = rect;
    }

    public void setRoll(float roll) {
        this.roll = roll;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setVisibility_array(float[] visibility_array) {
        this.visibility_array = visibility_array;
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }
}
