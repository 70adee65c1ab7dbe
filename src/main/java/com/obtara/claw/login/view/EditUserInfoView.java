/*
 * MVP view contract for user info editing, receiving nicknames and animation toggles.
 */
package com.obtara.claw.login.view;

import com.jess.arms.mvp.IView;

public interface EditUserInfoView extends IView {

    void randomNickname(String nickname);

    void randomAnim(boolean start);

}
