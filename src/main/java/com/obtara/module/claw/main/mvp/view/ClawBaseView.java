package com.obtara.module.claw.main.mvp.view;

/**
 * <p> Description  : 视图基类</p>
 *
 */
public interface ClawBaseView extends com.jess.arms.mvp.IModel {

}
