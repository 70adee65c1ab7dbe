/*
 * Defines the MVP view contract for publishing: a lifecycle provider and a toggle for whether the
 * publish button is clickable.
 */
package com.obtara.module.claw.publish.activity;

import com.jess.arms.mvp.IView;
import com.trello.rxlifecycle3.LifecycleProvider;

public interface PublishView extends IView {
    LifecycleProvider getLifecycleProvider();

    void publishBtnClickAble(boolean isdelete);
}
