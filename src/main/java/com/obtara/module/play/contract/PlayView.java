/*
 * Marker interface with no members that extends the arms framework IModel.
 */
package com.obtara.module.play.contract;

import com.jess.arms.mvp.IModel;

public interface PlayView extends IModel {

}
