/*
 * Holds the display data for one note: its main colour, its note background colour, its note name,
 * its position among the notes, and a facial expression. The four-argument constructor fills
 * everything except the expression, which can only be set afterwards through setExpression; the
 * no-argument constructor leaves the colours and index at 0 and the text and expression null.
 */
package com.obtara.module.play.mvp.playsing.widget.chrodbutton;

import androidx.annotation.ColorInt;

import com.obtara.module.play.mvp.playsing.util.STHumanActionCommon;

public class ChordInfo {
    private @ColorInt int mainColor;
    private @ColorInt int noteBgColor;
    private String noteText;    //音名
    private int index;          //在所有通用音中的排序
    private STHumanActionCommon.STMobileExpression expression;  //音对应的表情

    public int getMainColor() {
        return mainColor;
    }

    public int getIndex() {
        return index;
    }

    public int getNoteBgColor() {
        return noteBgColor;
    }

    public String getNoteText() {
        return noteText;
    }

    public STHumanActionCommon.STMobileExpression getExpression() {
        return expression;
    }

    @Override
    public String toString() {
        // Prints only the two colours and the text, under the label ChordInfoBean; index and
        // expression are left out.
        return "ChordInfoBean{" +
                "mainColor=" + mainColor +
                ", noteBgColor=" + noteBgColor +
                ", noteTxt='" + noteText + '\'' +
                '}';
    }

    public void setExpression(STHumanActionCommon.STMobileExpression expression) {
        this.expression = expression;
    }

    public ChordInfo(@ColorInt int mainColor,
                     @ColorInt int noteBgColor,
                     String noteText,
                     int index) {
        this.mainColor = mainColor;
        this.noteBgColor = noteBgColor;
        this.noteText = noteText;
        this.index = index;
    }

    public ChordInfo() {
    }
}
