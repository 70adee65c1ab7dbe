/*
 * Empty interface that only inherits what IView declares, adding nothing.
 */
package com.obtara.module.play.mvp.contract2;

import com.jess.arms.mvp.IView;

public interface PlayViewContract extends IView {
}
