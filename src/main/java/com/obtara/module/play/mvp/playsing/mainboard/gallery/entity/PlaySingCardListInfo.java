/*
 * One page of cards from the server; total is read as its own count and is not derived from data,
 * and data stays null if its key is absent.
 */
package com.obtara.module.play.mvp.playsing.mainboard.gallery.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Class Note: 唱游卡片list
 */

public class PlaySingCardListInfo implements Serializable {

    private int total;
    private List<PlaySingCardItem> data;

    public List<PlaySingCardItem> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }
}
