/*
 * Empty MVP view contract that inherits IView and declares no methods of its own.
 */
package com.obtara.claw.login.contract;

import com.jess.arms.mvp.IView;

public interface BaseAuthView extends IView {

}
