/*
 * Holds one coin purchase option: an id, a coin count and a money amount as ints, tip text for
 * each, and a selection flag.
 */
package com.obtara.module.room.pay.mvp.model;

import java.io.Serializable;

public class GoldCoinModel implements Serializable {

    private static final long serialVersionUID = -5156343527561917599L;
    private String id;
    /**
     * The coin count as an int, while coin_showtip holds its text.
     */
    private int goldcoin;
    private String coin_showtip;
    /**
     * The money amount as an int, while money_showtip holds its text.
     */
    private int money;
    private String money_showtip;
    /**
     * Stored as 1 or 0 through setSelected; isSelected treats only 1 as selected.
     */
    private int selected;

    public String getCoin_showtip() {
        return coin_showtip;
    }

    public int getGoldcoin() {
        return goldcoin;
    }

    public String getId() {
        return id;
    }

    public int getMoney() {
        return money;
    }

    public String getMoney_showtip() {
        return money_showtip;
    }

    public boolean isSelected() {
        return selected == 1;
    }

    public void setCoin_showtip(String coin_showtip) {
        this.coin_showtip = coin_showtip;
    }

    public void setGoldcoin(int goldcoin) {
        this.goldcoin = goldcoin;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setMoney_showtip(String money_showtip) {
        this.money_showtip = money_showtip;
    }

    public void setSelected(boolean selected) {
        this.selected = selected ? 1 : 0;
    }
}
