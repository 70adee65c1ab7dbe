/*
 * View contract that lets the main screen's selected tab be switched by index.
 */
package com.obtara.module.claw.main.mvp.view;

import com.jess.arms.mvp.IView;

/**
 * <p> Description  : 界面接口类</p>
 *
 */
public interface MainView extends IView {
    void selectTab(int index);
}
