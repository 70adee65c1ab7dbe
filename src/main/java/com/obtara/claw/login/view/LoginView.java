/*
 * Login MVP view contract adding nothing beyond IView.
 */
package com.obtara.claw.login.view;

import com.jess.arms.mvp.IView;

public interface LoginView extends IView {
}
