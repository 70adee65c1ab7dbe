/*
 * MVP view contract notified after a successful code send.
 */
package com.obtara.claw.login.view;

import com.jess.arms.mvp.IView;

public interface SendCodeView extends IView {

    void sendCodeSuccess(boolean ifRegister);

}
