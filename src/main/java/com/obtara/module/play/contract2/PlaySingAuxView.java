/*
 * Empty view contract that adds nothing to the framework's IView interface.
 */
package com.obtara.module.play.contract2;

public interface PlaySingAuxView extends com.jess.arms.mvp.IView {

}
