/*
 * Empty interface extending IModel, adding no members of its own.
 */
package com.obtara.module.play.mvp;

import com.jess.arms.mvp.IModel;

public interface PlayPresenter extends IModel {
}
