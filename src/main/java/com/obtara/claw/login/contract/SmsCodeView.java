/*
 * View callbacks for an SMS-code screen: the send outcome and hiding the soft keyboard.
 */
package com.obtara.claw.login.contract;

import com.jess.arms.mvp.IView;

/**
 * mvp 的view接口类
 */
public interface SmsCodeView extends IView {
    void sendCodeSuccess(boolean sendResult);

    void hideSoftWindow();
}
