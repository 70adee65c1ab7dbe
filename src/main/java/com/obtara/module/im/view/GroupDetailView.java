/*
 * MVP view contract whose single method receives the loaded group detail to display.
 */
package com.obtara.module.im.view;

import com.jess.arms.mvp.IView;
import com.obtara.module.im.group.bean.GroupDetailBean;

public interface GroupDetailView extends IView {
    void bindData(GroupDetailBean groupDetailBean);
}
