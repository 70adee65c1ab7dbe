package com.obtara.module.play.mvp.contract;

import com.jess.arms.mvp.IView;

/**
 * Adds no members of its own. It only extends IView.
 */
public interface PlayModel extends IView {
}
