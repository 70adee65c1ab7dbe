package com.obtara.claw.login.contract;

import com.jess.arms.mvp.IView;

/**
 * 登录界面继承此接口相当于继承了{@link com.jess.arms.mvp.IView}
 */
public interface LoginBaseView extends IView {
}
