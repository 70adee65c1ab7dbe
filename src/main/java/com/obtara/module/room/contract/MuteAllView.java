/*
 * Receives the resulting status after room-wide chat mute is switched.
 */
package com.obtara.module.room.contract;

import com.jess.arms.mvp.IView;

/**
 * 欢唱开启、关闭全局禁言接口返回
 */

public interface MuteAllView extends IView{
    void muteAllSucceed(int status);
}
