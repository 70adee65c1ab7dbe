package com.obtara.module.play.mvp.contract;

import com.jess.arms.mvp.IModel;

/**
 * Adds no members of its own. It only extends IModel.
 */
public interface PlayView extends IModel {
}
