/*
 * What the publishing screen offers its presenter: context, typed title and page node, plus
 * actions to finish, go home, hide the keyboard or show a forbidden dialog.
 */
package com.obtara.module.publish;

import android.content.Context;

import com.jess.arms.base.page.PageNodeOwner;
import com.jess.arms.mvp.IView;

public interface PublishWorkView extends IView {

    PageNodeOwner getPageLayerNode();

    void showForbiddenDialog(Context context);

    Context getContext();

    String getWorkTitle();

    void finish();

    void hideInputMethod();

    void gotoHome();
}
