/*
 * Holds a single showFillSexAndAgeView flag, which stays false until its setter is called.
 */
package com.obtara.module.play.mvp.playsing.mainboard.card.modle;

public class GotoFillSexAndAgeHeadInfoEvent {
    private boolean showFillSexAndAgeView;

    public boolean isShowFillSexAndAgeView() {
        return showFillSexAndAgeView;
    }

    public void setShowFillSexAndAgeView(boolean showFillSexAndAgeView) {
        this.showFillSexAndAgeView = showFillSexAndAgeView;
    }
}
