/*
 * Declares the two callbacks a personal page header view implements: one shows the user's title
 * data, the other fills the tabs from the count model.
 */
package com.obtara.module.claw.profile.view;

import com.jess.arms.mvp.IView;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.module.claw.personal.model.UserPersonalNumModel;

/**
 * 我的界面 Header
 *
 * @Package: com.obtara.module.claw.profile.view
 * @ClassName: PersonalHeaderView2
 */
public interface PersonalHeaderView2 extends IView {


    void setTitleView(UserInfo data);

    void setTabLayout(UserPersonalNumModel model);
}
