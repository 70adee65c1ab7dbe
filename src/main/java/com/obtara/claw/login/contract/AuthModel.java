/*
 * Empty MVP model contract that inherits IModel and declares no methods of its own.
 */
package com.obtara.claw.login.contract;

import com.jess.arms.mvp.IModel;

public interface AuthModel extends IModel {


}
