/*
 * Empty model contract for the Weex screen, adding nothing to IModel.
 */
package com.obtara.module.weex.contract;

import com.jess.arms.mvp.IModel;

public interface MainWeexModel extends IModel {
}
