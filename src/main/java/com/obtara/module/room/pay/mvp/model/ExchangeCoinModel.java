/*
 * Holds one option for exchanging points for coins: amounts and tip text as strings, plus a
 * selection flag stored as an int and exposed as a boolean.
 */
package com.obtara.module.room.pay.mvp.model;

import java.io.Serializable;

public class ExchangeCoinModel implements Serializable{

    private static final long serialVersionUID = -667698723160782489L;
    private String coins;
    private String points;
    private String points_showtip;
    /**
     * Stored as 1 or 0; isSelected treats only 1 as selected, so a value such as 2 reads as false.
     */
    private int selected;

    public String getCoins() {
        return coins;
    }

    public String getPoints() {
        return points;
    }

    public String getPoints_showtip() {
        return points_showtip;
    }

    public boolean isSelected() {
        return selected == 1;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setPoints_showtip(String points_showtip) {
        this.points_showtip = points_showtip;
    }

    /**
     * Maps true to 1 and false to 0, matching isSelected.
     */
    public void setSelected(boolean selected) {
        this.selected = selected ? 1 : 0;
    }
}
