/*
 * Declares a RoomCheckView presenter adding nothing beyond BaseSimplePresenter.
 */
package com.obtara.module.im.group.presenter;

import com.jess.arms.mvp.BaseSimplePresenter;
import com.obtara.module.im.view.RoomCheckView;

public class GroupManagerPresenter extends BaseSimplePresenter<RoomCheckView> {

}
