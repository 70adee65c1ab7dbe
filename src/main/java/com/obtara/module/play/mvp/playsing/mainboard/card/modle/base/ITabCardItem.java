/*
 * Each tab card item reports an item type and a card type, and hands back its content typed by the
 * caller. Every item is Serializable.
 */
package com.obtara.module.play.mvp.playsing.mainboard.card.modle.base;

import java.io.Serializable;

public interface ITabCardItem extends Serializable{
    int getItemType(); //获取类型

    int getCardType(); //获取卡片类型

    <T> T getItem();
}
