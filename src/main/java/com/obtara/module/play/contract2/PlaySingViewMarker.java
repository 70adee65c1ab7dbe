package com.obtara.module.play.contract2;

/**
 * 只是用来标记MVP架构的View
 */
public interface PlaySingViewMarker extends com.jess.arms.mvp.IView {
}
