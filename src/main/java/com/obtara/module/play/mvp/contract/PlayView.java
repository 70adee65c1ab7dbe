package com.obtara.module.play.mvp.contract;

import com.jess.arms.mvp.d_2;

/**
 * Adds no members of its own. It only extends d_2.
 */
public interface PlayView extends d_2 {
}
