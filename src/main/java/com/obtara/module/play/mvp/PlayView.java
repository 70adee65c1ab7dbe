/*
 * Empty interface extending IView, adding no members of its own.
 */
package com.obtara.module.play.mvp;

import com.jess.arms.mvp.IView;

public interface PlayView extends IView {
}
