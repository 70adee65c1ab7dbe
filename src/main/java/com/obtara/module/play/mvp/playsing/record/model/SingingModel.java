package com.obtara.module.play.mvp.playsing.record.model;

/**
 * 不同的录音模式
 *
 */
public enum SingingModel {
    /**
     * 混唱
     */
    SOLO,
    /**
     * 对唱模式
     */
    DUET,
    /**
     * 组唱
     */
    MORE,
    /**
     * 加入合唱
     */
    JOIN,
}
