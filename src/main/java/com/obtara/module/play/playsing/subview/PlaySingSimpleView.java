/*
 * Marker interface extending IView that declares no methods of its own.
 */
package com.obtara.module.play.playsing.subview;

import com.jess.arms.mvp.IView;

public interface PlaySingSimpleView extends IView {
}
