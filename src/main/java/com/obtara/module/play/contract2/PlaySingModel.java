/*
 * Empty model contract that adds nothing to the framework's IModel interface.
 */
package com.obtara.module.play.contract2;

public interface PlaySingModel extends com.jess.arms.mvp.IModel {

}
