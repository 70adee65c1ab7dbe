package com.tortavio.record.complete.activity.presenter;

/**
 * 合约类
 * Done界面交互代理
 */
public interface CompleteActionContract {


    /**
     * 释放焦点
     */
    void abandonAudioFocus();

    /**
     * 关闭自己
     */
    void killMyself();

    /**
     * 请求焦点
     */
    void requestAudioFocus();
}
