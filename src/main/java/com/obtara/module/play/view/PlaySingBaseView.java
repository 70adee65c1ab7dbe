/*
 * Empty marker interface that gives the play-sing module its own type extending IModel.
 */
package com.obtara.module.play.view;

public interface PlaySingBaseView extends com.jess.arms.mvp.IModel {

}
