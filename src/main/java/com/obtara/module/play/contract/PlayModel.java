/*
 * Marker interface with no members that extends the arms framework IView.
 */
package com.obtara.module.play.contract;

import com.jess.arms.mvp.IView;

public interface PlayModel extends IView {

}
