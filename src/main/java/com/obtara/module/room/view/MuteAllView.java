/*
 * Single callback reporting a completed mute-all with its status value.
 */
package com.obtara.module.room.view;

/**
 * description: 禁言人的view
 */
public interface MuteAllView extends com.jess.arms.mvp.IView {
    void muteAllSucceed(int muteStatus);
}
