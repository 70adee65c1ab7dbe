package com.obtara.module.room.pay.mvp.ui.model;

/** The amount (yuan) the user typed for a custom recharge. */
public class PayCustomEvent {
    private final int money;

    public PayCustomEvent(int money) {
        this.money = money;
    }

    public int getMoney() {
        return money;
    }
}
