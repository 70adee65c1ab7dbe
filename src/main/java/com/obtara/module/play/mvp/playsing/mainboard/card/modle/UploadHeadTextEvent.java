/*
 * An event that carries one piece of head text for the upload card. It can be built empty and
 * filled by the setter, or built already filled.
 */
package com.obtara.module.play.mvp.playsing.mainboard.card.modle;

public class UploadHeadTextEvent {
    private String headInfo;

    public UploadHeadTextEvent() {
    }

    public String getHeadInfo() {
        return headInfo;
    }

    public void setHeadInfo(String headInfo) {
        this.headInfo = headInfo;
    }

    public UploadHeadTextEvent(String headInfo) {
        this.headInfo = headInfo;
    }
}
