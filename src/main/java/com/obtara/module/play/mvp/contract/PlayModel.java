package com.obtara.module.play.mvp.contract;

import com.jess.arms.mvp.a_2;

/**
 * Adds no members of its own. It only extends a_2.
 */
public interface PlayModel extends a_2 {
}
