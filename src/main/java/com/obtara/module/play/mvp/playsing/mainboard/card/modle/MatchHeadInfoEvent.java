/*
 * Event carrying a head text and whether a match succeeded.
 */
package com.obtara.module.play.mvp.playsing.mainboard.card.modle;

public class MatchHeadInfoEvent {
    private String headInfo;
    /**
     * A boxed Boolean, so getMatchSuccess returns null until it is set, and unboxing that null
     * into a boolean throws.
     */
    private Boolean isMatchSuccess;

    public String getHeadInfo() {
        return headInfo;
    }

    public Boolean getMatchSuccess() {
        return isMatchSuccess;
    }

    public void setHeadInfo(String headInfo) {
        this.headInfo = headInfo;
    }

    public void setMatchSuccess(Boolean matchSuccess) {
        isMatchSuccess = matchSuccess;
    }
}
