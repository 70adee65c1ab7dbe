/*
 * Adds per-card play state and progress to a PlaySing song, so a list can drive auto play through
 * PlayableCard. isPlaying defers to PlayStateUtils, which reads the state back through these
 * accessors.
 */
package com.obtara.module.play.topic.bean;

import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;
import com.obtara.module.play.topic.autoplay.PlayStateUtils;
import com.obtara.module.play.topic.autoplay.PlayableCard;

public class TopicPlaySingItem extends PlaySingSongInfo implements PlayableCard {

    /**
     * Both values start at zero and change only through the setters below.
     */
    private int playState;
    private int progress;

    @Override
    public int getPlayState() {
        return playState;
    }

    @Override
    public int getProgress() {
        return progress;
    }

    @Override
    public void setPlayState(int playState) {
        this.playState = playState;
    }

    @Override
    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public boolean isPlaying() {
        return PlayStateUtils.isActiveState(this);
    }
}
