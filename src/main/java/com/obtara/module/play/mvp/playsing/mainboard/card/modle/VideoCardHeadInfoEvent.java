/*
 * An event that carries head text for a video card plus a flag for whether to hide it. It has no
 * constructor with arguments.
 */
package com.obtara.module.play.mvp.playsing.mainboard.card.modle;

public class VideoCardHeadInfoEvent {
    private String headInfo;
    /**
     * A Boolean object, not a primitive, so it stays null until set. Unboxing it from getHide
     * before then throws a NullPointerException.
     */
    private Boolean isHide;

    public String getHeadInfo() {
        return headInfo;
    }

    public void setHeadInfo(String headInfo) {
        this.headInfo = headInfo;
    }
    public Boolean getHide() {
        return isHide;
    }

    public void setHide(Boolean hide) {
        isHide = hide;
    }
}
