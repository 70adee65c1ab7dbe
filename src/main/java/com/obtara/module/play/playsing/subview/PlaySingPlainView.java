/*
 * Empty interface extending IModel that declares no further methods.
 */
package com.obtara.module.play.playsing.subview;

import com.jess.arms.mvp.IModel;

public interface PlaySingPlainView extends IModel {
}
