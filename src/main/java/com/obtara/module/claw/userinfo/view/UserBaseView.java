/*
 * Marker view interface that adds nothing to IView.
 */
package com.obtara.module.claw.userinfo.view;

import com.jess.arms.mvp.IView;

public interface UserBaseView extends IView {
}
