/*
 * An event object carrying one public isFront flag, which is set in the constructor.
 */
package com.obtara.module.play.mvp.playsing.mainboard.card.modle;

public class CardLoadDataEvent {
    public boolean isFront;

    public CardLoadDataEvent(boolean isFront) {
        this.isFront = isFront;
    }
}
