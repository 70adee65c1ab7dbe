/*
 * Empty interface that extends IModel and declares no methods of its own.
 */
package com.obtara.module.play.base;

import com.jess.arms.mvp.IModel;

public interface PlaySingBaseView extends IModel {
}
