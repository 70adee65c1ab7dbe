package com.obtara.module.play.mvp.shortvideo.common;

/**
 * 功能：特效选择事件
 */

public interface EffectListener<T> {

    /**
     * 变化时调用
     *
     * @param effectType 变化的特效类型
     */
    void onEffectChanged(T effectType);
}
