/*
 * Callbacks for a personal page view: fill the tabs from a UserPersonalNumModel and the title from
 * a UserInfo.
 */
package com.obtara.module.claw.userinfo.view;

import com.jess.arms.mvp.IView;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.module.claw.personal.model.UserPersonalNumModel;

public interface UserPersonalView extends IView {
    void setTabLayout(UserPersonalNumModel number);
    void setTitleView(UserInfo userInfo);
}
