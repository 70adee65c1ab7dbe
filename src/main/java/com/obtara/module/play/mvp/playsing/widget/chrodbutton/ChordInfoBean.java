/*
 * Holds the display and state data for one chord button: two color ints, a note label and a note
 * number that are fixed at construction, plus an expression value and pressed and active flags
 * that callers change afterward through setters.
 */
package com.obtara.module.play.mvp.playsing.widget.chrodbutton;

import androidx.annotation.ColorInt;

import com.obtara.module.play.mvp.playsing.util.STHumanActionCommon;

public class ChordInfoBean {

    /**
     * The no-argument constructor leaves both colors and the note number at 0 and the label null,
     * and no setter exists to fill them in later.
     */
    public ChordInfoBean() {
    }

    public ChordInfoBean(@ColorInt int mainColor, @ColorInt int noteBgColor, String noteTxt, int noteNumber) {
        this.mainColor = mainColor;
        this.noteBgColor = noteBgColor;
        this.noteTxt = noteTxt;
        this.noteNumber = noteNumber;
    }

    @ColorInt
    private int mainColor;

    @ColorInt
    private int noteBgColor;

    private String noteTxt;

    /**
     * Starts null in both constructors until setExpression is called.
     */
    private STHumanActionCommon.STMobileExpression expression;

    private int noteNumber;

    private boolean pressed;

    private boolean active;


    public int getMainColor() {
        return mainColor;
    }


    public void setExpression(STHumanActionCommon.STMobileExpression expression) {
        this.expression = expression;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getNoteNumber() {
        return noteNumber;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public int getNoteBgColor() {
        return noteBgColor;
    }

    public String getNoteTxt() {
        return noteTxt;
    }

    public STHumanActionCommon.STMobileExpression getExpression() {
        return expression;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isPressed() {
        return pressed;
    }

    @Override
    public String toString() {
        // Only the two colors and the label are printed; the expression, note number and both
        // flags are left out.
        return "ChordInfoBean{" +
                "mainColor=" + mainColor +
                ", noteBgColor=" + noteBgColor +
                ", noteTxt='" + noteTxt + '\'' +
                '}';
    }
}
