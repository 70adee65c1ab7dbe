/*
 * An event that carries one video URL, set in its constructor.
 */
package com.obtara.module.play.mvp.playsing.mainboard.card.modle;

public class VideoEvent {
    public String videoUrl;

    public VideoEvent(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
