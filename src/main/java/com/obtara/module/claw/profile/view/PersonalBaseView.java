package com.obtara.module.claw.profile.view;

import com.jess.arms.mvp.IView;

/**
 * 我的界面 Header
 *
 * @Package: com.obtara.module.claw.profile.view
 * @ClassName: PersonalBaseView
 */
public interface PersonalBaseView extends IView {

}
