/*
 * Presenter with no members of its own, binding a generic model to the PlaySingAuxView view.
 */
package com.obtara.module.play.mvp.mvp.presenter;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.BasePresenter;
import com.obtara.module.play.contract2.PlaySingAuxView;

public class AddTrackRecordPresenter extends BasePresenter<IModel, PlaySingAuxView> {

}
