package com.obtara.module.play.mvp;

import com.jess.arms.mvp.d;

/**
 * View contract for the play module; adds no methods of its own.
 */
public interface PlayView extends d {
}
