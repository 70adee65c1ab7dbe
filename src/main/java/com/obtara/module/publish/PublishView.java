/*
 * View contract the publish presenter drives: it supplies the typed title, context and page node,
 * and carries out navigation, dialogs and keyboard hiding.
 */
package com.obtara.module.publish;

import android.content.Context;

import com.jess.arms.base.page.PageNodeOwner;
import com.jess.arms.mvp.IView;

public interface PublishView extends IView {

    String getWorkTitle();

    void gotoHome();

    Context getContext();

    PageNodeOwner getPageLayerNode();

    void showForbiddenDialog(Context context);

    void hideInputMethod();

    void finish();
}
