/*
 * Empty interface that only inherits what IModel declares, adding nothing.
 */
package com.obtara.module.play.mvp.contract2;

import com.jess.arms.mvp.IModel;

public interface BasePresenterContract extends IModel {
}
