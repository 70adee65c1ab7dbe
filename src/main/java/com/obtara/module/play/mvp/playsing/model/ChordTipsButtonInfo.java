/*
 * Describes one chord tip button: where it sits in its array, its label, its color and its
 * horizontal position, plus a chord name that can later differ from the label.
 */
package com.obtara.module.play.mvp.playsing.model;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.module.play.R;

public class ChordTipsButtonInfo {
    public int index;
    public String name;
    public int color;
    public float posX;
    private String chordName;
    public ChordTipsButtonInfo(int index, String name, int color, float posX) {
        this.index = index; // 数组的位置
        this.name = name;
        this.color = color; //颜色
        this.posX = posX; // 横坐标
        // chordName starts as a copy of name, and setChordName changes only chordName, so getName
        // still returns the label given to the constructor.
        this.chordName = name;

        int chordAutoRadius = ArmsUtils.getDimens(ArmsUtils.getContext(),R.dimen.dimen_40_dip);
    }

    public String getChordName() {
        return chordName;
    }

    public String getName() {
        return name;
    }

    public void setChordName(String chordName) {
        this.chordName = chordName;
    }

    /**
     * posX is also public, so this setter is only one of two ways to move the button.
     */
    public void setPosX(float posX) {
        this.posX = posX;
    }

    @Override
    public String toString() {
        return "ChordTipsButtonInfo{" +
                "mIndex=" + index +
                ", mName='" + name + '\'' +
                ", mColor=" + color +
                ", x=" + posX +
                ", chordName='" + chordName + '\'' +
                '}';
    }
}
