/*
 * View contract for the personal page, which can select a tab by position.
 */
package com.obtara.module.claw.personal.contract;

import com.jess.arms.mvp.IView;

public interface PersonalTabView extends IView {

    void selectTab(int lastPosition);

}
