/*
 * Empty view contract for the Weex screen, adding nothing to IView.
 */
package com.obtara.module.weex.contract;

import com.jess.arms.mvp.IView;

public interface MainWeexView extends IView {
}
