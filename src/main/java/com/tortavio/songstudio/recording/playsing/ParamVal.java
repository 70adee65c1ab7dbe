/*
 * Mutable holder with separate slots for a string, an int, a 2D point and a path, filled
 * independently through setters. Nothing records which slots were set, so a reader must already
 * know which slot to read.
 */
package com.tortavio.songstudio.recording.playsing;

import com.meituan.robust.ChangeQuickRedirect;

public class ParamVal {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String strVal; // String Value
    private int intVal; // Int Value
    /**
     * Both coordinates stay at -1 until setPos2D replaces them together.
     */
    private float posX = -1.f; // Float Pos 2D X
    private float posY = -1.f; // Float Pos 2D Y
    private String pathVal; // 一般用于Path

    public int getInt() {
        return intVal;
    }

    public String getPath() {
        return pathVal;
    }

    public float getPosX() {
        return posX;
    }

    public float getPosY() {
        return posY;
    }

    public String getStr() {
        return strVal;
    }

    public ParamVal setInt(final int intVal) {
        this.intVal = intVal;
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it cannot sit inside a setter chain and has to be
     * called as its own statement.
     */
    public void setPath(final String pathVal) {
        this.pathVal = pathVal;
    }

    public ParamVal setPos2D(float posX, float posY) {
        this.posX = posX;
        this.posY = posY;
        return this;
    }

    public ParamVal setStr(final String strVal) {
        this.strVal = strVal;
        return this;
    }
}
