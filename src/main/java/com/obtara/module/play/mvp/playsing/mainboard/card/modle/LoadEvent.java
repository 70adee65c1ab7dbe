package com.obtara.module.play.mvp.playsing.mainboard.card.modle;

/**
 * Card list loading state posted on RxBus: 1 searching, 2 a reply came, 3 the reply was empty.
 */
public class LoadEvent {
    private final int loadStatus;

    public LoadEvent(int loadStatus) {
        this.loadStatus = loadStatus;
    }

    public int getLoadStatus() {
        return loadStatus;
    }
}
